/*
 * Holds one discovered TV service: its remote protocol, its port and an optional name.
 */
package app.evtavan

import com.talsarex.features.tvremote.TvRemoteProtocol

data class DetectedTvService(
    val protocol: TvRemoteProtocol,
    val port: Int,
    val name: String?,
)

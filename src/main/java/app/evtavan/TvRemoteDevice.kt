package app.evtavan

import com.talsarex.features.tvremote.TvRemoteProtocol

data class TvRemoteDevice(
    val name: String,
    val host: String,
    val protocol: TvRemoteProtocol,
    val port: Int? = null,
    val stableId: String? = null,
) {
    val deviceId: String = stableId ?: "${protocol.name}:$host"
}

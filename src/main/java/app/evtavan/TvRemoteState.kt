/*
 * Immutable snapshot of the remote's connection state; the defaults describe an idle state with no
 * device, protocol, pairing kind or message.
 */
package app.evtavan

import com.talsarex.features.tvremote.TvRemoteProtocol

data class TvRemoteState(
    val phase: RemotePhase = RemotePhase.IDLE,
    val deviceName: String = "",
    val host: String = "",
    val protocol: TvRemoteProtocol? = null,
    val pairingKind: PairingKind = PairingKind.NONE,
    val message: String? = null,
    val deviceId: String? = null,
)

package app.evtavan

import androidx.compose.foundation.lazy.layout.TvConnectionListener

/**
 * Receives the events of one connect attempt and turns them into the manager's state. Events from
 * an attempt that a newer connectTo or a disconnect has replaced are dropped.
 */
class TvRemoteListener(
    val session: Int,
    val manager: TvRemoteManager,
    val device: TvRemoteDevice,
) : TvConnectionListener(), RemoteCallback {

    private fun isCurrent(): Boolean = session == manager.sessionId.get()

    /** Connected: the device is remembered so the next activation reconnects to it. */
    override fun onConnected() {
        if (!isCurrent()) return
        val editor = manager.preferences.edit()
            .putString("paired_host", device.host)
            .putString("protocol", device.protocol.name)
            .putString("device_name", device.name)
            .putString("paired_device_id", device.deviceId)
        val port = device.port
        if (port != null) editor.putInt("port", port) else editor.remove("port")
        editor.apply()
        manager.stateFlow.value = TvRemoteState(
            phase = RemotePhase.CONNECTED,
            deviceName = device.name,
            host = device.host,
            protocol = device.protocol,
            deviceId = device.deviceId,
        )
    }

    /** The link was closed by the TV: back to idle unless an error is already shown. */
    override fun onClosed() {
        if (!isCurrent()) return
        if (manager.stateFlow.value.phase == RemotePhase.ERROR) return
        manager.stateFlow.value = TvRemoteState()
    }

    override fun onPairingRequested(kind: PairingKind, prompt: String) {
        if (!isCurrent()) return
        manager.stateFlow.value = TvRemoteState(
            phase = RemotePhase.PAIRING,
            deviceName = device.name,
            host = device.host,
            protocol = device.protocol,
            pairingKind = kind,
            message = prompt,
            deviceId = device.deviceId,
        )
    }

    override fun onError(message: String) {
        if (!isCurrent()) return
        manager.stateFlow.value = TvRemoteState(
            phase = RemotePhase.ERROR,
            deviceName = device.name,
            host = device.host,
            protocol = device.protocol,
            message = message,
            deviceId = device.deviceId,
        )
    }

    override fun onSuccess() {
        onConnected()
    }
}

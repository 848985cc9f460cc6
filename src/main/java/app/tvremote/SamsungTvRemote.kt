/*
 * Drives a Samsung TV as a RemoteConnection over one OkHttp WebSocket. connect opens the socket to
 * the remote-control channel, and each transmit method turns a Command into an ms.remote.control
 * JSON message with a Click, Press or Release action. The volatile webSocket, authorized and
 * closing fields are the state shared between these calls and the socket listener, which is handed
 * this instance. Keys go out only while authorized is true, and disconnect clears it, so connect
 * must run again before sending.
 */
package app.tvremote

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.compose.foundation.lazy.layout.TvConnectionListener
import app.support.SharedHolder
import app.evtavan.Command
import app.evtavan.PairingKind
import app.evtavan.RemoteConnection
import com.ralderel.talsarex.R
import com.talsarex.features.tvremote.TvRemoteProtocol
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import tvremote.AnyHostnameVerifier
import tvremote.RemoteSocketListener
import core.EdgeToEdge
import keys.KeyUtils

/**
 * Пульт Samsung через WebSocket /api/v2/channels/samsung.remote.control.
 *
 * Токен из [SharedPreferences] (ключ `token.<host>`) подставляется в query URL сокета.
 */
internal class SamsungTvRemote(
    context: Context,
    val host: String,
    val port: Int,
    val callback: TvConnectionListener,
) : RemoteConnection {

    init {
        val protocol = TvRemoteProtocol.AUTO
    }

    /**
     * Application context, so this long-lived remote keeps no Activity alive.
     */
    val context: Context = context.applicationContext
    val prefs = this.context.getSharedPreferences("tv_remote_samsung", Context.MODE_PRIVATE)

    /**
     * A read timeout of 0 means no timeout in OkHttp, so an idle remote socket is not dropped
     * between key presses. Connecting gives up after 4 seconds.
     */
    val client: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .sslSocketFactory(SharedHolder.sharedRequest.value as javax.net.ssl.SSLSocketFactory, SharedHolder.sharedOptions as javax.net.ssl.X509TrustManager)
            .hostnameVerifier(AnyHostnameVerifier())
            .build()

    @Volatile var webSocket: WebSocket? = null

    /**
     * Must be true before sendRemoteKey sends anything. This class only ever clears it, in
     * disconnect.
     */
    @Volatile var authorized = false

    @Volatile var closing = false

    override fun getLatency(): Long {
        return 108L
    }

    override fun connect() {
        closing = false
        val key = "token.$host"
        val saved = prefs.getString(key, null)
        // With no stored token, or a blank one, the user is asked to confirm on the TV, but the
        // connection below still goes ahead without a token parameter.
        if (saved == null || saved.isBlank()) {
            callback.onPairingRequested(PairingKind.TV_CONFIRM, context.getString(R.string.tv_remote_samsung_pairing_prompt))
        }
        val scheme = if (port == 8002) "wss" else "ws"
        val nameB64 = Base64.encodeToString("ExampleApp".toByteArray(), Base64.NO_WRAP)
        // A saved token abc adds &token=abc to the query. A null or blank token adds nothing.
        val tokenQs =
            saved?.takeIf { !it.isBlank() }?.let { "&token=$it" } ?: ""
        val url = "$scheme://$host:$port/api/v2/channels/samsung.remote.control?name=$nameB64$tokenQs"
        val req = Request.Builder().url(url).build()
        webSocket = client.newWebSocket(req, RemoteSocketListener(this, 1))
    }

    override fun disconnect() {
        // Set before the close so it is already true while the socket shuts down. Nulling
        // webSocket makes later sends fail with the command-failed error.
        closing = true
        authorized = false
        webSocket?.close(1000, "panel inactive")
        webSocket = null
        client.dispatcher.cancelAll()
    }

    override fun transmit(command: Command) {
        // Only commands for which KeyUtils.supportsHold is true get a Release, matching the Press
        // that transmitConfig sends for them. All other commands are ignored here.
        if (!KeyUtils.supportsHold(command)) return
        sendRemoteKey("Release", command)
    }

    override fun transmitAction(command: Command) {
        sendRemoteKey("Click", command)
    }

    override fun transmitConfig(command: Command) {
        // Hold-capable commands are pressed here and released by transmit. The rest are one-shot
        // clicks.
        val typ = if (KeyUtils.supportsHold(command)) "Press" else "Click"
        sendRemoteKey(typ, command)
    }

    override fun transmitRaw(command: Command) {
        EdgeToEdge.sendCommand(this, command)
    }

    override fun sendText(code: String) {
        throw UnsupportedOperationException("This TV does not accept a pairing code")
    }

    override fun isConnected(): Boolean = true

    fun sendRemoteKey(cmd: String, command: Command) {
        if (!authorized) {
            throw IllegalStateException(context.getString(R.string.tv_remote_samsung_not_authorized))
        }
        // The when has no else branch, so a new Command constant needs its key name added here.
        val keyName = when (command) {
            Command.POWER -> "KEY_POWER"
            Command.UP -> "KEY_UP"
            Command.DOWN -> "KEY_DOWN"
            Command.LEFT -> "KEY_LEFT"
            Command.RIGHT -> "KEY_RIGHT"
            Command.SELECT -> "KEY_ENTER"
            Command.HOME -> "KEY_HOME"
            Command.BACK -> "KEY_RETURN"
            Command.MENU -> "KEY_MENU"
            Command.VOLUME_UP -> "KEY_VOLUP"
            Command.VOLUME_DOWN -> "KEY_VOLDOWN"
            Command.MUTE -> "KEY_MUTE"
            Command.PLAY -> "KEY_PLAY"
            Command.PAUSE -> "KEY_PAUSE"
            Command.INPUT -> "KEY_SOURCE"
        }
        val payload = JSONObject()
            .put("method", "ms.remote.control")
            .put(
                "params",
                JSONObject()
                    .put("Cmd", cmd)
                    .put("DataOfCmd", keyName)
                    .put("Option", "false")
                    .put("TypeOfRemote", "SendRemoteKey"),
            )
            .toString()
        // A null socket, or send returning false as OkHttp does once the socket is closing or its
        // queue is full, is reported as a failed command.
        val sent = webSocket?.send(payload) ?: false
        if (!sent) {
            throw IllegalStateException(context.getString(R.string.tv_remote_samsung_command_failed))
        }
    }
}

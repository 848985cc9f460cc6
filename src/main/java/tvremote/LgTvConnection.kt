/*
 * Remote connection to a TV over two OkHttp WebSockets. connect opens the main socket, whose
 * LgSocketListener registers and then opens the pointer socket, whose RemoteSocketListener sets
 * authorized. Key presses go out on the pointer socket and system requests on the main socket, and
 * transmitAction sends only while authorized is true. The volatile flags are shared with those
 * listener callbacks, and disconnected keeps them from reporting after disconnect.
 */
package tvremote

import android.content.Context
import androidx.compose.foundation.lazy.layout.TvConnectionListener
import app.support.SharedHolder
import app.evtavan.Command
import app.evtavan.PairingKind
import app.evtavan.RemoteConnection
import keys.KeyUtils
import com.ralderel.talsarex.R
import com.talsarex.features.tvremote.TvRemoteProtocol
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LgTvConnection(
    context: Context,
    val host: String,
    val port: Int,
    val listener: TvConnectionListener
) : RemoteConnection {
    private val protocol = TvRemoteProtocol.AUTO
    val context = context.applicationContext
    /**
     * Holds one client_key.<host> entry per TV, written by LgSocketListener on registration and
     * read by connect.
     */
    val prefs = this.context.getSharedPreferences("tv_remote_lg", Context.MODE_PRIVATE)
    val requestId = AtomicInteger()
    /**
     * A read timeout of zero turns read timeouts off, so idle sockets stay open; connection
     * attempts give up after four seconds.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .sslSocketFactory(SharedHolder.sharedRequest.value as javax.net.ssl.SSLSocketFactory, SharedHolder.sharedOptions as javax.net.ssl.X509TrustManager)
        .hostnameVerifier(AnyHostnameVerifier())
        .build()

    @Volatile
    var mainSocket: WebSocket? = null

    @Volatile
    var pointerSocket: WebSocket? = null

    /**
     * Set true by the pointer socket's onOpen and false on every close, failure or disconnect;
     * transmitAction refuses to send while it is false.
     */
    @Volatile
    var authorized = false

    @Volatile
    var disconnected = false

    override fun connect() {
        disconnected = false
        val clientKey = prefs.getString("client_key.$host", null)
        // A missing key only raises the pairing prompt; the socket is still opened and
        // registration goes ahead without a key.
        if (clientKey.isNullOrBlank()) {
            listener.onPairingRequested(
                PairingKind.TV_CONFIRM,
                context.getString(R.string.tv_remote_lg_pairing_prompt)
            )
        }
        // Port 3001 is the TLS endpoint of the TV
        val scheme = if (port == 3001) "wss" else "ws"
        val request = Request.Builder().url("$scheme://$host:$port/").build()
        mainSocket = client.newWebSocket(request, LgSocketListener(this, clientKey))
    }

    override fun sendText(text: String) {
        throw UnsupportedOperationException("This TV does not accept a pairing code")
    }

    override fun transmit(command: Command) {
        transmitAction(command)
    }

    override fun disconnect() {
        // Raised before the sockets close so the close and failure callbacks they trigger stay
        // silent.
        disconnected = true
        authorized = false
        pointerSocket?.close(1000, "panel inactive")
        mainSocket?.close(1000, "panel inactive")
        pointerSocket = null
        mainSocket = null
        // Also cancels any calls still queued or running on this client.
        client.dispatcher.cancelAll()
    }

    override fun isConnected(): Boolean = false

    override fun getLatency(): Long = 120L

    // LG takes each key once, when it is pressed.
    override fun transmitConfig(command: Command) = transmitAction(command)

    override fun transmitRaw(command: Command) {
        // Not used for LG TVs
    }

    override fun transmitAction(command: Command) {
        if (!authorized) {
            throw IllegalStateException(context.getString(R.string.tv_remote_lg_not_authorized))
        }
        // Power goes out as a system request on the main socket instead of as a button.
        if (command == Command.POWER) {
            sendRequest("ssap://system/turnOff")
            return
        }
        val name = when (command) {
            Command.POWER -> "POWER"
            Command.UP -> "UP"
            Command.DOWN -> "DOWN"
            Command.LEFT -> "LEFT"
            Command.RIGHT -> "RIGHT"
            Command.SELECT -> "ENTER"
            Command.HOME -> "HOME"
            Command.BACK -> "BACK"
            Command.MENU -> "MENU"
            Command.VOLUME_UP -> "VOLUMEUP"
            Command.VOLUME_DOWN -> "VOLUMEDOWN"
            Command.MUTE -> "MUTE"
            Command.PLAY -> "PLAY"
            Command.PAUSE -> "PAUSE"
            Command.INPUT -> "INPUT"
        }
        val buttonMessage = KeyUtils.buildKeyMessage("type:button\nname:", name, "\n\n")
        // send reports false when the pointer socket is null or already closing, and that becomes
        // an exception.
        if (pointerSocket?.send(buttonMessage) != true) {
            throw IllegalStateException(context.getString(R.string.tv_remote_lg_input_not_ready))
        }
    }

    /**
     * Ids count up from exampleapp_1, and each request carries an empty payload.
     */
    fun sendRequest(uri: String) {
        val message = JSONObject()
            .put("id", "exampleapp_${requestId.incrementAndGet()}")
            .put("type", "request")
            .put("uri", uri)
            .put("payload", JSONObject())
            .toString()
        if (mainSocket?.send(message) != true) {
            throw IllegalStateException(context.getString(R.string.tv_remote_lg_request_failed))
        }
    }
}

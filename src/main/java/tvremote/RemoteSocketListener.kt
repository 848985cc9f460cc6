/*
 * Shared WebSocket listener for two kinds of remote connection, chosen by kind. For kind 0 it
 * watches the pointer socket of an LgTvConnection, and that socket opening is what marks the
 * connection authorized. For kind 1 it reads the event messages of a SamsungTvRemote. kind must
 * match the owner's class, since each branch casts owner and a mismatch throws ClassCastException.
 */
package tvremote

import app.evtavan.RemoteConnection
import app.tvremote.SamsungTvRemote
import com.ralderel.talsarex.R
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

// kind 0 serves an LgTvConnection pointer socket, kind 1 a SamsungTvRemote socket
class RemoteSocketListener(
    val owner: RemoteConnection,
    val kind: Int
) : WebSocketListener() {

    /**
     * Any nonzero kind takes the SamsungTvRemote path. Either path clears authorized and reports
     * the close unless the owner is shutting down on purpose.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        if (kind != 0) {
            val connection = owner as SamsungTvRemote
            connection.authorized = false
            if (!connection.closing) {
                connection.callback.onClosed()
            }
            return
        }
        val connection = owner as LgTvConnection
        connection.authorized = false
        if (!connection.disconnected) {
            connection.listener.onClosed()
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        if (kind != 0) {
            val connection = owner as SamsungTvRemote
            connection.authorized = false
            if (!connection.closing) {
                connection.callback.onError(
                    t.message ?: connection.context.getString(R.string.tv_remote_samsung_connection_failed)
                )
            }
            return
        }
        val connection = owner as LgTvConnection
        connection.authorized = false
        if (!connection.disconnected) {
            connection.listener.onError(
                t.message ?: connection.context.getString(R.string.tv_remote_lg_input_connection_failed)
            )
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Only kind 1 parses messages; kind 0 falls through to the base listener, whose default
        // does nothing.
        if (kind != 1) {
            super.onMessage(webSocket, text)
            return
        }
        val connection = owner as SamsungTvRemote
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        when (message.optString("event")) {
            "ms.channel.connect" -> {
                // A token is stored under token.<host> when present, but authorization is granted
                // even without one.
                val token = message.optJSONObject("data")?.optString("token").orEmpty()
                if (token.isNotBlank()) {
                    connection.prefs.edit().putString("token." + connection.host, token).apply()
                }
                connection.authorized = true
                connection.callback.onConnected()
            }
            "ms.channel.unauthorized" -> {
                connection.callback.onError(
                    connection.context.getString(R.string.tv_remote_samsung_authorization_rejected)
                )
            }
            "ms.error" -> {
                connection.callback.onError(
                    message.optJSONObject("data")?.optString("message").orEmpty()
                        .ifBlank { connection.context.getString(R.string.tv_remote_samsung_connection_error) }
                )
            }
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // Kind 0 treats the pointer socket opening as authorization and reports the connection;
        // kind 1 waits for ms.channel.connect instead.
        if (kind == 0) {
            val connection = owner as LgTvConnection
            connection.authorized = true
            connection.listener.onConnected()
            return
        }
        super.onOpen(webSocket, response)
    }
}

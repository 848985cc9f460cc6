/*
 * Drives the handshake on the main socket of an LgTvConnection. On open it sends one register
 * message carrying a permission manifest and any stored client key. onMessage then saves a newly
 * issued key, requests the pointer input socket and opens it with a RemoteSocketListener of kind
 * 0. Failures and closes clear authorized and reach the listener unless disconnect has already
 * run.
 */
package tvremote

import com.ralderel.talsarex.R
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

class LgSocketListener(
    val connection: LgTvConnection,
    val clientKey: String?
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The same list goes into both the signed block and the outer manifest.
        val permissions = JSONArray(
            listOf(
                "LAUNCH",
                "LAUNCH_WEBAPP",
                "APP_TO_APP",
                "CLOSE",
                "TEST_OPEN",
                "TEST_PROTECTED",
                "CONTROL_AUDIO",
                "CONTROL_DISPLAY",
                "CONTROL_INPUT_JOYSTICK",
                "CONTROL_INPUT_MEDIA_RECORDING",
                "CONTROL_INPUT_MEDIA_PLAYBACK",
                "CONTROL_INPUT_TV",
                "CONTROL_POWER",
                "READ_APP_STATUS",
                "READ_CURRENT_CHANNEL",
                "READ_INPUT_DEVICE_LIST",
                "READ_NETWORK_STATE",
                "READ_RUNNING_APPS",
                "READ_TV_CHANNEL_LIST",
                "WRITE_NOTIFICATION_TOAST",
                "READ_POWER_STATE"
            )
        )
        val signedManifest = JSONObject()
            .put("created", "20260906")
            .put("appId", "com.exampleapp.tvremote")
            .put("vendorId", "com.exampleapp")
            .put("localizedAppNames", JSONObject().put("", "ExampleApp"))
            .put("localizedVendorNames", JSONObject().put("", "ExampleApp"))
            .put("permissions", permissions)
        val manifest = JSONObject()
            .put("manifestVersion", 1)
            .put("appVersion", "1.0")
            .put("signed", signedManifest)
            .put("permissions", permissions)
        val payload = JSONObject()
            .put("forcePairing", false)
            .put("pairingType", "PROMPT")
            .put("manifest", manifest)
        // A null or blank key is left out of the payload rather than sent empty.
        if (!clientKey.isNullOrBlank()) {
            payload.put("client-key", clientKey)
        }
        val register = JSONObject()
            .put("id", "exampleapp_register")
            .put("type", "register")
            .put("payload", payload)
        webSocket.send(register.toString())
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Text that is not a JSON object is ignored, as is any type outside these cases.
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        when (message.optString("type")) {
            "registered" -> {
                val key = message.optJSONObject("payload")?.optString("client-key").orEmpty()
                // Saved under client_key.<host>, which LgTvConnection.connect reads next time; a
                // blank key leaves an earlier one in place.
                if (key.isNotBlank()) {
                    connection.prefs.edit().putString("client_key." + connection.host, key).apply()
                }
                // Registration is followed at once by the pointer socket request, whose reply
                // arrives as a response message.
                connection.sendRequest("ssap://com.webos.service.networkinput/getPointerInputSocket")
            }
            "response" -> {
                val socketPath = message.optJSONObject("payload")?.optString("socketPath").orEmpty()
                // Any response with a socketPath opens a new pointer socket and replaces the
                // connection's reference; other responses are ignored.
                if (socketPath.isNotBlank()) {
                    connection.pointerSocket = connection.client.newWebSocket(
                        okhttp3.Request.Builder().url(socketPath).build(),
                        RemoteSocketListener(connection, 0)
                    )
                }
            }
            "error" -> {
                connection.listener.onError(
                    message.optString("error").ifBlank {
                        connection.context.getString(R.string.tv_remote_lg_connection_error)
                    }
                )
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        connection.authorized = false
        // disconnect sets this flag first, so failures caused by closing are not reported.
        if (!connection.disconnected) {
            connection.listener.onError(
                t.message ?: connection.context.getString(R.string.tv_remote_lg_connection_failed)
            )
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        connection.authorized = false
        if (!connection.disconnected) {
            connection.listener.onClosed()
        }
    }
}

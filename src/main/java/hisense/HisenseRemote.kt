package hisense

import android.content.Context
import android.util.Base64
import androidx.compose.foundation.lazy.layout.TvConnectionListener
import app.evtavan.Command
import app.evtavan.RemoteConnection
import com.ralderel.talsarex.R
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * The HTTP remote the manager uses for TvRemoteProtocol.SONY_IRCC: IRCC codes sent as SOAP to
 * /sony/IRCC on port 80, with the TV's pre-shared key in X-Auth-PSK. The key is "0000" until a
 * pairing code (the key set on the TV) is given through sendText.
 */
class HisenseRemote(
    context: Context,
    val host: String,
    val port: Int,
    val listener: TvConnectionListener,
) : RemoteConnection {
    val context: Context = context.applicationContext
    val prefs = this.context.getSharedPreferences("tv_remote_sony", Context.MODE_PRIVATE)

    val psk: String get() = prefs.getString("psk.$host", null) ?: "0000"

    override fun connect() {
        val body = "{\"method\":\"getPowerStatus\",\"params\":[],\"id\":1,\"version\":\"1.0\"}"
        val code = post("/sony/system", body, "application/json")
        when {
            code in 200..299 -> listener.onConnected()
            code == 401 || code == 403 -> listener.onError(context.getString(R.string.tv_remote_sony_psk_missing))
            else -> listener.onError(context.getString(R.string.tv_remote_connection_failed))
        }
    }

    override fun disconnect() = Unit

    override fun getLatency(): Long = 150L

    override fun isConnected(): Boolean = false

    /** Stores the pre-shared key set on the TV and connects again with it. */
    override fun sendText(text: String) {
        prefs.edit().putString("psk.$host", text.trim()).apply()
        connect()
    }

    override fun transmit(command: Command) {
        val code = post(
            "/sony/IRCC",
            "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
                "<u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"><IRCCCode>" +
                irccCode(command) + "</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>",
            "text/xml; charset=UTF-8",
            "\"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\"",
        )
        if (code !in 200..299) {
            throw IllegalStateException(context.getString(R.string.tv_remote_command_failed))
        }
    }

    override fun transmitAction(command: Command) = Unit

    override fun transmitConfig(command: Command) {
        transmit(command)
    }

    override fun transmitRaw(command: Command) {
        transmit(command)
    }

    /** An IRCC code is the base64 of three big-endian ints (category, device, command) and 3. */
    fun irccCode(command: Command): String {
        val (category, device, code) = when (command) {
            Command.POWER -> Triple(1, 1, 0x15)
            Command.UP -> Triple(1, 1, 0x74)
            Command.DOWN -> Triple(1, 1, 0x75)
            Command.LEFT -> Triple(1, 1, 0x34)
            Command.RIGHT -> Triple(1, 1, 0x33)
            Command.SELECT -> Triple(1, 1, 0x65)
            Command.HOME -> Triple(1, 1, 0x60)
            Command.BACK -> Triple(2, 0x97, 0x23)
            Command.MENU -> Triple(2, 0x97, 0x36)
            Command.VOLUME_UP -> Triple(1, 1, 0x12)
            Command.VOLUME_DOWN -> Triple(1, 1, 0x13)
            Command.MUTE -> Triple(1, 1, 0x14)
            Command.PLAY -> Triple(2, 0x97, 0x1A)
            Command.PAUSE -> Triple(2, 0x97, 0x19)
            Command.INPUT -> Triple(1, 1, 0x25)
        }
        val bytes = byteArrayOf(0, 0, 0, category.toByte(), 0, 0, 0, device.toByte(), 0, 0, 0, code.toByte(), 3)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Returns the HTTP status, or -1 when the TV cannot be reached. */
    fun post(path: String, body: String, contentType: String, soapAction: String? = null): Int {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL("http://$host:$port$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            connection.setRequestProperty("X-Auth-PSK", psk)
            if (soapAction != null) connection.setRequestProperty("SOAPACTION", soapAction)
            connection.outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }
            val code = connection.responseCode
            runCatching { (if (code >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } }
            code
        } catch (e: Exception) {
            -1
        } finally {
            connection?.disconnect()
        }
    }
}

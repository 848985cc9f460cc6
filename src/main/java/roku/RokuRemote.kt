package roku

import android.content.Context
import androidx.compose.foundation.lazy.layout.TvConnectionListener
import app.evtavan.Command
import app.evtavan.RemoteConnection
import com.ralderel.talsarex.R
import commands.CommandSupport
import java.net.HttpURLConnection
import java.net.URL

/**
 * Roku TV over its External Control Protocol: plain HTTP POSTs to port 8060. Held keys use
 * keydown/keyup, the rest keypress. Connecting reads /query/device-info once.
 */
class RokuRemote(
    context: Context,
    val host: String,
    val listener: TvConnectionListener,
) : RemoteConnection {
    val context: Context = context.applicationContext

    @Volatile
    var connected = false

    override fun connect() {
        val code = request("GET", "/query/device-info")
        if (code in 200..299) {
            connected = true
            listener.onConnected()
        } else {
            listener.onError(context.getString(R.string.tv_remote_connection_failed))
        }
    }

    override fun disconnect() {
        connected = false
    }

    override fun getLatency(): Long = 150L

    override fun isConnected(): Boolean = true

    override fun sendText(text: String) {
        throw UnsupportedOperationException("This TV does not accept a pairing code")
    }

    override fun transmit(command: Command) {
        // The release: only a held key (keydown) needs one.
        if (CommandSupport.supportsLongPress(command)) send("keyup", command)
    }

    override fun transmitAction(command: Command) {
        send("keypress", command)
    }

    override fun transmitConfig(command: Command) {
        if (CommandSupport.supportsLongPress(command)) send("keydown", command) else send("keypress", command)
    }

    override fun transmitRaw(command: Command) {
        send("keypress", command)
    }

    fun send(action: String, command: Command) {
        val code = request("POST", "/$action/${keyName(command)}")
        if (code !in 200..299) {
            throw IllegalStateException(context.getString(R.string.tv_remote_roku_failed))
        }
    }

    fun keyName(command: Command): String = when (command) {
        Command.POWER -> "Power"
        Command.UP -> "Up"
        Command.DOWN -> "Down"
        Command.LEFT -> "Left"
        Command.RIGHT -> "Right"
        Command.SELECT -> "Select"
        Command.HOME -> "Home"
        Command.BACK -> "Back"
        Command.MENU -> "Info"
        Command.VOLUME_UP -> "VolumeUp"
        Command.VOLUME_DOWN -> "VolumeDown"
        Command.MUTE -> "VolumeMute"
        Command.PLAY -> "Play"
        Command.PAUSE -> "Play"
        Command.INPUT -> "InputTuner"
    }

    /** Returns the HTTP status, or -1 when the TV cannot be reached. */
    fun request(method: String, path: String): Int {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL("http://$host:8060$path").openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            if (method == "POST") {
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(0)
                connection.outputStream.close()
            }
            val code = connection.responseCode
            runCatching { connection.inputStream.use { it.readBytes() } }
            code
        } catch (e: Exception) {
            -1
        } finally {
            connection?.disconnect()
        }
    }
}

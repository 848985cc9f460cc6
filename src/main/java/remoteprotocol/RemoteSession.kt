package remoteprotocol

import android.util.Log
import app.wire.AcceleratorConfig
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.WireFormat
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import security.SessionTrustManager
import store.Container
import tvconfig.RemoteConfig
import tvconfig.SessionListener

/**
 * The remote channel of a paired Android TV (TLS on port 6466, with the client certificate used
 * for pairing). Messages travel with a varint length prefix. The reader answers the TV's
 * configure and ping messages; the listener hears when the TV has taken the configuration and
 * when the link ends.
 */
class RemoteSession(val host: String, val callback: Any?) {
    val running = AtomicBoolean(false)
    val voiceActive = AtomicBoolean(false)

    @Volatile
    var voiceSessionId = -1

    @Volatile
    var readerThread: Thread? = null

    @Volatile
    var socket: SSLSocket? = null

    /** Frames that could not be written yet; cleared when the session is torn down. */
    val pending = LinkedBlockingQueue<ByteArray>()

    val listener: SessionListener? get() = callback as? SessionListener

    fun connect() {
        val sslContext = SSLContext.getInstance("TLS")
        val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagerFactory.init(Container(9).content as KeyStore, "".toCharArray())
        sslContext.init(keyManagerFactory.keyManagers, arrayOf<TrustManager>(SessionTrustManager(2, host)), SecureRandom())
        val ssl = sslContext.socketFactory.createSocket(host, 6466) as SSLSocket
        socket = ssl
        running.set(true)
        val thread = Thread({ readLoop(ssl.inputStream) }, "RemoteSession")
        readerThread = thread
        thread.start()
    }

    /** Writes one framed message; false when the link is gone or the write fails. */
    fun send(frame: ByteArray, tag: String): Boolean {
        val out = socket?.outputStream ?: run {
            pending.offer(frame)
            return false
        }
        return try {
            synchronized(this) {
                out.write(frame)
                out.flush()
            }
            true
        } catch (e: IOException) {
            Log.w("RemoteSession", "$tag failed: ${e.message}")
            false
        }
    }

    fun close() {
        val current = socket
        socket = null
        runCatching { current?.close() }
    }

    private fun readLoop(input: InputStream) {
        try {
            while (running.get()) {
                val length = readVarint(input)
                if (length < 0) break
                val body = ByteArray(length)
                var read = 0
                while (read < length) {
                    val n = input.read(body, read, length - read)
                    if (n < 0) throw IOException("connection closed")
                    read += n
                }
                handle(body)
            }
        } catch (e: Exception) {
            if (running.get()) listener?.onError(e.message ?: e.javaClass.simpleName)
        } finally {
            val wasRunning = running.getAndSet(false)
            close()
            if (wasRunning) listener?.onDisconnected()
        }
    }

    /** RemoteMessage fields: 1 configure, 8 ping request (val1 = 1). */
    private fun handle(body: ByteArray) {
        val input = CodedInputStream.newInstance(body)
        while (true) {
            val tag = input.readTag()
            if (tag == 0) return
            when (WireFormat.getTagFieldNumber(tag)) {
                1 -> {
                    input.skipField(tag)
                    send(codec.frame(configureMessage()), "configure")
                    send(codec.frame(setActiveMessage()), "setActive")
                    listener?.onConnected()
                }
                8 -> {
                    val ping = CodedInputStream.newInstance(input.readByteArray())
                    var value = 0
                    while (true) {
                        val t = ping.readTag()
                        if (t == 0) break
                        if (WireFormat.getTagFieldNumber(t) == 1) value = ping.readInt32() else ping.skipField(t)
                    }
                    send(codec.frame(message(9) { it.writeInt32(1, value) }), "ping")
                }
                else -> input.skipField(tag)
            }
        }
    }

    /** RemoteConfigure: code1 = 622 (the features this client supports), device_info = 2. */
    private fun configureMessage(): ByteArray = message(1) { out ->
        out.writeInt32(1, 622)
        val config = RemoteConfig.getInstance()
        out.writeByteArray(2, encode { info ->
            info.writeString(1, config.deviceName)
            info.writeString(2, "TalsaRex")
            info.writeInt32(4, 1)
            info.writeString(5, "1")
            info.writeString(6, config.packageName)
            info.writeString(7, "1.0")
        })
    }

    /** RemoteSetActive: active = 622. */
    private fun setActiveMessage(): ByteArray = message(2) { it.writeInt32(1, 622) }

    private fun message(field: Int, write: (CodedOutputStream) -> Unit): ByteArray =
        encode { it.writeByteArray(field, encode(write)) }

    /**
     * Reads the next length-prefixed RemoteMessage from the link (TaskRunner kind 14's reader);
     * throws IOException when the link is gone or ends mid-message.
     */
    fun readMessage(): AcceleratorConfig {
        val input = socket?.inputStream ?: throw IOException("not connected")
        val length = readVarint(input)
        if (length < 0) throw IOException("connection closed")
        val body = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(body, read, length - read)
            if (n < 0) throw IOException("connection closed")
            read += n
        }
        return AcceleratorConfig.DEFAULT_INSTANCE.parserForType.parseFrom(body) as AcceleratorConfig
    }

    private fun readVarint(input: InputStream): Int {
        var result = 0
        var shift = 0
        while (shift < 32) {
            val b = input.read()
            if (b < 0) return -1
            result = result or (b and 0x7F shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
        throw IOException("malformed length")
    }

    /** Puts the varint length in front of a message. */
    class Framer {
        fun frame(message: ByteArray): ByteArray = encode { out ->
            out.writeUInt32NoTag(message.size)
            out.writeRawBytes(message)
        }
    }

    companion object {
        @JvmField
        val codec = Framer()

        @JvmField
        val framer = codec

        private fun encode(write: (CodedOutputStream) -> Unit): ByteArray {
            val bytes = ByteArrayOutputStream()
            val out = CodedOutputStream.newInstance(bytes)
            write(out)
            out.flush()
            return bytes.toByteArray()
        }
    }
}

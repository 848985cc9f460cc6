package remoteprotocol

import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

/*
 * The few messages of the Android TV remote protocol (remotemessage.proto) this app sends, each
 * written with protobuf's own wire encoding: RemoteMessage wraps a key press (field 10) or the end
 * of a voice session (field 32).
 */

/** RemoteDirection of a key event. */
enum class KeyDirection(val number: Int) {
    UNKNOWN_DIRECTION(0),
    START_LONG(1),
    END_LONG(2),
    SHORT(3),
}

/** RemoteKeyInject: key_code = 1 (Android KEYCODE_* value), direction = 2. */
class RemoteKeyInject(val keyCode: Int, val direction: KeyDirection) {
    fun toBuilder() = Builder(keyCode, direction)

    fun isInitialized() = true

    fun toByteArray(): ByteArray = encode { out ->
        if (keyCode != 0) out.writeEnum(1, keyCode)
        if (direction.number != 0) out.writeEnum(2, direction.number)
    }

    class Builder(var keyCode: Int, var direction: KeyDirection) {
        fun setKeyCode(value: Int) = apply { keyCode = value }
        fun setDirection(value: KeyDirection) = apply { direction = value }
        fun buildPartial() = RemoteKeyInject(keyCode, direction)
        fun build() = buildPartial()
    }

    companion object {
        private val DEFAULT = RemoteKeyInject(0, KeyDirection.UNKNOWN_DIRECTION)

        @JvmStatic
        fun getDefaultInstance() = DEFAULT
    }
}

/** RemoteVoiceEnd: session_id = 1. */
class RemoteVoiceEnd(val sessionId: Int) {
    fun toBuilder() = Builder(sessionId)

    fun isInitialized() = true

    fun toByteArray(): ByteArray = encode { out ->
        if (sessionId != 0) out.writeInt32(1, sessionId)
    }

    class Builder(var sessionId: Int) {
        fun setSessionId(value: Int) = apply { sessionId = value }
        fun buildPartial() = RemoteVoiceEnd(sessionId)
        fun build() = buildPartial()
    }

    companion object {
        private val DEFAULT = RemoteVoiceEnd(0)

        @JvmStatic
        fun getDefaultInstance() = DEFAULT
    }
}

/** RemoteMessage: remote_key_inject = 10, remote_voice_end = 32. */
class RemoteMessage(val remoteKeyInject: RemoteKeyInject?, val remoteVoiceEnd: RemoteVoiceEnd?) {
    fun toBuilder() = Builder(remoteKeyInject, remoteVoiceEnd)

    fun toByteArray(): ByteArray = encode { out ->
        remoteKeyInject?.let { out.writeByteArray(10, it.toByteArray()) }
        remoteVoiceEnd?.let { out.writeByteArray(32, it.toByteArray()) }
    }

    class Builder(var remoteKeyInject: RemoteKeyInject?, var remoteVoiceEnd: RemoteVoiceEnd?) {
        fun setRemoteKeyInject(value: RemoteKeyInject) = apply { remoteKeyInject = value }
        fun setRemoteVoiceEnd(value: RemoteVoiceEnd) = apply { remoteVoiceEnd = value }
        fun build() = RemoteMessage(remoteKeyInject, remoteVoiceEnd)
    }

    companion object {
        private val DEFAULT = RemoteMessage(null, null)

        @JvmStatic
        fun getDefaultInstance() = DEFAULT
    }
}

private inline fun encode(write: (CodedOutputStream) -> Unit): ByteArray {
    val bytes = ByteArrayOutputStream()
    val out = CodedOutputStream.newInstance(bytes)
    write(out)
    out.flush()
    return bytes.toByteArray()
}

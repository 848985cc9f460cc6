package app.metadata

import java.nio.ByteBuffer

/**
 * A FlatBuffers table in the emoji metadata: position is where the table starts in buffer;
 * fieldOffset(n) is the offset of the field whose vtable entry is at n, or 0 when it is absent.
 */
open class EmojiMetadataTable(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
    fun fieldOffset(vtableOffset: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }
}

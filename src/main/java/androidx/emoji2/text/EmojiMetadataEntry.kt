package androidx.emoji2.text

import app.metadata.EmojiMetadataTable
import app.remote.backend.RemoteBackend
import java.nio.ByteBuffer

/**
 * One emoji of the metadata (R8 moved it here): entry index of the metadata list (field 6) of the
 * repo's table. metadataItem() gives the entry's FlatBuffers table (field 4 id, field 16 codepoints).
 */
class EmojiMetadataEntry(private val repo: RemoteBackend, private val index: Int) {
    fun metadataItem(): Item {
        val list = repo.callback as EmojiMetadataTable
        val buffer = list.buffer
        val offset = list.fieldOffset(6)
        val field = list.position + offset
        val vectorStart = field + buffer.getInt(field) + 4
        val element = vectorStart + index * 4
        return Item(buffer, element + buffer.getInt(element))
    }

    /** The codepoint at position i of this emoji's codepoint sequence. */
    fun codepointAt(i: Int): Int {
        val item = metadataItem()
        val offset = item.fieldOffset(16)
        if (offset == 0) return 0
        val field = item.position + offset
        val vectorStart = field + item.buffer.getInt(field) + 4
        return item.buffer.getInt(vectorStart + i * 4)
    }

    /** A FlatBuffers table: buffer the buffer, position its position; fieldOffset(n) the offset of vtable field n or 0. */
    class Item(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
        fun fieldOffset(vtableOffset: Int): Int {
            val vtable = position - buffer.getInt(position)
            return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
        }
    }
}

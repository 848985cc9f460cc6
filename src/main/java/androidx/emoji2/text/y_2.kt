package androidx.emoji2.text

import app.metadata.EmojiMetadataTable
import app.remote.backend.RemoteBackend
import java.nio.ByteBuffer

/**
 * One emoji of the metadata (R8 moved it here): entry index of the metadata list (field 6) of the
 * repo's table. b() gives the entry's FlatBuffers table (field 4 id, field 16 codepoints).
 */
class y_2(private val repo: RemoteBackend, private val index: Int) {
    fun b(): Item {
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
        val item = b()
        val offset = item.a(16)
        if (offset == 0) return 0
        val field = item.a + offset
        val vectorStart = field + item.d.getInt(field) + 4
        return item.d.getInt(vectorStart + i * 4)
    }

    /** A FlatBuffers table: d the buffer, a its position; a(n) the offset of vtable field n or 0. */
    class Item(@JvmField val d: ByteBuffer, @JvmField val a: Int) {
        fun a(vtableOffset: Int): Int {
            val vtable = a - d.getInt(a)
            return if (vtableOffset < d.getShort(vtable)) d.getShort(vtable + vtableOffset).toInt() else 0
        }
    }
}

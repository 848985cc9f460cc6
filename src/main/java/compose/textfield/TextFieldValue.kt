/*
 * Immutable text field state made of annotated text, a selection packed into a Long and an
 * optional composition range. Both ranges are clamped into the text's bounds whenever an instance
 * is built. copy goes through the primary constructor, so copies are clamped again. Equality and
 * hashing use all three parts.
 */
package compose.textfield

import app.dispatch.ViewBlurHolder
import holders.BlurHolders
import mathutil.ClampUtils
import packing.BlurSupport
import richtext.AnnotatedString
import richtext.TextRange

class TextFieldValue(
    val text: AnnotatedString,
    selection: Long,
    composition: TextRange?,
) {

    /**
     * Builds from a plain string with no composition and a default selection of TextRange.ZERO.
     */
    constructor(
        text: String = "",
        selection: Long = TextRange.ZERO,
    ) : this(AnnotatedString(text), selection, null)

    companion object {
        init {
            val holder: ViewBlurHolder = BlurHolders.DEFAULT
        }
    }

    // Both ends of the selection are clamped into the text bounds.
    val selection: Long =
        run {
            // The start sits in the upper 32 bits and the end in the lower 32. Each is clamped
            // into 0..length on its own, so a reversed selection stays reversed. Example: for
            // "abc", start 5 and end 1 become 3 and 1 and are repacked. A value already in range
            // is kept as the same Long.
            val textLength = text.text.length
            val start = selection shr 32
            val end = selection and 0xffffffffL
            val newStart = ClampUtils.clampInt(start.toInt(), 0, textLength)
            val newEnd = ClampUtils.clampInt(end.toInt(), 0, textLength)
            if (newStart != start.toInt() || newEnd != end.toInt()) {
                BlurSupport.packRange(newStart, newEnd)
            } else {
                selection
            }
        }

    /**
     * Clamped the same way as selection and wrapped in a new TextRange; a null composition stays
     * null.
     */
    val composition: TextRange? =
        composition?.let {
            val textLength = text.text.length
            val packed = it.packedValue
            val start = packed shr 32
            val end = packed and 0xffffffffL
            val newStart = ClampUtils.clampInt(start.toInt(), 0, textLength)
            val newEnd = ClampUtils.clampInt(end.toInt(), 0, textLength)
            val newMask =
                if (newStart != start.toInt() || newEnd != end.toInt()) {
                    BlurSupport.packRange(newStart, newEnd)
                } else {
                    packed
                }
            TextRange(newMask)
        }

    fun copy(
        text: AnnotatedString = this.text,
        selection: Long = this.selection,
        composition: TextRange? = this.composition,
    ): TextFieldValue = TextFieldValue(text, selection, composition)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        if (!TextRange.areEqual(selection, other.selection)) return false
        if (composition != other.composition) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the text hash times 31, and the composition adds its packed value's
        // hash, or 0 when absent.
        val result = text.hashCode() * 31
        val withSelection = androidx.activity.SharedHelpers.hashLong(selection, result, 31)
        return withSelection + (composition?.let { it.packedValue.hashCode() } ?: 0)
    }

    override fun toString(): String = "TextFieldValue(text='$text', selection=${TextRange.asString(selection)}, composition=$composition)"
}

package app.markdown

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * The styled text a Markdown render builds.
 */
class SpanBuilder {
    @JvmField
    val text = SpannableStringBuilder()

    fun append(c: Char): SpanBuilder {
        text.append(c)
        return this
    }

    fun append(s: CharSequence): SpanBuilder {
        text.append(s)
        return this
    }

    companion object {
        /** Sets a span, or each span of an array, over start..end. */
        @JvmStatic
        fun setSpans(builder: SpanBuilder, spans: Any?, start: Int, end: Int) {
            when (spans) {
                null -> Unit
                is Array<*> -> spans.forEach { setSpans(builder, it, start, end) }
                else -> builder.text.setSpan(spans, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

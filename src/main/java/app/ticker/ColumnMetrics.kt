package app.ticker

import android.graphics.Paint

/**
 * Text measures of a rolling-number view: the height of one character row and each character's
 * width (cached), from the view's paint.
 */
class ColumnMetrics(private val paint: Paint) {
    private val widths = HashMap<Char, Float>()

    val charHeight: Float
        get() {
            val fm = paint.fontMetrics
            return fm.bottom - fm.top
        }

    fun charWidth(c: Char): Float = widths.getOrPut(c) { if (c == '\u0000') 0f else paint.measureText(c.toString()) }

    fun invalidate() = widths.clear()
}

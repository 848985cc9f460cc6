package app.drawing.text

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawscope.DrawStyle
import drawscope.Fill
import drawscope.Stroke

/**
 * Span that applies a [DrawStyle] (Fill or Stroke) to the paint when drawn.
 */
class StrokeStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    /**
     * A null paint is ignored. The Fill branch only switches the style, so width, miter, join and
     * cap keep whatever values the paint already had.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp ?: return
        when (style) {
            Fill -> tp.style = Paint.Style.FILL
            is Stroke -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter
                // Join codes 0, 1 and 2 map in order to MITER, ROUND and BEVEL; any other code
                // falls back to MITER.
                tp.strokeJoin = when (style.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Cap codes 0, 1 and 2 map in order to BUTT, ROUND and SQUARE; any other code
                // falls back to BUTT.
                tp.strokeCap = when (style.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Cleared so a path effect already set on this paint does not carry over into the
                // stroke.
                tp.pathEffect = null
            }
        }
    }
}

/*
 * Turns the tilt values of a TouchTiltFeedback into layer settings and a highlight drawing. Kind 0
 * writes scaled tilt values into the layer, and kind 1 draws the highlight. Other kinds register a
 * kind 1 block behind the content of a cached draw scope, so every kind reads the same tilt
 * object.
 */
package app.evtavan

import draw.CacheDrawScope
import drawscope.DrawScope
import graphics.ReusableGraphicsLayerScope
import kotlin.jvm.internal.Lambda

/**
 * Tilt effect driven by [tilt]: layer transform (kind 0), highlight drawing (kind 1)
 * or the cached draw step that installs the highlight (other kinds).
 */
class RemoteGraphicsBlock(
    val tilt: TouchTiltFeedback,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val layer = obj as ReusableGraphicsLayerScope
                val tilt = this.tilt
                // Every tilt-derived value is scaled by amount, so an amount of 0 zeroes them.
                // Only the density times 9 passed to c and the 0 passed to m stay as they are. For
                // example, tiltX 0.5 with amount 1 gives 7.0 for f; at density 2 it gives 0.5 × 1
                // × 1.6 × 2 = 1.6 for u.
                val rotation = tilt.tiltX * 14.0f
                val amount = tilt.amount
                layer.f(rotation * amount)
                val tiltY = tilt.tiltY
                // tiltY enters with a negative sign here but with a positive sign in the y offset
                // below.
                layer.e(-tiltY * 14.0f * amount)
                val offsetX = tilt.tiltX * amount * 1.6f
                layer.u(layer.p.density * offsetX)
                layer.y(layer.p.density * (tiltY * amount * 1.6f))
                layer.c(layer.p.density * 9.0f)
                layer.m(0.0f)
                return Unit
            }

            1 -> {
                val drawScope = obj as DrawScope
                val color = selectionColor
                val tilt = this.tilt
                val tiltX = tilt.tiltX
                val amount = tilt.amount
                drawScope.drawHighlight(true, false, color, tiltX * amount, tilt.tiltY * amount)
                return Unit
            }

            else -> {
                // The inner block reads the tilt each time it draws, not when the cache is built.
                return (obj as CacheDrawScope).onDrawBehind(RemoteGraphicsBlock(tilt, 1))
            }
        }
    }
}

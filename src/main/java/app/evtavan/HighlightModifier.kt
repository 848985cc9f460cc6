/*
 * Serves two drawing roles chosen by kind. Kind 0 draws the highlight on a DrawScope, using
 * ActiveHighlight or IdleHighlight according to highlighted. Any other kind registers a kind-0
 * instance as a draw-behind step on a CacheDrawScope.
 */
package app.evtavan

import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class HighlightModifier(val highlighted: Boolean, val pressedState: MutableState<Boolean>, val kind: Int) : (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any {
        when (kind) {
            0 -> {
                val drawScope = receiver as DrawScope
                val pressed = pressedState.value
                drawScope.drawHighlight(highlighted, pressed, if (highlighted) ActiveHighlight else IdleHighlight)
                return Unit
            }
            else -> {
                val cacheScope = receiver as CacheDrawScope
                // the same class, in its drawing role, paints behind the content
                return cacheScope.onDrawBehind(HighlightModifier(highlighted, pressedState, 0) as DrawScope.() -> Unit)
            }
        }
    }
}

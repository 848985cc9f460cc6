/*
 * Forwards a number held in the state [alpha] to a reusable graphics layer scope when invoked with
 * that scope. Whatever [kind] is, it reads the value twice, converts each read to Float and passes
 * the results to the layer's g and then k.
 */
package app.evtavan

import graphics.ReusableGraphicsLayerScope
import kotlin.jvm.internal.Lambda
import runtime.State

/**
 * Copies the current value of [alpha] into the graphics layer.
 */
class AlphaLayerBlock(
    val alpha: State<*>,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val alpha = this.alpha
                // The state value must be a Number; null or any other type fails the cast and
                // throws.
                val alphaScale = (alpha.value as Number).toFloat()
                val layer = obj as ReusableGraphicsLayerScope
                layer.g(alphaScale)
                layer.k((alpha.value as Number).toFloat())
                return Unit
            }

            else -> {
                val alpha = this.alpha
                val alphaScale = (alpha.value as Number).toFloat()
                val layer = obj as ReusableGraphicsLayerScope
                layer.g(alphaScale)
                layer.k((alpha.value as Number).toFloat())
                return Unit
            }
        }
    }
}

package app.components

import app.vectoranim.FloatSpec
import app.vectoranim.FloatSpecs

/**
 * Kind 9: one FloatSpec used for every dimension of a vector animation.
 */
class IndexedCallback(private val target: Any, private val kind: Int) : FloatSpecs {
    override fun get(index: Int): FloatSpec = target as FloatSpec
}

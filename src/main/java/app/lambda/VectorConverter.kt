/*
 * Converts between animated values and their vector forms, with one shared instance per kind kept
 * in the companion.
 */
package app.lambda

import app.animation.DefaultFactory
import app.animation.FloatPair
import app.animation.FloatRect
import app.animation.TransitionStep
import app.colorspace.ColorSpaceTable
import app.graphics.Color2
import app.graphics.PackedFloats
import app.graphics.PackedValue

class VectorConverter(private val kind: Int) : (Any?) -> Any? {
    companion object {
        val IDENTITY = VectorConverter(0)
        val PACKED_TO_RECT = VectorConverter(1)
        val PACKED_TO_OFFSET = VectorConverter(2)
        val OFFSET_TO_PACKED = VectorConverter(3)
        val SIZE_TO_VECTOR = VectorConverter(4)
    }

    override fun invoke(obj: Any?): Any? = when (kind) {
        0 -> obj
        1 -> {
            // The color is first converted into ColorSpaceTable.vectorSpace, and its components
            // then fill the FloatRect in alpha, red, green, blue order.
            val srgb = Color2.convert((obj as Color2).value, ColorSpaceTable.vectorSpace)
            FloatRect(Color2.alpha(srgb), Color2.red(srgb), Color2.green(srgb), Color2.blue(srgb))
        }
        // The upper 32 bits hold the first float and the lower 32 bits hold the second; kind 3
        // packs a FloatPair back with PackedFloats.pack.
        2 -> { val v = (obj as PackedValue).packed; FloatPair(Float.fromBits((v shr 32).toInt()), Float.fromBits((v and 0xFFFFFFFFL).toInt())) }
        3 -> { val o = obj as FloatPair; PackedValue(PackedFloats.pack(o.first, o.second)) }
        else -> {
            val s = obj as TransitionStep
            DefaultFactory.defaultSpec(0f, 0f, null, 7)
        }
    }
}

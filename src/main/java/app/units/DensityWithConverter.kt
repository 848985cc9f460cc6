/*
 * Holds density and font scale, but converts between sp and pixels in both directions through the
 * supplied UnitConverter.
 */
package app.units

import v3.UnitConverter

data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: UnitConverter,
) : Density {
    override fun toPx(sp: TextUnit): Float {
        // A TextUnit of any other type throws IllegalStateException here.
        check(sp.type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        val unitConverter = converter
        val v = sp.value
        return unitConverter.convertFromSp(v)
    }

    override fun toSp(px: Float) =
        TextUnit(converter.convertToSp(px), TextUnitType.Sp)
}

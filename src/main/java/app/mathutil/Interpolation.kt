package app.mathutil

/**
 * Linear interpolation helpers.
 */
object Interpolation {
    /** (to - from) * fraction + base: with base = from, the value a fraction of the way to `to`. */
    @JvmStatic
    fun blend(to: Float, from: Float, fraction: Float, base: Float): Float = (to - from) * fraction + base
}

package androidx.dynamicanimation.animation

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * Fling physics (R8 moved it here): friction is the friction, physicalCoeff the physical coefficient
 * (density x 386.0878 x 160 x 0.84). flingInfo(velocity) gives how far and how long a fling of that
 * velocity runs, on the platform's spline.
 */
class FlingCalculator {
    @JvmField
    var friction: Float = 0f

    @JvmField
    var physicalCoeff: Float = 0f

    fun flingInfo(velocity: Float): FlingInfo {
        val l = splineDeceleration(velocity)
        val durationMs = (1000.0 * exp(l / DECEL_MINUS_ONE)).toLong()
        val distance = (friction * physicalCoeff * exp(DECELERATION_RATE / DECEL_MINUS_ONE * l)).toFloat()
        return FlingInfo(velocity, distance, durationMs)
    }

    private fun splineDeceleration(velocity: Float): Double =
        ln(INFLECTION * abs(velocity) / (friction * physicalCoeff).toDouble())

    /** initialVelocity in px/s, distance in px, duration in ms. */
    class FlingInfo(
        @JvmField val initialVelocity: Float,
        @JvmField val distance: Float,
        @JvmField val duration: Long,
    )

    private companion object {
        val DECELERATION_RATE = ln(0.78) / ln(0.9)
        val DECEL_MINUS_ONE = DECELERATION_RATE - 1.0
        const val INFLECTION = 0.35
    }
}

package app.vectoranim

/**
 * How one float moves over time from an initial value and velocity to a target.
 */
interface FloatSpec {
    fun valueFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun velocityFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun endVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long
}

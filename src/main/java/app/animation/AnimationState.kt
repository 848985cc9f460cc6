package app.animation

import app.util.NeverEqualPolicy
import app.util.mutableStateOf

/**
 * Value, velocity and frame times of one running animation.
 */
class AnimationState(
    initialValue: Any?,
    val typeConverter: VectorConverter,
    initialVelocity: AnimationVector,
    var lastFrameTimeNanos: Long,
    val targetValue: Any?,
    val durationNanos: Long,
    val onFinished: () -> Any
) {
    @JvmField
    var velocityVector: AnimationVector = BuiltinSkin.copyVelocity(initialVelocity)

    /**
     * Long.MIN_VALUE lies below any real frame time, so it marks that no update has been recorded
     * yet.
     */
    var lastUpdateTimeNanos: Long = Long.MIN_VALUE

    /**
     * Whether the animation is still running.
     */
    @JvmField
    val isRunning = mutableStateOf(true, NeverEqualPolicy)

    /**
     * Current animated value.
     */
    @JvmField
    val value = mutableStateOf(initialValue, NeverEqualPolicy)
}

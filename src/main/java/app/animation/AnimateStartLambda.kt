/*
 * Handles the first frame of an animation. It builds the AnimationState from the captured start
 * value, converter, velocity and target, stamped with this frame time. It runs that frame through
 * BuiltinSkin.runFrame, then publishes the state in the ref that AnimateFrameLambda reads on later
 * frames.
 */
package app.animation

import kotlin.jvm.internal.Ref

/**
 * Creates the [AnimationState] at the first frame time, runs that frame and stores the state in [animationRef].
 */
class AnimateStartLambda(
    val animationRef: Ref.ObjectRef<AnimationState?>,
    val initialValue: Any?,
    val scope: TransitionInstanceCheck,
    val velocity: AnimationVector,
    val state: AnimationRunner,
    val startVelocity: Float,
    val onFrame: (AnimationState) -> Unit
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val configuredState = AnimationState(
            initialValue = initialValue,
            typeConverter = scope.converter,
            initialVelocity = velocity,
            lastFrameTimeNanos = frameTimeNanos,
            targetValue = scope.value,
            durationNanos = frameTimeNanos,
            onFinished = AnimationCallback(state, 0)
        )
        BuiltinSkin.runFrame(
            state = configuredState,
            frameTimeNanos = frameTimeNanos,
            sampleVelocity = startVelocity,
            outer = scope,
            runner = state,
            callback = onFrame
        )
        // The state is stored only after runFrame returns, so the ref stays null while the first
        // frame runs.
        animationRef.element = configuredState
    }
}

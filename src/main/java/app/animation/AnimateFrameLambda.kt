/*
 * Advances an already started animation on each frame by reading the shared AnimationState and
 * passing it to BuiltinSkin.runFrame.
 */
package app.animation

import kotlin.jvm.internal.Ref

/**
 * Runs one later frame of the [AnimationState] held by [animationRef].
 */
class AnimateFrameLambda(
    val animationRef: Ref.ObjectRef<AnimationState?>,
    val timeScale: Float,
    val scope: TransitionInstanceCheck,
    val state: AnimationRunner,
    val onFrame: (AnimationState) -> Unit
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        // AnimateStartLambda fills this ref, and an empty ref throws here.
        val running = animationRef.element!!
        BuiltinSkin.runFrame(running, frameTimeNanos, timeScale, scope, state, onFrame)
    }
}

/*
 * Runs as a suspend task that animates the owner's offset animation back to zero with a spring of
 * stiffness 400 and visibility threshold 0.5.
 */
package app.tvremote.session

import animation.Animations
import coroutines.TaskScope

class ResetOffsetYCoroutine(
    val owner: OffsetScrollState
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val offsetAnimation = owner.offsetAnimation
        val target = 0f

        // Uses the same spring values as ResetOffsetXCoroutine, so both axes settle back alike.
        val animationSpec =
            Animations.springSpec(
                stiffness = 400f,
                visibilityThreshold = 0.5f
            )

        Animations.animateTo(
            offsetAnimation,
            target,
            animationSpec
        )
    }
}

package app.animation

import app.geometry.Color2

/**
 * Kinds 0 and 1 mark [state] as no longer running; any other kind returns its current value.
 */
class AnimationCallback(
    val state: AnimationRunner,
    val kind: Int
) : () -> Any {
    /**
     * Any other kind casts the value to Color2, which throws if the value is of another type.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            state.isRunning = false
            Unit
        }
        1 -> {
            state.isRunning = false
            Unit
        }
        else -> state.state.value as Color2
    }
}

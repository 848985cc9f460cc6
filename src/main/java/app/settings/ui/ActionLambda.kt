package app.settings.ui

/**
 * Runs the action for the item at [index].
 */
internal class ActionLambda : () -> Any? {
    private val kind: Int
    private val target: Any
    private val index: Int

    /**
     * kind records which constructor ran, so the casts in invoke match the type of target.
     */
    /* Out of the build: Compose internals that R8 merged in; nothing in the app creates kind 1.
    constructor(owner: m1.k_2, index: Int) {
        kind = 1
        target = owner
        this.index = index
    }
    */

    constructor(onSelect: (Int) -> Unit, index: Int) {
        kind = 0
        target = onSelect
        this.index = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Kind 0 returns Unit. Kind 1 returns whatever f returns.
        0 -> {
            (target as (Int) -> Unit).invoke(index)
            Unit
        }
        /* Out of the build: the kind 1 branch (Compose internals, see the constructor above).
        else -> ((target as m1.k_2).e as i3.v_2).f(index)
        */
        else -> error("kind $kind")
    }
}

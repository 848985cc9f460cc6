package app.compose.viewinterop

import android.view.View
import androidx.lifecycle.LifecycleOwner
import g2.n_2

/**
 * Setters that apply one value to the view held by a layout node, chosen by [selector].
 */
class OwnerSetter(@JvmField val selector: Int) : (androidx.compose.ui.node.a_2, Any?) -> Unit {

    /**
     * The numbers must match the branches in invoke. Any number outside 0–5 falls into the
     * layout-direction branch.
     */
    companion object {
        /**
         * Sets the update block.
         */
        @JvmField
        val UpdateBlock = OwnerSetter(0)

        /**
         * Sets the release block.
         */
        @JvmField
        val ReleaseBlock = OwnerSetter(1)

        /**
         * Sets the modifier.
         */
        @JvmField
        val ModifierSetter = OwnerSetter(2)

        /**
         * Sets the density.
         */
        @JvmField
        val DensitySetter = OwnerSetter(3)

        /**
         * Sets the LifecycleOwner.
         */
        @JvmField
        val LifecycleOwnerSetter = OwnerSetter(4)

        /**
         * Sets the saved state registry owner.
         */
        @JvmField
        val SavedStateRegistryOwnerSetter = OwnerSetter(5)

        /**
         * Sets the layout direction.
         */
        @JvmField
        val LayoutDirectionSetter = OwnerSetter(6)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(node: androidx.compose.ui.node.a_2, value: Any?) {
        when (selector) {
            0 -> requireOwner(node).setUpdateBlock(value as (View) -> Unit)
            1 -> requireOwner(node).setReleaseBlock(value as (View) -> Unit)
            2 -> requireOwner(node).setModifier(value as n_2)
            3 -> requireOwner(node).setDensity(value as u3.b_2)
            4 -> requireOwner(node).setLifecycleOwner(value as LifecycleOwner)
            5 -> requireOwner(node).setSavedStateRegistryOwner(value as r5.e_2)
            else -> {
                val view: View = requireOwner(node)
                // First constant is left-to-right, second right-to-left.
                val direction = when ((value as u3.l_2).ordinal) {
                    0 -> 0
                    1 -> 1
                    else -> throw NoWhenBranchMatchedException()
                }
                view.setLayoutDirection(direction)
            }
        }
    }
}

/*
 * Calls hideView on the view, then runs the action, in that order for every variant.
 */
package app.evtavan

import android.view.View

class HideViewAction(
    val view: View,
    val action: () -> Unit,
    val variant: Int,
) : () -> Unit {
    override fun invoke() = when (variant) {
        0 -> {
            hideView(4, view)
            action()
        }

        else -> {
            hideView(4, view)
            action()
        }
    }
}

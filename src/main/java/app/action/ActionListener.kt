package app.action

import app.dialog2.BlurDialog

/**
 * A no-argument callback run after a pick in the add-panel dialog; [kind] chooses what it does.
 * Kind 16: the panel was added, so the pick dialog held in [target] is closed.
 */
class ActionListener(private val target: Any?, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            16 -> {
                val dialog = target as BlurDialog?
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }
}

/*
 * Runs a no-argument action on ClipboardLayout: mode 0 updates the expand button, and any other
 * mode refreshes the list unless active is set.
 */
package app.clipboard.capsule

internal class ClipStateAction(
    val view: ClipboardLayout,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> view.updateExpandButton()
            else -> {
                if (!view.active) {
                    view.refreshList()
                }
            }
        }
    }
}

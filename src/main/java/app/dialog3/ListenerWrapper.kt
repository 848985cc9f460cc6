package app.dialog3

import android.app.Dialog
import android.view.View

/**
 * Button listener of DialogUtils' dialogs: closes the dialog, then passes the click on to the
 * caller's listener (if any). kind tells the buttons apart: 0 ensure-dialog positive, 1
 * ensure-dialog negative, 2 confirm-dialog positive.
 */
class ListenerWrapper(
    private val listener: View.OnClickListener?,
    private val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        listener?.onClick(view)
    }
}

package androidx.compose.ui.platform

import app.handler.AddPanelHelper
import kotlin.jvm.internal.Ref

/**
 * The app's refresh callback of the add-panel pick dialog (R8 placed it in this package). Kind 2
 * runs when the user leaves the dialog to pick a web page: it marks [state] so the dialog's URL
 * page is reloaded on return, and keeps a dialog opened from a panel dismiss alive while its
 * activity is stopped.
 */
class AddPanelRefreshCallback(private val state: Any?, private val kind: Int, private val flag: Boolean) : () -> Unit {

    override fun invoke() {
        when (kind) {
            2 -> {
                (state as Ref.BooleanRef).element = true
                if (flag) {
                    AddPanelHelper.pickDialogDismissed = true
                }
            }
        }
    }
}

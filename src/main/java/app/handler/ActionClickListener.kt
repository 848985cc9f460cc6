/*
 * Handles a button click in one of two ways chosen by mode: mode 0 confirms removal of a web tool
 * URL shown by a mode-1 PanelPageAdapter, and any other mode starts a runtime permission request.
 * The untyped constructor arguments are cast per mode, so callers must pass the types that mode
 * expects or the click throws ClassCastException.
 */
package app.handler

import android.app.Activity
import android.view.View
import app.assist.ActionUtils
import app.dialog2.BlurDialog
import app.dispatch2.DispatchLambda
import app.prefs.VoidAction
import com.ralderel.talsarex.R
import com.talsarex.network.config.UrlConfig
import common.PermissionHelper
import home.PendingAction

class ActionClickListener(
    private val context: Any?,
    private val url: Any?,
    private val dialog: Any?,
    private val item: Any?,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val adapter = context as PanelPageAdapter
                val removedUrl = url as String
                val confirmDialog = dialog as BlurDialog
                val urlConfig = item as UrlConfig
                // Removes the persisted entry first; the following lines only change what the
                // adapter shows.
                ActionUtils.removeWebTool(adapter.context, removedUrl)
                val list = adapter.items as ArrayList<*>
                val matcher = DispatchLambda(14, removedUrl, urlConfig)
                @Suppress("UNCHECKED_CAST")
                (list as MutableList<Any?>).removeAll(matcher as (Any?) -> Boolean)
                confirmDialog.dismiss()
                (adapter.onRefresh as VoidAction).invoke()
            }
            else -> {
                val manager = context as PermissionHelper
                manager.pendingAction = url as PendingAction
                // The same code, 105, is stored here and passed to requestPermissions below.
                manager.requestCode = 105
                manager.deniedMessageRes = R.string.contact_permission_warning
                (dialog as Activity).requestPermissions(item as Array<String>, 105)
            }
        }
    }
}

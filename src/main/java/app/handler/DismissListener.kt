package app.handler

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog2.BlurDialog
import app.event.EventBus
import app.event.EventListener2
import app.event.EventType

/**
 * Dismiss listener of the add-panel pick dialog: unregisters everything the dialog registered. A
 * dialog opened from a panel dismiss also clears AddPanelHelper's record and finishes its
 * activity.
 */
class DismissListener(
    private val lifecycleOwner: LifecycleOwner?,
    private val observer: LifecycleObserver,
    private val decorView: View?,
    private val focusListener: ViewTreeObserver.OnWindowFocusChangeListener,
    private val funcsChangeListener: EventListener2,
    private val fromPanelDismiss: Boolean,
    private val dialog: BlurDialog,
    private val activity: Activity
) : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface?) {
        lifecycleOwner?.lifecycle?.removeObserver(observer)
        decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
        EventBus.getInstance().removeListener(EventType.AllFuncsChange, funcsChangeListener)
        if (fromPanelDismiss) {
            if (AddPanelHelper.pickDialog === dialog) {
                AddPanelHelper.pickDialog = null
            }
            AddPanelHelper.pickDialogDismissed = false
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }
}

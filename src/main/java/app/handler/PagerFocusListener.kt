package app.handler

import android.view.ViewTreeObserver

/**
 * Window focus listener of the add-panel pick dialog: when the dialog gets focus back, a web page
 * waiting to be added is offered (TaskRunnable kind 0).
 */
class PagerFocusListener(private val adapter: PanelPageAdapter, private val kind: Int) :
    ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (kind == 0 && hasFocus) {
            val dialog = adapter.items as? android.app.Dialog ?: return
            dialog.window?.decorView?.post(TaskRunnable(adapter, 0))
        }
    }
}

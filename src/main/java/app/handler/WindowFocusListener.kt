package app.handler

import android.view.ViewTreeObserver
import app.clipboard.capsule.ClipboardLayout

/**
 * Window focus listener for a view, picked by kind. Kind 1: the clipboard page, which can read
 * the clipboard only once its window has focus, retries a pending capture when focus arrives.
 */
class WindowFocusListener(
    private val target: Any,
    private val kind: Int
) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        when (kind) {
            1 -> {
                val layout = target as ClipboardLayout
                if (hasFocus && layout.capturePending) {
                    layout.tryCapture("windowFocus")
                }
            }
        }
    }
}

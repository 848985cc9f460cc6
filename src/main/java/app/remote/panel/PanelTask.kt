/*
 * Single Runnable type whose kind selects one panel step. Most steps are guarded by panelState, so
 * a step posted earlier does nothing once the mode has changed. Kinds 0 and 4 hide a view, 1 and 2
 * schedule follow-up runnables, and 3 shows the keyboard. Kind 5 and the default branch bind
 * surfaces, and kind 6 decides whether to request a capture.
 */
package app.remote.panel

import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

class PanelTask(
    private val panel: RemotePanelLayout,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (panel.panelState == PanelMode.SNAPSHOT) {
                panel.surfaceView.visibility = View.INVISIBLE
            }
            1 -> {
                val emojiInputHelper = panel.emojiInputHelper
                emojiInputHelper.visibility = View.INVISIBLE
                val host = emojiInputHelper.host as RemotePanelLayout
                // Removing before posting keeps at most one pending copy of the helper on the
                // handler.
                host.mainHandler.removeCallbacks(emojiInputHelper)
                host.mainHandler.post(emojiInputHelper)
            }
            2 -> if (panel.panelState == PanelMode.LIVE) {
                panel.mainHandler.postDelayed(
                    panel.hideRunnable,
                    64L,
                )
            }
            3 -> {
                val hiddenInput = panel.hiddenInput
                if (hiddenInput != null) {
                    val context = hiddenInput.getContext()
                    // Flag 2 is InputMethodManager.SHOW_FORCED, and a null service skips the call.
                    val inputMethodManager =
                        context.getSystemService("input_method") as InputMethodManager?
                    inputMethodManager?.showSoftInput(hiddenInput, 2)
                }
            }
            4 -> if (panel.panelState == PanelMode.LIVE) {
                panel.imageView.visibility = View.GONE
            }
            5 -> if (Build.VERSION.SDK_INT >= 30) {
                panel.bindSurface(2)
            }
            6 -> if (panel.panelState == PanelMode.LIVE && panel.panelReady) {
                if (!panel.snapshotOk) {
                    panel.requestCapture(false)
                } else {
                    // With a valid snapshot, recapture only every third tick and at most every 1.5 s
                    val pingCount = panel.pingCount + 1
                    // Example: pingCount 2 becomes 3, and 3 % 3 is 0, so a capture is requested if
                    // lastProbeAt is at least 1500 ms old. Counts 4 and 5 never capture.
                    panel.pingCount = pingCount
                    if (SystemClock.uptimeMillis() - panel.lastProbeAt >= 1500L && pingCount % 3 == 0) {
                        panel.requestCapture(false)
                    }
                }
            }
            else -> {
                panel.bindSurface(0)
            }
        }
    }
}

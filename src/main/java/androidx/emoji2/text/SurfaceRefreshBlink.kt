package androidx.emoji2.text

import android.view.View
import app.remote.panel.RemotePanelLayout

/**
 * Refresh blink of a remote panel's surface (R8 moved it here): shows the surface with visibility
 * [visibility], and when that was not VISIBLE, posts itself once more to show it again, so the surface is
 * laid out anew. host is the panel.
 */
class SurfaceRefreshBlink(@JvmField val host: Any) : Runnable {
    @JvmField
    var visibility: Int = View.VISIBLE

    override fun run() {
        val panel = host as RemotePanelLayout
        panel.surfaceView.visibility = visibility
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            panel.mainHandler.post(this)
        }
    }
}

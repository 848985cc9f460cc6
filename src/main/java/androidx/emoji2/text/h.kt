package androidx.emoji2.text

import android.view.View
import app.remote.panel.RemotePanelLayout

/**
 * Refresh blink of a remote panel's surface (R8 moved it here): shows the surface with visibility
 * b, and when that was not VISIBLE, posts itself once more to show it again, so the surface is
 * laid out anew. c is the panel.
 */
class h(@JvmField val c: Any) : Runnable {
    @JvmField
    var b: Int = View.VISIBLE

    override fun run() {
        val panel = c as RemotePanelLayout
        panel.surfaceView.visibility = b
        if (b != View.VISIBLE) {
            b = View.VISIBLE
            panel.mainHandler.post(this)
        }
    }
}

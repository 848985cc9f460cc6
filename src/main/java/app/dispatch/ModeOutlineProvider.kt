/*
 * Supplies a view outline chosen by mode: an oval over the view's bounds for 0, a path taken from
 * a ViewLayer for 1, and a fully transparent rectangle for any other mode.
 */
package app.dispatch

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.compose.ui.platform.ViewLayer

class ModeOutlineProvider(mode: Int) : ViewOutlineProvider() {
    val mode = mode
    override fun getOutline(view: View?, outline: Outline) {
        when (mode) {
            0 -> {
                outline.setOval(0, 0, view!!.getWidth(), view.getHeight())
            }

            1 -> {
                val path = (view as ViewLayer).e.b()
                outline.set(path!!)
            }

            else -> {
                outline.setRect(0, 0, view!!.getWidth(), view.getHeight());
                // Alpha 0 keeps the rectangle's shape while making any shadow cast from the
                // outline fully transparent.
                outline.alpha = 0f
            }
        }
    }
}

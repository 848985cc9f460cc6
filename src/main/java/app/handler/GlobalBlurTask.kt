package app.handler

import android.view.View

/**
 * Layout listener for an image view whose outline clipping was set before it had a size: on the
 * first layout with a size the outline is recomputed and the listener removes itself.
 */
class GlobalBlurTask : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (v.width != 0 && v.height != 0) {
            v.invalidateOutline()
            v.removeOnLayoutChangeListener(this)
        }
    }
}

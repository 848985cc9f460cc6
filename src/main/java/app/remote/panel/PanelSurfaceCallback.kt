/*
 * Surface lifecycle callback that keeps the panel's panelStale and panelReady flags in step with
 * its SurfaceView. Destroying the surface marks it stale and not ready. The next creation, in LIVE
 * mode and while attached, then posts PanelTask kind 7, which falls into that task's
 * bindSurface(0) branch.
 */
package app.remote.panel

import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView

class PanelSurfaceCallback(
    private val panel: RemotePanelLayout,
    private val surface: SurfaceView,
) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.i("RemotePanelLayout", "surfaceCreated")
        if (!panel.panelReady) {
            panel.panelStale = true
        }
        if (panel.isAttachedToWindow && panel.panelStale && panel.panelState == PanelMode.LIVE) {
            val task = PanelTask(panel, 7)
            surface.post(task)
        }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
        if (panel.panelState == PanelMode.LIVE && panel.panelReady) {
            panel.scheduleRefresh()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.i("RemotePanelLayout", "surfaceDestroyed")
        panel.panelStale = true
        panel.panelReady = false
    }
}

package com.ralderel.talsarex.bigbang.service

import android.graphics.Bitmap
import android.os.SystemClock
import app.remote.panel.RemotePanelLayout

/**
 * Delivers a remote panel capture on the main thread. Only the newest request (index equal to the
 * panel's captureSeq) counts; a bitmap is kept as the panel's snapshot, and when the request came
 * from entering snapshot mode (show) it is shown, or the placeholder when there is none.
 */
class SnapshotRunnable(
    private val index: Int,
    private val panel: RemotePanelLayout,
    private val bitmap: Bitmap?,
    private val show: Boolean,
) : Runnable {
    override fun run() {
        if (index != panel.captureSeq) return
        if (bitmap != null) {
            panel.snapshotBitmap = bitmap
            panel.snapshotOk = true
            panel.lastProbeAt = SystemClock.uptimeMillis()
        }
        if (show) {
            panel.showSnapshot(panel.snapshotBitmap)
        }
    }
}

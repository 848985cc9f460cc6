/*
 * Captures a snapshot of card widget cardId and posts it, with index and flag, in a
 * SnapshotRunnable to the panel's main handler.
 */
package app.remote.panel

import android.graphics.Bitmap
import android.util.Log
import com.ralderel.talsarex.bigbang.service.SnapshotRunnable

class SnapshotTask(
    private val panel: RemotePanelLayout,
    private val cardId: Int,
    private val index: Int,
    private val flag: Boolean,
) : Runnable {
    override fun run() {
        val bitmap: Bitmap? = try {
            val manager = CardWidgetManager2.get(panel.mContext)
            manager.captureCardWidgetSnapshot(cardId)
        } catch (throwable: Throwable) {
            // Any failure is logged and becomes a null bitmap, so the SnapshotRunnable is still
            // posted.
            Log.i("RemotePanelLayout", "client snapshot error: " + throwable.message)
            null
        }
        val runnable = SnapshotRunnable(index, panel, bitmap, flag)
        panel.mainHandler.post(runnable)
    }
}

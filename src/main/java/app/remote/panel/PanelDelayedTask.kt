/*
 * Delayed runnable whose kind picks the work. Kind 0 binds surface value minus one, and kind 1
 * binds value itself. Any other kind pings card widget value.
 */
package app.remote.panel

class PanelDelayedTask(
    private val panel: RemotePanelLayout,
    private val value: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> panel.bindSurface(value - 1)
            1 -> panel.bindSurface(value)
            else -> {
                try {
                    val manager = CardWidgetManager2.get(panel.mContext)
                    manager.pingCardWidget(value)
                } catch (ignored: Throwable) {
                    // A failed ping is ignored; the follow-up check below still runs
                }
                // The kind 6 capture check is posted on the main handler after every ping attempt,
                // whether or not it failed.
                val task = PanelTask(panel, 6)
                panel.mainHandler.post(task)
            }
        }
    }
}

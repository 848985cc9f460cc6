package app.remote.panel

/**
 * While a panel is live, pings its card every second off the main thread; each ping is followed by
 * the capture check (PanelDelayedTask kind 2, then PanelTask kind 6).
 */
class PanelPingTask(private val panel: RemotePanelLayout) : Runnable {
    override fun run() {
        if (!panel.pingActive || panel.cardId < 0) {
            return
        }
        panel.snapshotExecutor.execute(PanelDelayedTask(panel, panel.cardId, 2))
        panel.mainHandler.postDelayed(this, 1000L)
    }
}

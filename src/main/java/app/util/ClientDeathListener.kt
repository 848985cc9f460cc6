package app.util

import android.content.Context
import app.remote.panel.RemotePanelLayout
import com.ralderel.talsarex.R

/**
 * Told by the card host when a client process died. For the remote panel showing that card, the
 * binding is dropped and the connect-failed overlay shown, on the main thread.
 */
class ClientDeathListener(
    private val kind: Int,
    private val target: Any,
    private val context: Context,
) : (Int) -> Unit {
    override fun invoke(cardId: Int) {
        val panel = target as RemotePanelLayout
        panel.mainHandler.post {
            if (cardId != panel.cardId) return@post
            panel.panelReady = false
            panel.panelStale = true
            panel.stopPing()
            panel.showError(
                context.getString(R.string.remote_panel_connect_failed),
                context.getString(R.string.remote_panel_connect_failed_help),
            )
        }
    }
}

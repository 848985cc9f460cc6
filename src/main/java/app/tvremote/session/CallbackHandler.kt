package app.tvremote.session

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import app.remote.panel.CardWidgetManager2
import app.remote.panel.PanelTask
import app.remote.panel.RemotePanelLayout
import com.talsarex.cardwidget.host.CardWidgetHost

/**
 * A remote panel's answer to its card's requests: the card asks for the keyboard (the panel's
 * hidden field takes the text) or to run a PendingIntent (sent through the host). Requests arrive
 * on binder threads and are handled on the panel's main handler.
 */
class CallbackHandler(private val target: Any, private val kind: Int) {

    fun requestIme(show: Boolean, text: String, inputType: Int, hint: String?) {
        val panel = target as RemotePanelLayout
        panel.mainHandler.post {
            if (show) {
                val input = panel.hiddenInput
                input.inputType = inputType
                input.hint = hint
                input.setText(text)
                input.setSelection(input.text.length)
                input.visibility = View.VISIBLE
                input.requestFocus()
                input.post(PanelTask(panel, 3))
            } else {
                panel.hideKeyboard()
            }
        }
    }

    fun launch(cardId: Int, pendingIntent: PendingIntent, launchIntent: Intent?) {
        val panel = target as RemotePanelLayout
        val host = CardWidgetManager2.required(panel.mContext)
        panel.mainHandler.post {
            CardWidgetHost.sendPendingIntent(host, cardId, launchIntent, pendingIntent)
        }
    }
}

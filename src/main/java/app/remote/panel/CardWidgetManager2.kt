package app.remote.panel

import android.content.Context
import android.content.Intent
import android.util.Log
import app.assist.ActionUtils
import app.floatmenu.FloatWindowManager
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow
import app.tvremote.session.CallbackHandler
import com.talsarex.cardwidget.host.BaseHostCardWidgetProvider
import com.talsarex.cardwidget.host.CardWidgetHost
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the one CardWidgetHost of the app (built on first use from the application context) and the
 * per-card callbacks of the remote panels, which the host provider's dispatchers route to.
 */
object CardWidgetManager2 {
    /** Card id to the panel callback that takes its IME and PendingIntent requests. */
    @JvmField
    val cardCallbacks = ConcurrentHashMap<Int, CallbackHandler>()

    @Volatile
    private var host: CardWidgetHost? = null

    @JvmStatic
    val instance: CardWidgetManager2
        get() = this

    fun getHost(context: Context): CardWidgetHost {
        host?.let { return it }
        synchronized(this) {
            host?.let { return it }
            val appContext = context.applicationContext
            val created = CardWidgetHost(appContext, appContext.packageName + ".cardwidget.host")
            // A card's tap launches its page from the host: the panel goes to the edge first
            // (app.lambda.ComposeLambda kind 6, out of the build).
            created.launchDelegate = { _, intent, pendingIntent ->
                (FloatWindowManager.getWindow(FloatControlPanelWindow::class.java) as? FloatControlPanelWindow)?.tryGotoEdge(200L)
                if (intent != null) {
                    ActionUtils.startActivitySafely(appContext, Intent(intent).addFlags(872415232))
                } else {
                    try {
                        pendingIntent.send()
                    } catch (e: Exception) {
                        Log.i("RemotePanelHost", "pendingIntent.send failed: ${e.message}")
                    }
                }
                true
            }
            host = created
            return created
        }
    }

    @JvmStatic
    fun required(context: Context): CardWidgetHost = getHost(context)

    @JvmStatic
    fun get(context: Context): CardWidgetHost = getHost(context)

    /**
     * Points the host provider's dispatchers at the panels: a card with a live panel handles its
     * own requests, any other PendingIntent is sent by the host directly.
     */
    @JvmStatic
    fun ensureDispatcher(context: Context) {
        val cardHost = getHost(context)
        if (BaseHostCardWidgetProvider.pendingIntentDispatcher == null) {
            BaseHostCardWidgetProvider.pendingIntentDispatcher = { id, pendingIntent, launchIntent ->
                val callback = cardCallbacks[id]
                if (callback != null) {
                    callback.launch(id, pendingIntent, launchIntent)
                } else {
                    CardWidgetHost.sendPendingIntent(cardHost, id, launchIntent, pendingIntent)
                }
            }
        }
        if (BaseHostCardWidgetProvider.imeRequestDispatcher == null) {
            BaseHostCardWidgetProvider.imeRequestDispatcher = pd.ImeRequestDispatcher { id, show, text, inputType, hint ->
                cardCallbacks[id]?.requestIme(show, text, inputType, hint)
            }
        }
    }
}

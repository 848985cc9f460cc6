package com.talsarex.features.remotepanel

import android.os.Bundle
import android.util.Log
import com.talsarex.cardwidget.host.BaseHostCardWidgetProvider
import app.remote.panel.CardWidgetManager2

/**
 * Installs the dispatchers before super.call handles executePendingIntent or requestIme; skipped
 * when context is null, which the log shows as dispatcherSet=false.
 */
class TalsaRexHostCardWidgetProvider : BaseHostCardWidgetProvider() {
    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == "executePendingIntent" || method == "requestIme") {
            context?.let { CardWidgetManager2.ensureDispatcher(it) }
        }
        if (method == "executePendingIntent") {
            Log.i("RemotePanelHost", "executePendingIntent call id=${extras?.getInt("cardWidgetId", -1) ?: -1} dispatcherSet=${pendingIntentDispatcher != null}")
        }
        return super.call(authority, method, arg, extras)
    }
}

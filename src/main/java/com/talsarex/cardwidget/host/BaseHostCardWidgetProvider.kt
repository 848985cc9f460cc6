/*
 * Receives cross-process requests through ContentProvider.call and hands them to process-wide
 * dispatchers. Only two method names with non-null extras are acted on. Each unpacks the Bundle
 * and checks the card widget id. Every path returns null, so callers never get a reply Bundle.
 */
package com.talsarex.cardwidget.host

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.talsarex.cardwidget.BaseCardWidgetProvider
import pd.ImeRequestDispatcher

/**
 * Host 侧卡片小组件的 ContentProvider 基类，外部使用时应该继承该类
 *
 * 入口：[call]
 * - executePendingIntent：extras 携带 cardWidgetId、pendingIntent 和可选的 launchIntent，
 *   交给 [pendingIntentDispatcher]
 * - requestIme：extras 携带 cardWidgetId 及 IME 参数，交给 [imeRequestDispatcher]
 */
abstract class BaseHostCardWidgetProvider : BaseCardWidgetProvider() {

    /**
     * Every instance shares both dispatchers. They stay null until set elsewhere, and while null,
     * matching calls are silently dropped.
     */
    companion object {
        /** PendingIntent 分发器，在 call() 中使用 */
        var pendingIntentDispatcher: ((Int, PendingIntent, Intent?) -> Unit)? = null

        /** IME 请求分发器，在 call() 中使用 */
        var imeRequestDispatcher: ImeRequestDispatcher? = null
    }

    /**
     * On API 33 and newer this uses the typed getParcelable. Before that it uses the deprecated
     * untyped one, where a value of another type becomes null through the safe cast.
     */
    private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable<Parcelable>(key) as? T
        }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        when {
            method.equals("executePendingIntent") && extras != null -> {
                val cardWidgetId = extras.getInt("cardWidgetId", -1)
                val pendingIntent = extras.parcelable<PendingIntent>("pendingIntent")
                val launchIntent = extras.parcelable<Intent>("launchIntent")  // 可选
                // A missing id reads as -1, so a request with no id or no pendingIntent is
                // ignored. launchIntent may still be null here.
                if (cardWidgetId >= 0 && pendingIntent != null) {
                    pendingIntentDispatcher?.invoke(cardWidgetId, pendingIntent, launchIntent)
                }
                return null
            }
            method.equals("requestIme") && extras != null -> {
                val cardWidgetId = extras.getInt("cardWidgetId", -1)
                if (cardWidgetId >= 0) {
                    val show = extras.getBoolean("imeShow", false)
                    // A missing imeText becomes an empty string, while imeHint stays null when
                    // absent.
                    val text = extras.getString("imeText") ?: ""
                    val inputType = extras.getInt("imeInputType", android.text.InputType.TYPE_CLASS_TEXT)
                    val hint = extras.getString("imeHint")
                    imeRequestDispatcher?.dispatch(cardWidgetId, show, text, inputType, hint)
                }
                return null
            }
            else -> return null
        }
    }
}

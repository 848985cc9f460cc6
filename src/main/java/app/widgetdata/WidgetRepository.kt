package app.widgetdata

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context

/**
 * The home-screen widgets installed on the device, for the panel's widget picker.
 */
object WidgetRepository {
    /** Every installed widget provider, sorted by label. */
    @JvmStatic
    fun loadWidgets(context: Context): ArrayList<AppWidgetProviderInfo> {
        val manager = AppWidgetManager.getInstance(context) ?: return ArrayList()
        val pm = context.packageManager
        val widgets = ArrayList(manager.installedProviders)
        widgets.sortBy { it.loadLabel(pm)?.toString() ?: "" }
        return widgets
    }
}

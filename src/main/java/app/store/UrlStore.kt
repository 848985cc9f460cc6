package app.store

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.ui2.AppWidgetGroup
import java.util.Locale

/**
 * Installed app widgets for the add-panel picker, grouped by the app that provides them, and the
 * picker's search over those groups.
 */
object UrlStore {

    /** One [AppWidgetGroup] per providing app: the app label and icon, then its widgets. */
    @JvmStatic
    fun loadAll(context: Context): ArrayList<AppWidgetGroup> {
        val pm = context.packageManager
        val providers: List<AppWidgetProviderInfo> = try {
            AppWidgetManager.getInstance(context)?.installedProviders ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }
        val byPackage = LinkedHashMap<String, ArrayList<AppWidgetProviderInfo>>()
        for (info in providers) {
            val pkg = info.provider?.packageName ?: continue
            byPackage.getOrPut(pkg) { ArrayList() }.add(info)
        }
        val groups = ArrayList<AppWidgetGroup>()
        for ((pkg, widgets) in byPackage) {
            var title: String = pkg
            var icon: Drawable? = null
            try {
                val appInfo = pm.getApplicationInfo(pkg, 0)
                title = pm.getApplicationLabel(appInfo).toString()
                icon = pm.getApplicationIcon(appInfo)
            } catch (e: PackageManager.NameNotFoundException) {
                // The package name stands in for the label.
            }
            groups.add(AppWidgetGroup(title, icon, ArrayList<Any?>(widgets)))
        }
        return groups
    }

    /**
     * Groups matching [query], ignoring case: a group whose title matches keeps all its widgets;
     * otherwise only its widgets whose label matches, and groups left empty are dropped. A blank
     * query returns every group.
     */
    @JvmStatic
    fun filter(list: ArrayList<*>, query: String?): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        val needle = query?.trim()?.lowercase(Locale.getDefault()) ?: ""
        for (item in list) {
            val group = item as? AppWidgetGroup ?: continue
            if (needle.isEmpty() || (group.title ?: "").lowercase(Locale.getDefault()).contains(needle)) {
                result.add(group)
                continue
            }
            val matching = ArrayList<Any?>()
            for (w in group.widgets) {
                val label = (w as? AppWidgetProviderInfo)?.label ?: continue
                if (label.lowercase(Locale.getDefault()).contains(needle)) matching.add(w)
            }
            if (matching.isNotEmpty()) result.add(AppWidgetGroup(group.title, group.icon, matching))
        }
        return result
    }
}

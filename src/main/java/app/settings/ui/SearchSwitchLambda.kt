/*
 * Handles the on-change callback for three search switches as a function object, with classId
 * picking the branch. Each branch mirrors the new value into the Compose state and a SettingsStore
 * key. IDs 0 and 1 also show a toast, and any other ID allows enabling only when usage access is
 * granted.
 */
package app.settings.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import app.launcher.AppListManager
import com.ralderel.talsarex.R
import app.prefs2.SettingsStore
import app.assist.ActionUtils

/**
 * Change handler for the search switches; [classId] selects which switch it serves.
 */
class SearchSwitchLambda(
    val context: Context,
    val state: MutableState<Boolean>,
    val classId: Int
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        when (classId) {
            0 -> {
                state.value = checked
                SettingsStore.getInstance(context).put(checked, "circlesearchimgswitch")
                ActionUtils.showToast(
                    context,
                    context.getString(
                        if (checked) R.string.circle_search_img_open
                        else R.string.circle_search_img_close
                    )
                )
            }
            1 -> {
                state.value = checked
                SettingsStore.getInstance(context).put(checked, "search_floatswitch")
                ActionUtils.showToast(
                    context,
                    context.getString(if (checked) R.string.floatwindow_opened else R.string.floatwindow_closed)
                )
            }
            else -> {
                // Enabling needs usage access. When access is missing, the state becomes false and
                // the stored flag is left as it was. For example, checked=true with granted=false
                // writes nothing and shows the switch off. The request screen opens only when
                // context is an Activity, so with a plain Context nothing is requested.
                if (checked) {
                    val granted = AppListManager.getInstance(context).hasUsageAccess()
                    if (!granted) {
                        val activity: Activity? = if (context is Activity) context else null
                        if (activity != null) {
                            AppListManager.getInstance(context).requestUsageAccess(activity)
                        }
                    }
                    if (granted) {
                        SettingsStore.getInstance(context).put(true, "search_sortswitch")
                    }
                    state.value = granted
                } else {
                    state.value = false
                    SettingsStore.getInstance(context).put(false, "search_sortswitch")
                }
            }
        }
    }
}

/*
 * Handles a pick in a settings list by writing the chosen item's key into the Compose state. It
 * then saves the key either as the screenshot mode or as the default T9 search flag.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ralderel.talsarex.bigbang.BigBangApi
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import app.prefs2.SettingsStore

internal class SettingChangeLambda(
    private val kind: Int,
    private val context: Context,
    private val items: List<Pair<Any?, String>>,
    private val state: MutableState<out Any?>
) : (Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 expects String? keys. A null key stays null in the state but is saved as
                // "accessibility".
                val value = items[index].first as String?
                (state as MutableState<Any?>).value = value
                // BigBangApi is initialized on each pick before BigBangSettings is accessed.
                BigBangApi.init(context.applicationContext)
                BigBangSettings.get(context).screenshotMode = value ?: "accessibility"
            }
            else -> {
                // Kind 1 expects Boolean keys. A key of any other type throws ClassCastException
                // at this cast.
                val p: Boolean = items[index].first as Boolean
                (state as MutableState<Any?>).value = p
                SettingsStore.getInstance(context).put(p, "search_default_t9_mode")
            }
        }
    }
}

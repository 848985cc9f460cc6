/*
 * Handles a pick in a mode list by putting the chosen key into the Compose state and saving a
 * restricted value in SettingsStore.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.prefs2.SettingsStore

internal class ModeSelectLambda(
    private val kind: Int,
    private val context: Context,
    private val items: List<Pair<Int, String>>,
    private val state: MutableIntState
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (kind) {
            0 -> {
                val p: Int = items[index].first
                state.intValue = p
                // Kind 0 saves 2 only for key 2 and saves 1 for any other key. For example, key 0
                // saves 1.
                val value = if (p == 2) 2 else 1
                SettingsStore.getInstance(context).put(value, "photo_edit_image_source")
            }
            else -> {
                val p: Int = items[index].first
                state.intValue = p
                // Kind 1 keeps keys 1 to 3 and saves 1 otherwise. For example, key 5 saves 1 while
                // the state still holds 5.
                val value = p.takeIf { it in 1..3 } ?: 1
                SettingsStore.getInstance(context).put(value, "start_mode")
            }
        }
    }
}

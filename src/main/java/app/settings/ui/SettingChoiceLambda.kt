/*
 * Builds a composable that shows the labels of items in an OptionGroup and preselects the item
 * whose key equals state.value. Picks go to SettingChangeLambda with the same kind.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Keys are matched with ==, so a null state value selects an item whose key is null. When nothing
 * matches, index 0 is shown.
 */
internal fun SettingChoiceLambda(
    kind: Int,
    context: Context,
    items: List<Pair<Any?, String>>,
    state: MutableState<out Any?>
): @Composable () -> Unit = {
    val items2 = items.mapTo(ArrayList<String>(items.size)) { pair -> pair.second }
    var selectedIndex:Int
    when (kind) {
        // Both branches match the same way and differ only in the kind passed to
        // SettingChangeLambda.
        0 -> {
            selectedIndex = items.indexOfFirst {
                it.first == state.value
            }
            OptionGroup(
                items2,
                if( selectedIndex < 0) 0 else selectedIndex,
                SettingChangeLambda(0, context, items, state)
            )
        }
        else -> {
            selectedIndex = items.indexOfFirst {
                it.first == state.value
            }
            OptionGroup(
                items2,
                if( selectedIndex >= 0) selectedIndex else 0,
                SettingChangeLambda(1, context, items, state)
            )
        }
    }
}

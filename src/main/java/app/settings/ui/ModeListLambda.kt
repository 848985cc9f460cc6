/*
 * Builds a composable that shows the labels of simpleChoice in an OptionGroup. It preselects the
 * entry whose key equals kState's value and passes picks to ModeSelectLambda with the same kind.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/**
 * Labels and the selected index are recomputed from kState on each composition. A key with no
 * matching entry selects index 0.
 */
internal fun ModeListLambda(
    kind: Int,
    context: Context,
    simpleChoice: List<Pair<Int, String>>,
    kState: MutableIntState
): @Composable () -> Unit = {
    val items: ArrayList<String> = arrayListOf<String>()
    simpleChoice.mapTo(items) { pair -> pair.second }
    val selectedIndex = simpleChoice.indexOfFirst { it.first == kState.intValue }
    when (kind) {
        // The two branches differ only in the kind passed to ModeSelectLambda, which decides which
        // setting is stored.
        0 ->
            OptionGroup(
                items,
                if (selectedIndex < 0) 0 else selectedIndex,   // Fallback to first item if not found
                ModeSelectLambda(0, context, simpleChoice, kState)
            )
        else ->
            OptionGroup(
                items,
                if (selectedIndex >= 0) selectedIndex else 0,   // Fallback to first item if not found
                ModeSelectLambda(1, context, simpleChoice, kState)
            )
    }
}

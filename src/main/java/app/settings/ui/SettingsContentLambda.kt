/*
 * Builds the settings content. Kind 0 renders SearchSettingsScreen with back and BigBang
 * callbacks, and other kinds wrap the kind 0 content in SettingsTheme.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talsarex.features.settings.FeatureSettingsActivity

internal fun SettingsContentLambda(
    activity: FeatureSettingsActivity,
    kind: Int
): @Composable () -> Unit = {
    when (kind) {
        // remember keyed on activity keeps the same callback objects across recompositions.
        0 -> SearchSettingsScreen(
            false,
            onBack = remember(activity) { SettingsActionLambda(activity, 0) },
            onOpenBigBang = remember(activity) { SettingsActionLambda(activity, 1) },
        )

        else -> SettingsTheme(SettingsContentLambda(activity, 0))
    }
}

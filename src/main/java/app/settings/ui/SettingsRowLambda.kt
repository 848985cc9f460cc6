/*
 * Wraps a SwitchRow call with its title, checked state, change callback, modifier and row id as a
 * composable lambda.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun SettingsRowLambda(
    title: String,
    checked: Boolean,
    onChange: (Boolean?) -> Unit,
    modifier: Modifier,
    rowId: Long
): @Composable () -> Unit = {
    SwitchRow(title, checked, onChange, modifier, rowId)
}

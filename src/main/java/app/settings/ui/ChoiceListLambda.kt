/*
 * Wraps an OptionGroup call with fixed labels, a selected index and a callback as a composable
 * lambda.
 */
package app.settings.ui

import androidx.compose.runtime.Composable

internal fun ChoiceList(
    items: ArrayList<String>,
    ind: Int,
    onSelect: (Int) -> Unit
): @Composable () -> Unit = {
    OptionGroup(items,ind,onSelect)
}

package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settings.ui.LocalSettingsColors
import app.settings.ui.OptionGroup
import app.settings.ui.SettingsSectionTitle
import app.settings.ui.summaryText

/** One choice of a BigBang setting: the stored [value] (a search type) and its [title]. */
class OptionItem(val value: Int, val title: String)

/**
 * A settings section that picks one of [options]: its [title] and [summary], then the options as
 * chips with the one whose value is [selected] marked; a tap hands that option's value to
 * [onSelected].
 */
@Composable
internal fun OptionSection(
    title: String,
    summary: String,
    options: List<OptionItem>,
    selected: Int,
    onSelected: (Int) -> Unit,
) {
    val palette = LocalSettingsColors.current
    SettingsSectionTitle(title, null, Color(palette.accent.toULong()))
    Text(text = summary, color = palette.summaryText, fontSize = 12.sp)
    Spacer(Modifier.height(8.dp))
    OptionGroup(
        options.map { it.title },
        options.indexOfFirst { it.value == selected },
    ) { index -> onSelected(options[index].value) }
}

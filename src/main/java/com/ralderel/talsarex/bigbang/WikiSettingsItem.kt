/*
 * Shows the default wiki lookup choice in a settings card and keeps the on-screen state and the
 * stored choice in step.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import app.settings.ui.SettingsSectionCard
import com.ralderel.talsarex.bigbang.data.BigBangSettings

/**
 * Implements the composable LazyItemScope item function so an instance can serve directly as a
 * list item's content.
 */
class WikiSettingsItem(
    private val wikiOptions: List<OptionItem>,
    private val selectedWiki: MutableIntState,

    private val settings: BigBangSettings
):@Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        SettingsSectionCard {
            // The int state's value marks the selected option. onSelected writes the new value to
            // that state, which triggers recomposition, and to settings.wikiSearchType.
            OptionSection(
                title = stringResource(R.string.default_wiki_way),
                summary = stringResource(R.string.settings_wiki_summary),
                options = wikiOptions,
                selected = selectedWiki.intValue,
                onSelected = { value ->
                    selectedWiki.intValue = value
                    settings.wikiSearchType = value
                },
            )
        }
    }

}

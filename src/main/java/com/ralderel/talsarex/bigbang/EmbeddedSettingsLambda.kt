/*
 * Shows the settings screen opened on its main page with the given option lists, and routes the
 * screen's dismiss callback to the supplied Runnable.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.Composable
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class EmbeddedSettingsLambda(private val settings: BigBangSettings, private val searchOptions: List<OptionItem>, private val wikiOptions: List<OptionItem>, private val dictionaryOptions: List<OptionItem>, private val onDismiss: Runnable) {
    @Composable
    operator fun invoke() {
        // Wrapping the Runnable adapts it to the no-argument function type the screen expects.
        SettingsScreen(settings, SettingsPage.Main, searchOptions, wikiOptions, dictionaryOptions, true, OnDismissLambda(onDismiss));
    }
}

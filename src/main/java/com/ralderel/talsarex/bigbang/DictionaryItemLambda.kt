/*
 * Draws the dictionary entry of the settings list as a card holding the dictionary option section,
 * passing along the options, selection state and settings unchanged.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import app.settings.ui.SettingsSectionCard
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class DictionaryItemLambda(private final val dictionaryOptions: List<OptionItem>, private final val selectedDictionary: MutableIntState, private final val settings: BigBangSettings) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The card content's receiver serves as the section's column scope.
        SettingsSectionCard { DictionarySectionLambda(dictionaryOptions, selectedDictionary, settings)(this) }
    }
}

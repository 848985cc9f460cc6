/*
 * Builds the default-dictionary option section from two string resources, the option list and the
 * currently selected index, and wires selection changes to a handler that updates both the shared
 * state and the settings object.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class DictionarySectionLambda(private val dictionaryOptions: List<OptionItem>, private val selectedDictionary: MutableIntState, private val settings: BigBangSettings) {
    @Composable
    operator fun invoke(columnScopeInstance: ColumnScope) {
        // Reading intValue inside this composable makes the section recompose whenever the
        // selected index changes.
        OptionSection(stringResource(id = R.string.default_dict), stringResource(id = R.string.settings_dict_summary), dictionaryOptions, selectedDictionary.intValue, OptionDictionaryChangeLambda(settings, selectedDictionary))
    }
}

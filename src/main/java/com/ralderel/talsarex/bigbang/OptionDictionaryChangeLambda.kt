/*
 * Handles a dictionary choice by writing the chosen index to both the UI state and the settings
 * object; choosing 2 sets both to 2.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableIntState
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class OptionDictionaryChangeLambda(private val settings: BigBangSettings, private val selectedDictionary: MutableIntState) : (Int) -> Unit {
    override fun invoke(v: Int) {
        selectedDictionary.intValue = v
        settings.dictSearchType = v
    }
}

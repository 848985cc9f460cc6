/*
 * Chooses the content for a settings page inside an animated page transition: the page name About
 * shows the about screen, and any other name shows a scrolling list of settings cards. The option
 * lists, selection states, image picker launcher and context are captured at construction and
 * forwarded unchanged to the list builder. As a result, selection changes made in the cards land
 * in state owned by the caller.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class PageContentLambda(
    private val ocrModes: List<OcrModeItem>,
    private val screenshotModes: List<OcrModeItem>,
    private val selectedOcrMode: MutableState<OcrModeItem?>,
    private val selectedScreenshotMode: MutableState<OcrModeItem?>,
    private val shizukuStatus: MutableState<Boolean>,
    private val accessibilityEnabled: MutableState<Boolean>,
    private val settings: BigBangSettings,
    private val pickOcrImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val searchOptions: List<OptionItem>,
    private val selectedSearch: MutableIntState,
    private val wikiOptions: List<OptionItem>,
    private val selectedWiki: MutableIntState,
    private val dictionaryOptions: List<OptionItem>,
    private val selectedDictionary: MutableIntState
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, page: String) {
        // The About page replaces the settings list
        if (page == "About") {
            AboutPage()
            // Returning here keeps the settings list from also being composed below the about
            // screen.
            return
        }
        // The list fills the page; 16.dp of outer horizontal padding plus 6.dp of content padding
        // place the cards 22.dp from each side, with 20.dp above the first card and below the
        // last, and 10.dp between cards.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = LazyColumnContentLambda(ocrModes, screenshotModes, selectedOcrMode, selectedScreenshotMode, shizukuStatus, accessibilityEnabled, settings, pickOcrImageLauncher, context, searchOptions, selectedSearch, wikiOptions, selectedWiki, dictionaryOptions, selectedDictionary)
        )
    }
}

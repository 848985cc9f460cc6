/*
 * Fills a lazy list with four settings cards in a fixed order: OCR, search, wiki, then dictionary.
 * The constructor captures every state holder, option list, the image picker launcher and the
 * context once, and invoke hands each card only the pieces it needs, so all cards share the same
 * settings object and mutable state as the caller. Because the class implements the list-builder
 * function type, an instance can be passed directly as a LazyColumn content block.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.service.ShizukuScreenshotCapture

internal class LazyColumnContentLambda(
    private final val ocrModes: List<OcrLanguageOption>,
    private final val screenshotModes: List<OcrLanguageOption>,
    private final val selectedOcrMode: MutableState<String>,
    private final val selectedScreenshotMode: MutableState<String>,
    private final val shizukuStatus: MutableState<ShizukuScreenshotCapture.Status>,
    private final val accessibilityEnabled: MutableState<Boolean>,
    private final val settings: BigBangSettings,
    private final val pickOcrImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private final val context: Context,
    private final val searchOptions: List<OptionItem>,
    private final val selectedSearch: MutableIntState,
    private final val wikiOptions: List<OptionItem>,
    private final val selectedWiki: MutableIntState,
    private final val dictionaryOptions: List<OptionItem>,
    private final val selectedDictionary: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * Each item call adds one unkeyed entry, so the order of these four calls is the on-screen
     * order; inside each block the item scope is forwarded to the card as this.
     */
    public override operator fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item { OcrSettingsItem(ocrModes, screenshotModes, selectedOcrMode, selectedScreenshotMode, shizukuStatus, accessibilityEnabled, settings, pickOcrImageLauncher, context)(this) }
        lazyListScope.item { SearchSettingsItem(searchOptions, selectedSearch, settings)(this) }
        lazyListScope.item { WikiSettingsItem(wikiOptions, selectedWiki, settings)(this) }
        lazyListScope.item { DictionaryItemLambda(dictionaryOptions, selectedDictionary, settings)(this) }
    }
}

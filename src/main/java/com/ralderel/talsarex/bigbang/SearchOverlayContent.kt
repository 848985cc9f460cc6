/*
 * Draws the overlay's top bar and the loading strip beneath it from shared Compose state. On each
 * composition it finds the provider for the active kind from the three provider lists and their
 * selected-type states, and shows that provider's title in SearchTopBar. It also passes the query,
 * the back and forward flags, and actions that drive the WebView. It then draws either a progress
 * indicator or a blank spacer of the same height. Because the kind, type, navigation and progress
 * states are read during composition, changing any of them recomposes this content.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal class SearchOverlayContent(
    private val palette: SearchPalette,
    private val panelMetrics: OverlayPanelMetrics,
    private val searchText: String,
    private val onOpenSettings: () -> Unit,
    private val activeKindState: MutableState<SearchKind>,
    private val webProviders: List<SearchProvider>,
    private val dictProviders: List<SearchProvider>,
    private val wikiProviders: List<SearchProvider>,
    private val webTypeState: MutableIntState,
    private val dictTypeState: MutableIntState,
    private val wikiTypeState: MutableIntState,
    private val canGoBackState: MutableState<Boolean>,
    private val canGoForwardState: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val progressState: MutableFloatState
) {
    @Composable
    operator fun invoke() {
        // The provider chosen for the current kind supplies a string resource id, which is
        // resolved to display text here.
        val activeProviderTitle = stringResource(
            activeProviderFor(
                webProviders = webProviders,
                dictProviders = dictProviders,
                wikiProviders = wikiProviders,
                webTypeState = webTypeState,
                dictTypeState = dictTypeState,
                wikiTypeState = wikiTypeState,
                kind = activeKindState.value
            ).titleRes
        )
        // The remembered actions have no keys, so each one keeps the webViewRef from the first
        // composition. They read its value only when invoked, so a WebView attached later is still
        // reached.
        SearchTopBar(
            palette = palette,
            topInset = panelMetrics.topSystemInset,
            leftInset = panelMetrics.leftSystemInset,
            rightInset = panelMetrics.rightSystemInset,
            providerName = activeProviderTitle,
            query = searchText,
            canGoBack = canGoBackState.value,
            canGoForward = canGoForwardState.value,
            onGoBack = remember { SearchOverlayGoBackAction(webViewRef) },
            onGoForward = remember { SearchOverlayGoForwardAction(webViewRef) },
            onReload = remember { SearchOverlayReloadAction(webViewRef) },
            onOpenSettings = onOpenSettings
        )

        val progress = progressState.floatValue
        // The bar shows only while progress is between 0.01 and 0.99. For example, 0.5 shows the
        // bar, while 0.0 before a load and 1.0 after it show the spacer.
        if (progress in 0.01f..0.99f) {
            LinearProgressIndicator(
                progress = remember { SearchOverlayProgressProvider(progressState) },
                modifier = Modifier.fillMaxWidth(),
                color = palette.accent,
                trackColor = palette.accentSoft
            )
        } else {
            // Keeps the 2dp slot of the progress bar while nothing is loading.
            Spacer(
                Modifier.fillMaxWidth().height(2.dp).background(Color.Transparent, RectangleShape)
            )
        }
    }
}

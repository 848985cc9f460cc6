/*
 * Collects the overlay's state holders and callbacks in one object whose invoke fills the header,
 * body and footer of OverlayPanelScaffold. The three slots get overlapping subsets of the same
 * holders, so a value written in one slot is seen by the others. webViewRef, progress, canGoBack
 * and canGoForward go to header and footer; activeKind and the web, dict and wiki type indices go
 * to header and body; currentUrl and onClose go to body and footer. Only the footer receives
 * onWebViewChanged, and only the body receives currentType, expandedKind, settings and context.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import g1.q_2

// Content of the floating search panel: header, body and footer slots of the scaffold.
private class SearchOverlayPanelContent(
    val palette: SearchPalette,
    val panelMetrics: OverlayPanelMetrics,
    val searchText: String,
    val onOpenSettings: () -> Unit,
    val activeKind: MutableState<SearchKind>,
    val webProviders: List<SearchProvider>,
    val dictProviders: List<SearchProvider>,
    val wikiProviders: List<SearchProvider>,
    val webType: MutableIntState,
    val dictType: MutableIntState,
    val wikiType: MutableIntState,
    val canGoBack: MutableState<Boolean>,
    val canGoForward: MutableState<Boolean>,
    val webViewRef: MutableState<WebView?>,
    val progress: MutableFloatState,
    val onClose: () -> Unit,
    val currentType: MutableIntState,
    val currentUrl: MutableState<String>,
    val context: Context,
    val expandedKind: MutableState<SearchKind?>,
    val settings: BigBangSettings,
    val onWebViewChanged: (WebView?) -> Unit
) {
    /**
     * Declared as an operator so the instance can be called like a composable function. It must
     * run inside composition, and each call emits one scaffold whose slots read this object's
     * fields.
     */
    @Composable
    operator fun invoke(panel: q_2) {
        // The fields are vals, so the state holders stay the same for the life of the instance and
        // only their contents change. searchText is a plain String, so showing different text
        // needs a new instance rather than a state write.
        OverlayPanelScaffold(
            header = {
                SearchPanelHeader(
                    palette = palette,
                    panelMetrics = panelMetrics,
                    searchText = searchText,
                    onOpenSettings = onOpenSettings,
                    activeKind = activeKind,
                    webProviders = webProviders,
                    dictProviders = dictProviders,
                    wikiProviders = wikiProviders,
                    webType = webType,
                    dictType = dictType,
                    wikiType = wikiType,
                    canGoBack = canGoBack,
                    canGoForward = canGoForward,
                    webViewRef = webViewRef,
                    progress = progress
                )
            },
            body = {
                SearchPanelBody(
                    palette = palette,
                    panelMetrics = panelMetrics,
                    onClose = onClose,
                    activeKind = activeKind,
                    currentType = currentType,
                    webType = webType,
                    dictType = dictType,
                    wikiType = wikiType,
                    currentUrl = currentUrl,
                    searchText = searchText,
                    webProviders = webProviders,
                    dictProviders = dictProviders,
                    wikiProviders = wikiProviders,
                    context = context,
                    expandedKind = expandedKind,
                    settings = settings
                )
            },
            footer = {
                SearchPanelFooter(
                    onWebViewChanged = onWebViewChanged,
                    currentUrl = currentUrl,
                    onClose = onClose,
                    webViewRef = webViewRef,
                    progress = progress,
                    canGoBack = canGoBack,
                    canGoForward = canGoForward
                )
            }
        )
    }
}

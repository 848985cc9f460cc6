/*
 * Composes the lower part of the overlay: a divider, then the bottom bar for switching search
 * kind, picking providers, closing, and opening the page externally. On each composition it reads
 * the active kind, one current provider per kind and the expanded kind from shared Compose state.
 * It then builds the callbacks the bar invokes. Those callbacks write back into the same
 * MutableState holders (activeKind, the per-kind type indices, currentUrl and expandedKind), so a
 * change recomposes this body with fresh values. The provider lists reach the bar twice: once as
 * resolved providers and once as a kind-to-list lookup.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class SearchOverlayBodyContent(
    private val palette: SearchPalette,
    private val panelMetrics: OverlayPanelMetrics,
    private val onClose: () -> Unit,
    private val activeKind: MutableState<SearchKind?>,
    private val currentType: MutableIntState,
    private val webType: MutableIntState,
    private val dictType: MutableIntState,
    private val wikiType: MutableIntState,
    private val currentUrl: MutableState<String>,
    private val searchText: String,
    private val webProviders: List<SearchProvider>,
    private val dictProviders: List<SearchProvider>,
    private val wikiProviders: List<SearchProvider>,
    private val context: Context,
    private val expandedKind: MutableState<SearchKind?>,
    private val settings: BigBangSettings,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        HorizontalDivider(color = palette.divider)
        // The system insets are read from panelMetrics on each composition and forwarded so the
        // bar can pad itself away from the system bars.
        val bottomSystemInset: Dp = panelMetrics.bottomSystemInset
        val leftSystemInset: Dp = panelMetrics.leftSystemInset
        val rightSystemInset: Dp = panelMetrics.rightSystemInset
        // The return type is a non-null SearchKind even though the state is nullable, so
        // activeKindOf decides which kind stands in when no kind is active.
        val kind: SearchKind = activeKindOf(state = activeKind)
        // Resolves the chosen provider for each of the three kinds, not just the active one, so
        // the bar can show all three at once. Each call gets every list and type index and selects
        // by kind.
        val provider: SearchProvider =
            activeProviderFor(
                webProviders = webProviders,
                dictProviders = dictProviders,
                wikiProviders = wikiProviders,
                webType = webType,
                dictType = dictType,
                wikiType = wikiType,
                kind = SearchKind.Web,
            )
        val provider1: SearchProvider =
            activeProviderFor(
                webProviders = webProviders,
                dictProviders = dictProviders,
                wikiProviders = wikiProviders,
                webType = webType,
                dictType = dictType,
                wikiType = wikiType,
                kind = SearchKind.Dict,
            )
        val provider2: SearchProvider =
            activeProviderFor(
                webProviders = webProviders,
                dictProviders = dictProviders,
                wikiProviders = wikiProviders,
                webType = webType,
                dictType = dictType,
                wikiType = wikiType,
                kind = SearchKind.Wiki,
            )
        // Created anew on every composition, not remembered.
        val onOpenExternal: () -> Unit = {
            openInBrowser(context, currentUrlOf(state = currentUrl))
        }
        // Keyed on the state holders and searchText, so the lambda survives recompositions while
        // those stay the same. selectKind reads the holders' current values when the lambda is
        // invoked, not when it was created.
        val onSelect =
            androidx.compose.runtime.remember(
                activeKind,
                currentType,
                webType,
                dictType,
                wikiType,
                currentUrl,
                searchText,
            ) {
                { selected: SearchKind ->
                    selectKind(
                        searchText,
                        activeKind,
                        webType,
                        dictType,
                        wikiType,
                        currentType,
                        currentUrl,
                        selected,
                    )
                }
            }
        // Remembered with no keys, so the lambda is built once and keeps the expandedKind holder
        // it first captured.
        val onToggle =
            androidx.compose.runtime.remember {
                { k: SearchKind -> toggleExpanded(expandedKind = expandedKind, kind = k) }
            }
        val kind1: SearchKind? = expandedKindOf(state = expandedKind)
        // Clearing the expanded kind makes kind1 null on the next composition. Like onToggle, this
        // lambda is created once without keys.
        val onDismiss =
            androidx.compose.runtime.remember { { expandedKind.value = null } }
        // rowAction is a new ApplyProviderAction on each composition. Picking a provider row goes
        // through it to applyProvider, using the same shared state as onSelect and onToggle.
        SearchBottomBar(
            palette = palette,
            bottomSystemInset = bottomSystemInset,
            leftSystemInset = leftSystemInset,
            rightSystemInset = rightSystemInset,
            activeKind = kind,
            webProvider = provider,
            dictProvider = provider1,
            wikiProvider = provider2,
            onClose = onClose,
            onOpenExternal = onOpenExternal,
            onSelect = onSelect,
            onToggle = onToggle,
            expandedKind = kind1,
            onDismiss = onDismiss,
            providersByKind = SearchProvidersByKind(webProviders, dictProviders, wikiProviders),
            rowAction =
                ApplyProviderAction(
                    settings = settings,
                    webType = webType,
                    dictType = dictType,
                    wikiType = wikiType,
                    searchText = searchText,
                    activeKind = activeKind,
                    currentType = currentType,
                    currentUrl = currentUrl,
                    expandedKind = expandedKind,
                ),
        )
    }
}

/*
 * Wraps the overlay's shared search state in a function object so that a provider row can take a
 * plain (provider, kind) callback. Each call passes the captured state, the chosen provider and
 * the kind on to applyProvider.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralderel.talsarex.bigbang.data.BigBangSettings

internal class ApplyProviderAction(
    private val settings: BigBangSettings,
    private val webType: MutableIntState,
    private val dictType: MutableIntState,
    private val wikiType: MutableIntState,
    private val searchText: String,
    private val activeKind: MutableState<SearchKind?>,
    private val currentType: MutableIntState,
    private val currentUrl: MutableState<String>,
    private val expandedKind: MutableState<SearchKind?>,
) : (SearchProvider, SearchKind) -> Unit {
    /**
     * The arguments are positional, so their order must match applyProvider's parameters. Swapping
     * two entries of the same type, such as webType and dictType, would still compile.
     */
    override fun invoke(provider: SearchProvider, kind: SearchKind) {
        applyProvider(
            settings,
            webType,
            dictType,
            wikiType,
            searchText,
            activeKind,
            currentType,
            currentUrl,
            expandedKind,
            provider,
            kind,
        )
    }
}

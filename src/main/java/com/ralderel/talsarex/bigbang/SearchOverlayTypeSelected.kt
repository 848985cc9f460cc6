/*
 * Binds the overlay's query and shared states into a callback that takes only a kind, and
 * delegates to updateCurrentTypeFor. searchText is copied in when the instance is built, so a new
 * query needs a new instance. The states are shared references, so any writes updateCurrentTypeFor
 * makes to them reach every holder.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SearchOverlayTypeSelected(
    private val searchText: String,
    private val activeKindState: MutableState<SearchKind>,
    private val webTypeState: MutableIntState,
    private val dictTypeState: MutableIntState,
    private val wikiTypeState: MutableIntState,
    private val currentTypeState: MutableIntState,
    private val currentUrlState: MutableState<String>
) : (SearchKind) -> Unit {
    override fun invoke(kind: SearchKind) {
        updateCurrentTypeFor(
            query = searchText,
            activeKindState = activeKindState,
            webTypeState = webTypeState,
            dictTypeState = dictTypeState,
            wikiTypeState = wikiTypeState,
            currentTypeState = currentTypeState,
            currentUrlState = currentUrlState,
            kind = kind
        )
    }
}

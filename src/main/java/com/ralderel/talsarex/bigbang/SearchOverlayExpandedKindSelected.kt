/*
 * Marks the given kind as expanded by writing it into the shared expandedKindState, replacing any
 * previous value.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableState

internal class SearchOverlayExpandedKindSelected(
    private val expandedKindState: MutableState<SearchKind?>
) : (SearchKind) -> Unit {
    override fun invoke(kind: SearchKind) {
        expandedKindState.value = kind
    }
}

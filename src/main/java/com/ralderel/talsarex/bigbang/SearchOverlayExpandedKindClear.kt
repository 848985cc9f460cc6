/*
 * Collapses any expanded kind by setting the shared expandedKindState to null.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableState

internal class SearchOverlayExpandedKindClear(
    private val expandedKindState: MutableState<SearchKind?>
) : () -> Unit {
    override fun invoke() {
        expandedKindState.value = null
    }
}

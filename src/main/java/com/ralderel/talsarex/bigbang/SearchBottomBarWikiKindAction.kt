/*
 * Routes a tap on the wiki kind to the long-press callback if Wiki is already active, and to the
 * click callback otherwise.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWikiKindAction(
    private val activeKind: SearchKind,
    private val onKindLongPress: (SearchKind) -> Unit,
    private val onKindClick: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        // activeKind is captured at construction, not read live.
        if (activeKind == SearchKind.Wiki) {
            onKindLongPress.invoke(SearchKind.Wiki)
        } else {
            onKindClick.invoke(SearchKind.Wiki)
        }
    }
}

/*
 * Routes a tap on the web kind to the long-press callback if Web is already active, and to the
 * click callback otherwise.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWebKindAction(
    private val activeKind: SearchKind,
    private val onKindLongPress: (SearchKind) -> Unit,
    private val onKindClick: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        // activeKind is captured at construction, not read live.
        if (activeKind == SearchKind.Web) {
            onKindLongPress.invoke(SearchKind.Web)
        } else {
            onKindClick.invoke(SearchKind.Web)
        }
    }
}

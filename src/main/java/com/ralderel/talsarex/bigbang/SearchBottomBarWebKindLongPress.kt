/*
 * Forwards a long press on the web kind to onKindLongPress with Web.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWebKindLongPress(
    private val onKindLongPress: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        onKindLongPress.invoke(SearchKind.Web)
    }
}

/*
 * Forwards a long press on the wiki kind to onKindLongPress with Wiki.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWikiKindLongPress(
    private val onKindLongPress: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        onKindLongPress.invoke(SearchKind.Wiki)
    }
}

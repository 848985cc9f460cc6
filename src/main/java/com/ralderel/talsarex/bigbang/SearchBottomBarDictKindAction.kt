/*
 * Routes a tap on the dictionary kind to the long-press callback if Dict is already active, and to
 * the click callback otherwise.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarDictKindAction(
    private val activeKind: SearchKind,
    private val onKindLongPress: (SearchKind) -> Unit,
    private val onKindClick: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        // activeKind is fixed when the instance is built, so a stale instance compares against an
        // old kind.
        if (activeKind == SearchKind.Dict) {
            onKindLongPress.invoke(SearchKind.Dict)
        } else {
            onKindClick.invoke(SearchKind.Dict)
        }
    }
}

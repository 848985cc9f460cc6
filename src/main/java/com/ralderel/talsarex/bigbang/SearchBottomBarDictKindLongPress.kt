/*
 * Forwards a long press on the dictionary kind to onKindLongPress with Dict.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarDictKindLongPress(
    private val onKindLongPress: (SearchKind) -> Unit
) : () -> Unit {
    override fun invoke() {
        onKindLongPress.invoke(SearchKind.Dict)
    }
}

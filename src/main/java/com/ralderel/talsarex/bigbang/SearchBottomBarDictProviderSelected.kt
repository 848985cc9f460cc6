/*
 * Turns a one-argument provider choice into onProviderSelected by pairing the chosen provider with
 * the Dict kind.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarDictProviderSelected(
    private val onProviderSelected: (SearchProvider, SearchKind) -> Unit
) : (SearchProvider) -> Unit {
    override fun invoke(it: SearchProvider) {
        onProviderSelected.invoke(it, SearchKind.Dict)
    }
}

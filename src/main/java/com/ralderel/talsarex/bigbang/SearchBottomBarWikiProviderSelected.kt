/*
 * Turns a one-argument provider choice into onProviderSelected by pairing the chosen provider with
 * the Wiki kind.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWikiProviderSelected(
    private val onProviderSelected: (SearchProvider, SearchKind) -> Unit
) : (SearchProvider) -> Unit {
    override fun invoke(it: SearchProvider) {
        onProviderSelected.invoke(it, SearchKind.Wiki)
    }
}

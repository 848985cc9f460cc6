/*
 * Turns a one-argument provider choice into onProviderSelected by pairing the chosen provider with
 * the Web kind.
 */
package com.ralderel.talsarex.bigbang

internal class SearchBottomBarWebProviderSelected(
    private val onProviderSelected: (SearchProvider, SearchKind) -> Unit
) : (SearchProvider) -> Unit {
    override fun invoke(it: SearchProvider) {
        onProviderSelected.invoke(it, SearchKind.Web)
    }
}

/*
 * Maps a search kind to its provider list, giving the bottom bar one lookup function over the
 * three lists. The exhaustive when over SearchKind returns the matching list itself, not a copy.
 */
package com.ralderel.talsarex.bigbang

internal class SearchProvidersByKind(
    private val webProviders: List<SearchProvider>,
    private val dictProviders: List<SearchProvider>,
    private val wikiProviders: List<SearchProvider>,
) : (SearchKind) -> List<SearchProvider> {
    override fun invoke(kind: SearchKind): List<SearchProvider> {
        return when (kind) {
            SearchKind.Web -> webProviders
            SearchKind.Dict -> dictProviders
            SearchKind.Wiki -> wikiProviders
        }
    }
}

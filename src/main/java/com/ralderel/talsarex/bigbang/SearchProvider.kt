/*
 * Pairs a provider type number with its title and icon resource ids.
 */
package com.ralderel.talsarex.bigbang

internal data class SearchProvider(
    val type: Int,
    val titleRes: Int,
    val iconRes: Int,
)

package com.ralderel.talsarex.bigbang

/**
 * The three kinds of lookup the search overlay offers, one button each in its bottom bar: web
 * search types sit below 16, wiki types in 16..255 and dictionary types from 256 up.
 */
internal enum class SearchKind {
    Web,
    Dict,
    Wiki,
}

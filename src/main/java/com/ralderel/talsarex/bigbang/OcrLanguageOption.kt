package com.ralderel.talsarex.bigbang

/**
 * As a data class, options with the same title and value compare equal.
 */
internal data class OcrLanguageOption(val title: String, val value: String)

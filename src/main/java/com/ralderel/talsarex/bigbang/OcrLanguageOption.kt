/*
 * Holds one selectable option as a title string and its value string.
 */
package com.ralderel.talsarex.bigbang

data class OcrLanguageOption(val title: String, val value: String)

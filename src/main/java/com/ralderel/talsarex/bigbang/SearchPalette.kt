/*
 * Groups the colours of the search UI: panel and bar backgrounds, selection, borders, dividers,
 * text, icon tint and accents.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.ui.graphics.Color

internal data class SearchPalette(
    val panel: Color,
    val topBar: Color,
    val bottomBar: Color,
    val selectedBackground: Color,
    val border: Color,
    val divider: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val iconTint: Color,
    val accent: Color,
    val accentSoft: Color,
)

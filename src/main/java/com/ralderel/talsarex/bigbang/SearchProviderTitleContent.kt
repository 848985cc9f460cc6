/*
 * Shows a search provider's localized title at 13 sp in the palette's primary text colour.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

/**
 * Holds no state of its own; the provider and palette stay fixed for each instance.
 */
private class SearchProviderTitleContent(
    val item: SearchProvider,
    val palette: SearchPalette
) {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(item.titleRes),
            color = palette.primaryText,
            fontSize = 13.sp
        )
    }
}

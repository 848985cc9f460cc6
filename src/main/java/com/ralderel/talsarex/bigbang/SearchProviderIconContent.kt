/*
 * Draws a search provider's icon in a fixed 27 dp square, labelled with the provider's title
 * string for accessibility.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

private class SearchProviderIconContent(
    val item: SearchProvider
) {
    @Composable
    operator fun invoke() {
        // The description uses the same titleRes string that the title text shows, so screen
        // readers announce the provider's name.
        Image(
            painter = painterResource(item.iconRes),
            contentDescription = stringResource(item.titleRes),
            modifier = Modifier.size(27.dp)
        )
    }
}

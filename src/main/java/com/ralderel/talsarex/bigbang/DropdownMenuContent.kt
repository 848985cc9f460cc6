/*
 * Wraps dropdown menu items in a Box that stacks a blur view under them, so the items draw over
 * the backdrop.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun ColumnScope.DropdownMenuContent(
    content: @Composable ColumnScope.() -> Unit
) {
    Box {
        // Blurred backdrop sized to the menu items drawn above it.
        AndroidView(
            factory = TalsaRexBlurMenuFactory,
            modifier = Modifier.matchParentSize()
        )
        // The Column sets the Box's size, and matchParentSize then stretches the backdrop to match
        // it.
        Column {
            content()
        }
    }
}

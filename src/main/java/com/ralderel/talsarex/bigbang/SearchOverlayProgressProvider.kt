/*
 * Supplies the current progress on each call by reading progress.floatValue at that moment.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.MutableFloatState

internal class SearchOverlayProgressProvider(
    private val progress: MutableFloatState
) : () -> Float {
    override fun invoke(): Float {
        return progress.floatValue
    }
}

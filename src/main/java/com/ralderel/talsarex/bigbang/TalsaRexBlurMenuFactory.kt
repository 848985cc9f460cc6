/*
 * Singleton factory that returns a new TalsaRexBlurMenuFrameLayout per Context;
 * DropdownMenuContent passes it to AndroidView.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context

internal object TalsaRexBlurMenuFactory : (Context) -> TalsaRexBlurMenuFrameLayout {
    override fun invoke(it: Context): TalsaRexBlurMenuFrameLayout {
        return TalsaRexBlurMenuFrameLayout(it)
    }
}

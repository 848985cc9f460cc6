/*
 * Singleton factory that returns a new TalsaRexBlurFrameLayout for each Context it is given.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context

internal object FloatingPanelFrameFactory : (Context) -> TalsaRexBlurFrameLayout {
    override fun invoke(context: Context): TalsaRexBlurFrameLayout {
        return TalsaRexBlurFrameLayout(context)
    }
}

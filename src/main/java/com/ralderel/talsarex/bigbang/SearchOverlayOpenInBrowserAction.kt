/*
 * Passes the URL stored in currentUrl to openInBrowser. The URL is read at invoke time, so the
 * latest value is used.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SearchOverlayOpenInBrowserAction(
    private val context: Context,
    private val currentUrl: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        openInBrowser(context, currentUrl.value)
    }
}

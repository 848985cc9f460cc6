/*
 * Runs on each AndroidView update: it reapplies the settings, brings the view in line with
 * currentUrl, and refreshes the back and forward flags.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class SearchWebViewUpdate(
    private val currentUrl: MutableState<String>,
    private val webViewRef: MutableState<WebView?>,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
) : (WebView) -> Unit {
    override fun invoke(view: WebView) {
        configureSearchWebView(view)
        // Loads only on a mismatch, so a page whose URL already equals the state, such as one the
        // client just recorded on finishing, is not reloaded.
        if (view.url != currentUrlOf(state = currentUrl)) {
            view.loadUrl(currentUrlOf(state = currentUrl))
        }
        syncNavigationState(webViewRef, canGoBack, canGoForward)
    }
}

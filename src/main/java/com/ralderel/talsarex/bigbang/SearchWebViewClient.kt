/*
 * Keeps the shared URL, progress and navigation flags in step with the WebView's navigation, and
 * closes the overlay when the renderer process dies. SearchWebChromeClient updates progress while
 * a page loads; this client sets progress to 1 once the page finishes.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class SearchWebViewClient(
    private val currentUrl: MutableState<String>,
    private val progress: MutableFloatState,
    private val webViewRef: MutableState<WebView?>,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
    private val onClose: () -> Unit,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // Records the requested URL but returns false, so the WebView still loads it itself. A
        // null request or URL writes back the existing value, leaving the state unchanged.
        val url: String? = request?.url?.toString()
        setCurrentUrl(currentUrl, url ?: currentUrlOf(currentUrl))
        return false
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        // Uses the same null fallback as for requests, and then sets progress to exactly 1.
        setCurrentUrl(currentUrl, url ?: currentUrlOf(currentUrl))
        setProgress(progress, 1f)
        syncNavigationState(webViewRef, canGoBack, canGoForward)
    }

    // Close the overlay instead of letting the app crash when the renderer dies.
    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?,
    ): Boolean {
        // Posted instead of called directly, so onClose runs after this callback has returned.
        // Returning true reports the loss as handled.
        view?.post { onClose() }
        return true
    }
}

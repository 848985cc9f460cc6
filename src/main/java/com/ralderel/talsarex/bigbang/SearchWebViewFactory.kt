/*
 * Builds the search WebView the first time Compose needs it. It creates the view, publishes it
 * through webViewRef and onWebViewChanged, applies settings, attaches both clients over the shared
 * state, and starts loading the current URL.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class SearchWebViewFactory(
    private val onWebViewChanged: (WebView) -> Unit,
    private val webViewRef: MutableState<WebView?>,
    private val progress: MutableFloatState,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
    private val currentUrl: MutableState<String>,
    private val onClose: () -> Unit,
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        val view = WebView(context)
        // The reference is set before any client is attached or any page loads, so
        // syncNavigationState, which reads webViewRef rather than the view argument, finds this
        // view from the first callback.
        setWebViewRef(ref = webViewRef, view = view)
        onWebViewChanged(view)
        configureSearchWebView(view)
        view.webChromeClient =
            SearchWebChromeClient(
                progress = progress,
                webViewRef = webViewRef,
                canGoBack = canGoBack,
                canGoForward = canGoForward,
            )
        view.webViewClient =
            SearchWebViewClient(
                currentUrl = currentUrl,
                progress = progress,
                webViewRef = webViewRef,
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                onClose = onClose,
            )
        // Loading comes last, so both clients are already attached and record progress and the
        // final URL of this first page.
        view.loadUrl(currentUrlOf(state = currentUrl))
        return view
    }
}

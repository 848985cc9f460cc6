/*
 * Feeds WebView load progress into shared Compose state. Each callback turns the 0–100 integer
 * into a 0–1 fraction (for example, 45 becomes 0.45) and refreshes the back and forward flags from
 * the view held in webViewRef.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class SearchWebChromeClient(
    private val progress: MutableFloatState,
    private val webViewRef: MutableState<WebView?>,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        setProgress(state = progress, value = newProgress / 100f)
        syncNavigationState(webViewRef, canGoBack, canGoForward)
    }
}

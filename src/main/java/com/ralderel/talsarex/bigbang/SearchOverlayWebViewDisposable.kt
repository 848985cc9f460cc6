/*
 * On dispose, it first reports null through onWebViewChanged, then stops the held WebView,
 * unparents it and destroys it.
 */
package com.ralderel.talsarex.bigbang

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// Detaches and destroys the overlay's WebView when it leaves the composition.
class SearchOverlayWebViewDisposable(
    private val onWebViewChanged: (WebView?) -> Unit,
    private val webViewRef: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        onWebViewChanged.invoke(null)
        webViewRef.value?.let { view ->
            view.stopLoading()
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }
        // Clearing the reference turns the back, forward and reload actions into no-ops.
        webViewRef.value = null
    }
}

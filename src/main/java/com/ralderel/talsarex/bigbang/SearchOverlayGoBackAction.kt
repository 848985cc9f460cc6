/*
 * Sends a back navigation to the WebView held in webViewRef, and does nothing while it is null.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class SearchOverlayGoBackAction(
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        webViewRef.value?.goBack()
    }
}

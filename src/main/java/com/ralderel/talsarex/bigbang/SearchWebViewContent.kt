/*
 * Hosts the search WebView in Compose through AndroidView. A factory creates and wires the view
 * once, and an update step runs on later passes. Both are function objects built over the same
 * shared state, so the attached clients and the update step read and write the same currentUrl,
 * progress and navigation flags.
 */
package com.ralderel.talsarex.bigbang

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

internal class SearchWebViewContent(
    private val onWebViewChanged: (WebView) -> Unit,
    private val currentUrl: MutableState<String>,
    private val onClose: () -> Unit,
    private val webViewRef: MutableState<WebView?>,
    private val progress: MutableFloatState,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(bodyModifier: Modifier) {
        // AndroidView calls the factory only when it creates the view, so a new factory built
        // after a key changes does not replace a WebView that already exists.
        val factory =
            androidx.compose.runtime.remember(onWebViewChanged, currentUrl, onClose) {
                SearchWebViewFactory(
                    onWebViewChanged = onWebViewChanged,
                    webViewRef = webViewRef,
                    progress = progress,
                    canGoBack = canGoBack,
                    canGoForward = canGoForward,
                    currentUrl = currentUrl,
                    onClose = onClose,
                )
            }
        // AndroidView runs the update after composition and again whenever state read inside it
        // changes. This is how a new currentUrl value reaches the live view.
        val update =
            androidx.compose.runtime.remember(currentUrl) {
                SearchWebViewUpdate(
                    currentUrl = currentUrl,
                    webViewRef = webViewRef,
                    canGoBack = canGoBack,
                    canGoForward = canGoForward,
                )
            }
        AndroidView(
            modifier = bodyModifier,
            factory = factory,
            update = update,
        )
    }
}

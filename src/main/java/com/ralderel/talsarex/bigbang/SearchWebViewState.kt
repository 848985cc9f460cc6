package com.ralderel.talsarex.bigbang

import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

// Reads and writes of the search overlay's web view state holders, for its web view clients.

internal fun currentUrlOf(state: MutableState<String>): String = state.value

internal fun setCurrentUrl(state: MutableState<String>, url: String) {
    state.value = url
}

internal fun setProgress(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

internal fun setWebViewRef(ref: MutableState<WebView?>, view: WebView?) {
    ref.value = view
}

/** Copies the web view's back and forward history state; nothing while no view is attached. */
internal fun syncNavigationState(
    webViewRef: MutableState<WebView?>,
    canGoBack: MutableState<Boolean>,
    canGoForward: MutableState<Boolean>,
) {
    val view = webViewRef.value ?: return
    canGoBack.value = view.canGoBack()
    canGoForward.value = view.canGoForward()
}

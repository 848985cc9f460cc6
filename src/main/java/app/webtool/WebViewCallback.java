/*
 * Events that SimpleWebView reports to its owner; SingleWebPanel implements them and checks each
 * view against its current one.
 */
package app.webtool;

import android.webkit.WebView;

import com.talsarex.features.web.SimpleWebView;

public interface WebViewCallback {

    void onRenderProcessGone(WebView webView);

    void onPageCommitVisible(WebView webView, String url);

    /**
     * Default empty bodies let implementers skip onPageStarted and onProgressChanged.
     */
    default void onPageStarted(WebView view, String url) {
    }

    void onPageFinished(WebView webView);

    void onWebViewIdle();

    default void onProgressChanged(WebView view, int newProgress) {
    }

    void onPageLoadStarted(SimpleWebView webView, String url);

    void onReceivedTitle(WebView webView, String title);
}

/*
 * Handles the string returned by a JavaScript evaluation in a SimpleWebView, keyed by the request
 * id and url it was issued for.
 */
package app.webtool;

import android.webkit.ValueCallback;

import com.talsarex.features.web.SimpleWebView;

public final class JsResultCallback implements ValueCallback {
    public final SimpleWebView webView;
    public final String url;
    public final int requestId;

    public JsResultCallback(SimpleWebView webView,
            int requestId,
            String url) {
        this.webView = webView;
        this.requestId = requestId;
        this.url = url;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        // A result for an older request or page is ignored; for the current one, anything but the
        // exact text "true", null included, counts as failure.
        if (this.webView.isCurrentSelection(this.requestId, this.url) && !"true".equals(result)) {
            this.webView.selectionScriptInstalled = false;
            this.webView.showCopyFailure(this.requestId, this.url);
        }
    }
}

package app.webtool;

import android.webkit.ValueCallback;

import com.talsarex.features.web.SimpleWebView;

/**
 * Result of asking the page's selection runtime to start a selection at a point. Only the exact
 * result "true" starts it (for a request that is still the current one); anything else reports
 * the copy failure.
 */
public final class SelectionStartCallback implements ValueCallback {
    public final SimpleWebView panel;
    public final int token;
    public final String selector;

    public SelectionStartCallback(SimpleWebView panel, int token, String selector) {
        this.panel = panel;
        this.token = token;
        this.selector = selector;
    }

    @Override
    public final void onReceiveValue(Object value) {
        if ("true".equals(value)) {
            if (panel.isCurrentSelection(token, selector)) {
                panel.selecting = true;
            }
            return;
        }
        panel.showCopyFailure(token, selector);
    }
}

/*
 * Starts a text selection at a point in the page through the selection runtime. It does nothing
 * unless the panel still treats this token and selector as current. If the runtime isn't
 * installed, or evaluation throws, it reports a copy failure instead.
 */
package app.webtool;

import com.talsarex.features.web.SimpleWebView;

import org.json.JSONObject;

public final class SelectionStartTask implements Runnable {
    public final String selector;
    public final int token;
    public final SimpleWebView webView;
    public final String label;
    public final float x;
    public final float y;

    public SelectionStartTask(SimpleWebView panel, int token, String selector, float x, float y, String label) {
        this.webView = panel;
        this.token = token;
        this.selector = selector;
        this.x = x;
        this.y = y;
        this.label = label;
    }

    @Override
    public final void run() {
        String quotedLabel = SimpleWebView.selectionScript;
        SimpleWebView panel = this.webView;
        int token = this.token;
        String selector = this.selector;
        if (panel.isCurrentSelection(token, selector)) {
            if (!panel.selectionScriptInstalled) {
                panel.showCopyFailure(token, selector);
                return;
            }
            try {
                // JSONObject.quote makes the label and selector valid JavaScript string literals.
                // The script returns true only if window.__SC_SEL exists, has version 2 and its
                // start call returns exactly true.
                panel.evaluateJavascript("(function(){var s=window.__SC_SEL;return !!s&&s.version===2&&s.start(" + this.x + "," + this.y + "," + JSONObject.quote(this.label) + "," + JSONObject.quote(selector) + ")===true;})()", new SelectionStartCallback(panel, token, selector));
            } catch (Throwable throwable) {
                panel.selectionScriptInstalled = false;
                panel.showCopyFailure(token, selector);
            }
        }
    }
}

/*
 * Receives selection events from page script as a JavaScript interface on a SimpleWebView and
 * passes the work to WebSelectionTask on the main thread. The action codes are 0 copy, 1 selection
 * changed, 2 cut, 3 cleared and 4 paste. Request ids are checked against the view's selectionText,
 * or consumed through tryConsumeSelection, before anything is posted.
 */
package app.webtool;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talsarex.features.web.SimpleWebView;

import android.os.Handler;
import android.os.Looper;

/**
 * JavaScript interface for the page's selection helper. Its methods are called off the UI thread,
 * so UI work is posted to the main thread.
 */
public final class SelectionBridge {
    public final SimpleWebView webView;

    public SelectionBridge(SimpleWebView simpleWebView) {
        this.webView = simpleWebView;
    }

    @JavascriptInterface
    public boolean copy(String str, String str2) {
        if (str2 == null) {
            str2 = "";
        }
        // Returns false to the page for empty text, text over 200000 characters, or an id that
        // tryConsumeSelection rejects. True means the clipboard write was queued, not that it has
        // finished.
        if (!TextUtils.isEmpty(str2) && str2.length() <= 200000 && SimpleWebView.tryConsumeSelection(this.webView, str)) {
            new Handler(Looper.getMainLooper()).post(new WebSelectionTask(this, str2, 0));
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean cut(String str, String str2) {
        if (str2 == null) {
            str2 = "";
        }
        if (!TextUtils.isEmpty(str2) && str2.length() <= 200000 && SimpleWebView.tryConsumeSelection(this.webView, str)) {
            new Handler(Looper.getMainLooper()).post(new WebSelectionTask(this, str2, 2));
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void onCleared(String str) {
        new Handler(Looper.getMainLooper()).post(new WebSelectionTask(this, str, 3));
    }

    @JavascriptInterface
    public void onSelectionChanged(String requestId) {
        if (!TextUtils.isEmpty(requestId) && TextUtils.equals(requestId, this.webView.selectionText)) {
            new Handler(Looper.getMainLooper()).post(new WebSelectionTask(this, requestId, 1));
        }
    }

    @JavascriptInterface
    public boolean requestPaste(String requestId) {
        if (!SimpleWebView.tryConsumeSelection(this.webView, requestId)) {
            return false;
        }
        // selectionToken is set before posting, so the task and PasteResultCallback can later tell
        // whether this request is still the current one.
        this.webView.selectionToken = requestId;
        new Handler(Looper.getMainLooper()).post(new WebSelectionTask(this, requestId, 4));
        return true;
    }
}

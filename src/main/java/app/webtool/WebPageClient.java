/*
 * Serves as the WebViewClient for a SimpleWebView host (mode 0), its popup views (mode 1), and, in
 * other modes, an owner cast to MyAbstract, which onRenderProcessGone finishes. In mode 0 the
 * callbacks keep the host's navigation record: onPageStarted opens a navigation or records a
 * redirect, onPageCommitVisible and main-frame errors close it, and each step is logged with the
 * host's label and elapsed time. Every mode-0 page start also resets the host's selection-script
 * state, and commits clear its selection. Mode 1 routes popup urls through
 * handlePopupShouldOverrideUrl and stops the popup's load when that returns true. Mode 0 events
 * are forwarded to the host callback when it is set.
 */
package app.webtool;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dispatch.TaskRunnable;
import webtask.WebViewTask;

import com.talsarex.features.web.SimpleWebView;
import com.talsarex.ui.activity.MyAbstract;

public final class WebPageClient extends WebViewClient {
    public final int mode;
    /**
     * Cast to SimpleWebView in modes 0 and 1 and to MyAbstract in the default branch of
     * onRenderProcessGone, so the owner's type must match the mode.
     */
    public final KeyEvent.Callback owner;

    public WebPageClient(KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        switch (this.mode) {
            case 0:
                super.onPageCommitVisible(webView, url);
                SimpleWebView host = (SimpleWebView) this.owner;
                Log.i("SimpleWebView", host.navLabel() + " committed" + host.navigationElapsedSuffix() + ": " + url);
                // A visible commit ends the pending navigation, so later progress is no longer
                // logged and the next onPageStarted opens a new navigation id.
                host.navPending = false;
                // Selection state from the previous document is cleared once the new one is
                // visible.
                host.clearSelectionState(null);
                if (((SimpleWebView) this.owner).callback != null) {
                    ((SimpleWebView) this.owner).callback.onPageCommitVisible(webView, url);
                }

                return;
            default:
                super.onPageCommitVisible(webView, url);
        }

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0:
                super.onPageFinished(webView, url);
                SimpleWebView host = (SimpleWebView) this.owner;
                Log.i("SimpleWebView", host.navLabel() + " finished" + host.navigationElapsedSuffix() + ": " + url);
                if (((SimpleWebView) this.owner).callback != null) {
                    ((SimpleWebView) this.owner).callback.onPageFinished(webView);
                }

                return;
            default:
                super.onPageFinished(webView, url);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.mode) {
            case 0:
                super.onPageStarted(view, url, favicon);
                SimpleWebView host = (SimpleWebView) this.owner;
                long now = SystemClock.elapsedRealtime();
                // No pending navigation means the host did not start this load itself, such as a
                // link tap or script navigation, so a new navigation record is opened here with
                // the next counter value as its id.
                if (!host.navPending) {
                    ++host.navCounter;
                    host.navId = host.navCounter;
                    host.navStartTime = now;
                    host.navEventTime = now;
                    host.navUrl = url;
                    host.navFinalUrl = url;
                    host.navPending = true;
                    // -10 lets the first progress report, even 0, pass the 10-point logging step
                    // in PopupChromeClient.
                    host.navStatus = -10;
                    Log.i("SimpleWebView", host.navLabel() + " started (web initiated): " + url);
                } else {
                    // A zero navEventTime marks a pending navigation with no start event recorded
                    // yet; any later start within the same navigation is logged as a redirect.
                    boolean firstStart = host.navEventTime == 0L;
                    if (firstStart) {
                        host.navEventTime = now;
                    }

                    // navFinalUrl tracks the latest url of the chain, while navUrl keeps the
                    // first, so errors can be matched against either.
                    host.navFinalUrl = url;
                    Log.i("SimpleWebView", host.navLabel() + (firstStart ? " started" : " redirected") + host.navigationElapsedSuffix() + ": " + url);
                }

                // Incremented on every start, redirects included, and all per-page script state is
                // reset: the new document has no selection script yet, and results of an install
                // still running for the old one are ignored.
                ++((SimpleWebView) this.owner).scriptSeq;
                ((SimpleWebView) this.owner).selectionScriptInstalled = false;
                ((SimpleWebView) this.owner).selectionScriptInstalling = false;
                ((SimpleWebView) this.owner).cancelSelectionRequest();
                if (((SimpleWebView) this.owner).callback != null) {
                    ((SimpleWebView) this.owner).callback.onPageStarted(view, url);
                }

                return;
            case 1:
                super.onPageStarted(view, url, favicon);
                // An empty url is passed to the popup handler as a null Uri.
                Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
                // When the handler returns true the popup's own load is stopped; a failure of
                // stopLoading is swallowed.
                if (SimpleWebView.handlePopupShouldOverrideUrl((SimpleWebView) this.owner, view, uri)) {
                    try {
                        view.stopLoading();
                    } catch (Throwable ignored) {
                        return;
                    }
                }

                return;
            default:
                super.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        switch (this.mode) {
            case 0:
                // Only main-frame errors are logged or can end a navigation; subresource errors
                // leave the navigation record untouched.
                if (request != null && request.isForMainFrame()) {
                    String urlText = request.getUrl() != null ? request.getUrl().toString() : "";
                    int errorCode = error != null ? error.getErrorCode() : -1;
                    CharSequence desc = error != null ? error.getDescription() : "";
                    // A few common WebView error codes are given names for the log; every other
                    // code, including -1 when error is null, is logged as UNKNOWN or OTHER.
                    String errorName = errorCode == -8 ? "TIMEOUT" : (errorCode == -6 ? "CONNECT" : (errorCode == -2 ? "HOST_LOOKUP" : (errorCode == -1 ? "UNKNOWN" : "OTHER")));
                    // The builder supplies the closing parenthesis and the rest of the log text,
                    // for example "code=-2 (HOST_LOOKUP), description=..., url=..." once joined
                    // with the opening part.
                    StringBuilder details = (new StringBuilder()).append(errorName).append("), description=").append(desc).append(", url=");
                    SimpleWebView host = (SimpleWebView) this.owner;
                    Log.i("SimpleWebView", host.navLabel() + " main-frame error" + host.navigationElapsedSuffix() + ", code=" + errorCode + " (" + details + urlText);
                    // The pending navigation is ended only if the failed url is empty or matches
                    // its first or latest url, so an error for an unrelated load does not close
                    // it.
                    if (host.navPending && (TextUtils.isEmpty(urlText) || SimpleWebView.sameUrl(urlText, host.navUrl) || SimpleWebView.sameUrl(urlText, host.navFinalUrl))) {
                        host.navPending = false;
                    }

                    return;
                }
                break;
            default:
                super.onReceivedError(webView, request, error);
        }

    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (this.mode) {
            case 0:
                // didCrash is read only on Android O and later, where RenderProcessGoneDetail
                // provides it; older versions log false.
                Log.i("SimpleWebView", "renderer gone, didCrash=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()));
                if (((SimpleWebView) this.owner).callback != null) {
                    ((SimpleWebView) this.owner).callback.onRenderProcessGone(view);
                } else {
                    ((SimpleWebView) this.owner).post(new WebViewTask((SimpleWebView) this.owner, 2));
                }

                // Every branch returns true, which tells WebView the loss was handled so the app
                // process is not terminated along with the renderer.
                return true;
            case 1:
                Log.i("SimpleWebView", "popup renderer gone");
                ((SimpleWebView) this.owner).post(new TaskRunnable(23, this, view));
                return true;
            default:
                ((MyAbstract) this.owner).finish();
                return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.mode) {
            case 0:
                Log.i("SimpleWebView", "shouldOverrideUrlLoading(request)");
                // A null request or url returns true, so the load is cancelled; sub-frame loads
                // return false and proceed; main-frame loads proceed only if openExternalLink
                // returns false.
                return request != null && request.getUrl() != null ? (request.isForMainFrame() ? ((SimpleWebView) this.owner).openExternalLink(request.getUrl()) : false) : true;
            case 1:
                // Only main-frame popup navigations with a url reach the popup handler; all others
                // proceed.
                return request != null && request.isForMainFrame() && request.getUrl() != null ? SimpleWebView.handlePopupShouldOverrideUrl((SimpleWebView) this.owner, view, request.getUrl()) : false;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                Log.i("SimpleWebView", "shouldOverrideUrlLoading(String): " + url);
                // The older String overload gets no frame information, so every url in mode 0 goes
                // to openExternalLink, with an empty url passed as null.
                Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
                return ((SimpleWebView) this.owner).openExternalLink(uri);
            }
            case 1: {
                Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
                return SimpleWebView.handlePopupShouldOverrideUrl((SimpleWebView) this.owner, webView, uri);
            }
            default:
                // Any other mode never overrides, so the WebView loads every url itself.
                return false;
        }
    }

}

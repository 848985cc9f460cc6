/*
 * Serves as the WebChromeClient for both a SimpleWebView host (mode 0) and the popup views it
 * creates (mode 1); any other mode defers to the base class throughout. In mode 0, window-creation
 * requests build a separate WebView with restricted settings, register it on the host as
 * popupView, give it mode-1 page and chrome clients, schedule the host's popupMonitor task ten
 * seconds later, and pass it back through the WebViewTransport. Mode 0 also logs throttled load
 * progress into the host's navigation fields and forwards progress and titles to the host callback
 * when one is set. In mode 1, a window-close request is posted back to the host as a task.
 */
package app.webtool;

import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.dispatch.TaskRunnable;

import com.talsarex.features.web.SimpleWebView;

public final class PopupChromeClient extends WebChromeClient {
    /**
     * Selects the behaviour of each callback: 0 for the host view, 1 for a popup view created by
     * onCreateWindow.
     */
    public final int mode;
    public final SimpleWebView webView;

    public PopupChromeClient(SimpleWebView webView, int mode) {
        this.mode = mode;
        this.webView = webView;

    }

    @Override
    public void onCloseWindow(WebView view) {
        // The close is posted to the host's message queue rather than handled inside this
        // callback.
        switch (this.mode) {
            case 1:
                webView.post(new TaskRunnable(22, this, view));
                break;
            default:
                super.onCloseWindow(view);
        }

    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        switch (this.mode) {
            case 0:
                Log.i("SimpleWebView", "popup requested: gesture=" + isUserGesture + ", dialog=" + isDialog);
                // A popup is made only on a user gesture, while the view is alive and active, and with a
                // valid WebViewTransport.
                if (!webView.destroyed && webView.active && isUserGesture && resultMsg != null && resultMsg.obj instanceof WebView.WebViewTransport) {
                    boolean handled = false;
                    // Whatever popup the host holds is handed to destroyPopup before a new view is
                    // made, so at most one popup is set up per request.
                    webView.destroyPopup(null);
                    WebView popupView = null;

                    WebSettings popupSettings;
                    // Any failure while constructing or configuring the view is only logged;
                    // popupView stays null and the request returns false.
                    try {
                        WebView createdView = new WebView(webView.getContext());
                        popupSettings = createdView.getSettings();
                        popupSettings.setJavaScriptEnabled(true);
                        popupSettings.setDomStorageEnabled(true);
                        popupSettings.setSupportMultipleWindows(false);
                        popupSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                        popupSettings.setMediaPlaybackRequiresUserGesture(true);
                        popupSettings.setAllowFileAccess(false);
                        popupSettings.setAllowContentAccess(false);
                        popupView = createdView;
                    } catch (Throwable e) {
                        Log.i("SimpleWebView", "create popup catcher failed: " + e.getMessage());
                    }

                    // The host fields are set and the monitor is scheduled before the transport is
                    // used, so a transport failure can pass the same view to destroyPopup.
                    if (popupView != null) {
                        webView.popupView = popupView;
                        webView.popupCaptured = false;
                        popupView.setWebViewClient(new WebPageClient(webView, 1));
                        popupView.setWebChromeClient(new PopupChromeClient(webView, 1));
                        // The monitor task is kept in popupMonitor and runs 10000 ms later with
                        // the popup view as its argument.
                        webView.postDelayed(webView.popupMonitor = new TaskRunnable(21, webView, popupView), 10000L);

                        try {
                            // setWebView followed by sendToTarget is the WebView protocol for
                            // returning the new window; the result is true only if both complete.
                            WebView.WebViewTransport popupTransport = (WebView.WebViewTransport) resultMsg.obj;
                            popupTransport.setWebView(popupView);
                            resultMsg.sendToTarget();
                            handled = true;
                        } catch (Throwable e) {
                            Log.i("SimpleWebView", "popup transport failed: " + e.getMessage());
                            webView.destroyPopup(popupView);
                            handled = false;
                        }
                    }

                    return handled;
                } else {
                    Log.i("SimpleWebView", "popup rejected: no trusted user gesture or invalid transport");
                    return false;
                }
            // Popup views (mode 1) and any other mode use the base behaviour, which creates no
            // window.
            default:
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (this.mode) {
            case 0:
                super.onProgressChanged(view, newProgress);
                SimpleWebView host = webView;
                if (host.navPending) {
                    // Progress is clamped to 0..100 and logged only at 100 or once it has risen at
                    // least 10 points since the last logged value; for example, with navStatus 30,
                    // progress 35 is skipped and 41 is logged and stored.
                    int progress = Math.max(0, Math.min(newProgress, 100));
                    // WebPageClient sets navStatus to -10 at a web-initiated start, so a first
                    // progress of 0 meets the 10-point step and is logged.
                    if (progress == 100 || progress >= host.navStatus + 10) {
                        host.navStatus = progress;
                        Log.i("SimpleWebView", host.navLabel() + " progress=" + progress + host.navigationElapsedSuffix());
                    }
                }

                // The callback receives every progress value, not only the throttled ones that are
                // logged.
                if (webView.callback != null) {
                    webView.callback.onProgressChanged(view, newProgress);
                }
                break;
            default:
                super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (this.mode) {
            case 0:
                super.onReceivedTitle(view, title);
                if (webView.callback != null) {
                    webView.callback.onReceivedTitle(view, title);
                }
                break;
            default:
                super.onReceivedTitle(view, title);
        }
    }
}

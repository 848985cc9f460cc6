/*
 * Handles a popup window's URL at a later point. When run, it acts only if this popup is still the
 * panel's current one, so a task left over from a replaced popup does nothing. It destroys the
 * popup. Then, unless the panel is destroyed, it either loads the URL in the panel or opens the
 * Uri as an external link.
 */
package app.webtool;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.talsarex.features.web.SimpleWebView;

public final class PopupRedirectTask implements Runnable {
    public final boolean loadInPanel;
    public final SimpleWebView panel;
    public final WebView popupView;
    public final String url;
    public final Uri uri;

    public PopupRedirectTask(SimpleWebView panel, WebView popupView, boolean loadInPanel, String url, Uri uri) {
        this.panel = panel;
        this.popupView = popupView;
        this.loadInPanel = loadInPanel;
        this.url = url;
        this.uri = uri;
    }

    @Override
    public final void run() {
        SimpleWebView panel = this.panel;
        if (this.popupView == panel.popupView) {
            panel.destroyPopup(this.popupView);
            if (!panel.destroyed) {
                if (this.loadInPanel) {
                    Log.i("SimpleWebView", "popup redirected to current panel: " + this.url);
                    panel.scheduleLoad(this.url, false, false);
                } else {
                    panel.openExternalLink(this.uri);
                }
            }
        }
    }
}

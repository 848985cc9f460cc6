package webtask;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.talsarex.features.web.SimpleWebView;

// Work posted to a SimpleWebView. Kind 2: its renderer is gone and nobody handles that, so the
// view is taken out of its parent and destroyed, as a WebView in that state cannot be used again.
public final class WebViewTask implements Runnable {
    public final SimpleWebView webView;
    public final int kind;

    public WebViewTask(SimpleWebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
    }
}

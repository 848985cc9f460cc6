/*
 * Receives the result of installing the selection script in a SimpleWebView. It ignores results
 * once the panel is destroyed or when its token no longer equals scriptSeq. Otherwise it ends the
 * install, marks the script installed only when the result is the string "true", and takes any
 * queued start task off the panel and runs it once.
 */
package app.webtool;

import android.util.Log;
import android.webkit.ValueCallback;

import com.talsarex.features.web.SimpleWebView;

public final class SelectionInstallCallback implements ValueCallback {
    public final SimpleWebView panel;
    public final int token;

    public SelectionInstallCallback(SimpleWebView panel, int token) {
        this.panel = panel;
        this.token = token;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        SimpleWebView panel = this.panel;
        if (panel.destroyed || this.token != panel.scriptSeq) {
            return;
        }
        panel.selectionScriptInstalling = false;
        boolean ready = "true".equals(result);
        panel.selectionScriptInstalled = ready;
        if (!ready) {
            Log.i("SimpleWebView", "selection runtime install failed");
        }
        SelectionStartTask action = panel.pendingSelectionAction;
        panel.pendingSelectionAction = null;
        if (action != null) {
            action.run();
        }
    }
}

/*
 * Handles the value returned by the paste script that WebSelectionTask runs, showing a toast for
 * the outcome and ending the paste request by clearing selectionToken.
 */
package app.webtool;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;

/**
 * Receives the paste script's result and acts only while its request id is still the pending
 * selectionToken.
 */
public final class PasteResultCallback implements ValueCallback {
    public final SelectionBridge bridge;
    public final String text;

    public PasteResultCallback(SelectionBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        SelectionBridge bridge = this.bridge;
        String text = this.text;
        String result = (String) obj;
        if (TextUtils.equals(text, bridge.webView.selectionToken)) {
            bridge.webView.selectionToken = "";
            // evaluateJavascript delivers the result JSON-encoded, so string results arrive
            // wrapped in quotes. Any other value, such as no_view, ends the request without a
            // toast.
            if ("\"no_focus\"".equals(result)) {
                String focusRequired = bridge.webView.getContext().getString(R.string.web_selection_focus_required);
                ActionUtils.showToast(bridge.webView.getContext(), focusRequired);
                return;
            }
            if ("\"pasted\"".equals(result)) {
                String success = bridge.webView.getContext().getString(R.string.web_selection_paste_success);
                ActionUtils.showToast(bridge.webView.getContext(), success);
            }
        }
    }
}

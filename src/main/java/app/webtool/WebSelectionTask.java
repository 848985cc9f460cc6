/*
 * Runs on the main thread the selection work that SelectionBridge receives off it. The action code
 * picks copy (0), mark selecting (1), cut (2), clear (3) or paste (anything else). Copy and cut
 * write the given text to the clipboard. Paste reads the clipboard and sends the text back into
 * the page by script, with PasteResultCallback handling the reply. Request ids are checked again
 * against the view's current selectionText or selectionToken, because either may change between
 * the bridge call and this run.
 */
package app.webtool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.features.web.SimpleWebView;

import org.json.JSONObject;

import app.assist.ActionUtils;

public final class WebSelectionTask implements Runnable {
    public final int action;
    public final SelectionBridge bridge;
    public final String text;

    public WebSelectionTask(SelectionBridge bridge, String text, int action) {
        this.action = action;
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SelectionBridge bridge = this.bridge;
                // Nothing is written when the view was destroyed after the bridge queued the task;
                // copy and cut differ only in their toast.
                if (!bridge.webView.destroyed) {
                    String text = this.text;
                    SimpleWebView webView = bridge.webView;
                    if (SimpleWebView.copyToClipboard(webView.getContext(), text)) {
                        String string = webView.getContext().getString(R.string.txtcopied);
                        ActionUtils.showToast(webView.getContext(), string);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SelectionBridge bridge2 = this.bridge;
                String text2 = this.text;
                // Only the still-current selection id marks the view as selecting.
                if (TextUtils.equals(text2, bridge2.webView.selectionText)) {
                    bridge2.webView.selecting = true;
                    return;
                }
                return;
            case 2:
                SelectionBridge bridge3 = this.bridge;
                if (!bridge3.webView.destroyed) {
                    String text3 = this.text;
                    SimpleWebView webView2 = bridge3.webView;
                    if (SimpleWebView.copyToClipboard(webView2.getContext(), text3)) {
                        String string2 = webView2.getContext().getString(R.string.web_selection_cut_success);
                        ActionUtils.showToast(webView2.getContext(), string2);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                SelectionBridge bridge4 = this.bridge;
                String str = this.text;
                String selectionScript = SimpleWebView.selectionScript;
                // Clears the view's selection state for the given id.
                bridge4.webView.clearSelectionState(str);
                return;
            default:
                SelectionBridge bridge5 = this.bridge;
                String reqId = this.text;
                SimpleWebView webView3 = bridge5.webView;
                // Drops the paste if the view is gone or selectionToken no longer holds this
                // request id.
                if (webView3.destroyed || !TextUtils.equals(reqId, webView3.selectionToken)) {
                    return;
                }
                Context pasteContext = bridge5.webView.getContext();
                String clipText = "";
                try {
                    // Reads only the first clip item, coerced to text. Any Throwable, such as a
                    // missing permission or a bad item, is logged and treated as an empty
                    // clipboard.
                    ClipboardManager manager = (ClipboardManager) pasteContext.getSystemService("clipboard");
                    if (manager != null && manager.hasPrimaryClip()) {
                        ClipData data = manager.getPrimaryClip();
                        if (data != null && data.getItemCount() > 0) {
                            CharSequence value = data.getItemAt(0).coerceToText(pasteContext);
                            if (value != null) {
                                clipText = value.toString();
                            }
                        }
                    }
                } catch (Throwable t) {
                    Log.i("SimpleWebView", "read clipboard failed: " + t.getMessage());
                    clipText = "";
                }
                if (TextUtils.isEmpty(clipText)) {
                    // Clearing selectionToken ends the request, so a late result for this id is
                    // ignored.
                    bridge5.webView.selectionToken = "";
                    String emptyHint = bridge5.webView.getContext().getString(R.string.web_selection_clipboard_empty);
                    ActionUtils.showToast(bridge5.webView.getContext(), emptyHint);
                    return;
                }
                // 200000 is the same limit that SelectionBridge applies to copy and cut.
                if (clipText.length() > 200000) {
                    bridge5.webView.selectionToken = "";
                    String largeHint = bridge5.webView.getContext().getString(R.string.web_selection_clipboard_too_large);
                    ActionUtils.showToast(bridge5.webView.getContext(), largeHint);
                    return;
                }
                // JSONObject.quote turns the id and the clipboard text into escaped JS string
                // literals. If window.__SC_SEL is missing, the script returns no_view.
                bridge5.webView.evaluateJavascript(
                        "(function(){return window.__SC_SEL?__SC_SEL.insertText("
                                + JSONObject.quote(reqId) + ","
                                + JSONObject.quote(clipText) + "):'no_view';})()",
                        new PasteResultCallback(bridge5, reqId));
                return;
        }
    }
}

/*
 * Long-press handler shared by two views, chosen by kind. Kind 0 clears the dialpad's input field.
 * Any other kind treats the target as a SimpleWebView: a long press on a link or image copies its
 * URL and shows a toast. Otherwise the press point is normalized and a selection script is
 * injected with a new sequence number and a random id.
 */
package app.dispatch;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralderel.talsarex.R;
import com.talsarex.tools.search.view.T9TelephoneDialpadView;
import com.talsarex.features.web.SimpleWebView;

import java.util.UUID;

import org.json.JSONObject;

import app.assist.ActionUtils;
import app.webtool.SelectionStartTask;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final ViewGroup target;

    public LongClickHandler(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.target = viewGroup;
    }

    @Override 
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                Editable editableText = ((T9TelephoneDialpadView) target).inputField.getText();
                // Empty or missing text is left alone, but the press is still consumed.
                if (editableText != null && editableText.length() > 0) {
                    editableText.toString();
                    editableText.clear();
                }
                return true;
            default:
                SimpleWebView webView = (SimpleWebView) target;
                String str = SimpleWebView.selectionScript;
                // Returning false when the view's context is an Activity leaves the long press
                // unconsumed.
                if (webView.getContext() instanceof Activity) {
                    return false;
                }
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();
                    String extra = hitTestResult.getExtra();
                    // Types 7, 8 and 5 are WebView.HitTestResult's SRC_ANCHOR_TYPE,
                    // SRC_IMAGE_ANCHOR_TYPE and IMAGE_TYPE. A pending selection request is
                    // cancelled before the copy, and the press is consumed whether the copy works
                    // or not.
                    if ((type == 7 || type == 8 || type == 5) && extra != null && !extra.isEmpty()) {
                        webView.cancelSelectionRequest();
                        if (SimpleWebView.copyToClipboard(webView.getContext(), extra)) {
                            String string = webView.getContext().getString(R.string.urlcopied);
                            ActionUtils.showToast(webView.getContext(), string);
                            return true;
                        }
                        String string2 = webView.getContext().getString(R.string.copyfailed);
                        ActionUtils.showToast(webView.getContext(), string2);
                        return true;
                    }
                }
                float f = webView.pressX;
                float f2 = webView.pressY;
                int width = webView.getWidth();
                int height = webView.getHeight();
                // A destroyed view or a zero size would make the division below meaningless, so
                // the press is consumed without starting a selection.
                if (webView.destroyed || width <= 0 || height <= 0) {
                    return true;
                }
                // Press position as a fraction of the view, clamped to 0..1. For example, x 540 on
                // a width of 1080 gives 0.5, and x -10 gives 0.
                float max = Math.max(0.0f, Math.min(1.0f, f / width));
                float max2 = Math.max(0.0f, Math.min(1.0f, f2 / height));
                int i = webView.selectionSeq + 1;
                webView.selectionSeq = i;
                String uuid = UUID.randomUUID().toString();
                // English fallback labels, kept when building the localized JSON throws.
                String copy_string = "{\"copy\":\"Copy\",\"cut\":\"Cut\",\"all\":\"Select all\",\"paste\":\"Paste\"}";
                try {
                    JSONObject json = new JSONObject();
                    json.put("copy", webView.getContext().getString(android.R.string.copy));
                    json.put("cut", webView.getContext().getString(android.R.string.cut));
                    json.put("all", webView.getContext().getString(android.R.string.selectAll));
                    json.put("paste", webView.getContext().getString(android.R.string.paste));
                    copy_string = json.toString();
                } catch (Exception unused) {
                }
                // The selection state is reset under the new id before the task is stored as
                // pendingSelectionAction and injected.
                webView.selectionText = uuid;
                webView.selectionToken = "";
                webView.selectionConsumed = false;
                webView.selecting = true;
                webView.injectSelectionScript(webView.pendingSelectionAction = new SelectionStartTask(webView, i, uuid, max, max2, copy_string));
                return true;
        }
    }
}

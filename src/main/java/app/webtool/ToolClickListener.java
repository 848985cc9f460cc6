/*
 * Handles clicks on the web toolbar's buttons, with the behaviour picked by the action code it was
 * built with. It opens the tool panel, shares the current page URL through a chooser, goes back in
 * history, or for any other code runs the toolbar's host task or reloads the current URL.
 */
package app.webtool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.features.web.SimpleWebView;

import app.assist.ActionUtils;
import app.handler.TaskRunnable;

public final class ToolClickListener implements View.OnClickListener {
    static final int ACTION_OPEN_PANEL = 0;
    static final int ACTION_SHARE_URL = 1;
    static final int ACTION_GO_BACK = 2;

    public final int action;
    public final WebToolBar tool;

    public ToolClickListener(WebToolBar tool, int action) {
        this.action = action;
        this.tool = tool;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 2 are named; any other value falls through to the reload branch.
        switch (action) {
            case ACTION_OPEN_PANEL -> tool.animateToolbar(true);
            case ACTION_SHARE_URL -> {
                WebToolBar tb = tool;
                // Sharing and going back need the toolbar's webView to be non-null here. Only the
                // default branch checks for null.
                String url = tb.webView.getUrl();
                // An empty or null URL means nothing is shared and no chooser appears.
                if (url != null && !url.isEmpty()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    Context context = tb.context;
                    // Starting goes through ActionUtils instead of a direct context.startActivity,
                    // with the intent wrapped in a chooser titled by the share string.
                    ActionUtils.startActivitySafely(
                            context,
                            Intent.createChooser(
                                    shareIntent,
                                    context.getString(R.string.web_panel_share)));
                }
            }
            case ACTION_GO_BACK -> {
                WebToolBar tb = tool;
                if (tb.webView.canGoBack()) {
                    tb.webView.goBack();
                }
            }
            default -> {
                TaskRunnable host = tool.webHost;
                // A host task, when present, replaces the reload completely.
                if (host != null) {
                    host.run();
                } else {
                    SimpleWebView wv = tool.webView;
                    if (wv != null) {
                        wv.scheduleLoad(wv.getUrl(), true, true);
                    }
                }
            }
        }
    }
}

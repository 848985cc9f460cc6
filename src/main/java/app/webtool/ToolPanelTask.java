/*
 * A Runnable that does one of two jobs for the web toolbar, picked by its action code. The first
 * runs layout, then blur layout, then queues work for when the blur view is ready. The other is
 * the task that onPageFinished posts through the toolbar's pendingRunnable. It refreshes the back
 * button from the WebView's history and syncs the selected state of the link list items with the
 * current page, notifying the adapter once if anything flipped.
 */
package app.webtool;

import android.view.View;
import android.webkit.WebView;

import app.tasks.ActionRunnable;

import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.recyclerview.holder.SelectItem;

import java.util.ArrayList;

public final class ToolPanelTask implements Runnable {
    static final int ACTION_HOST_RUNNABLE = 0;
    static final int ACTION_UPDATE_NAV_BUTTONS = 1;

    public final WebToolBar tool;
    public final int action;

    public ToolPanelTask(WebToolBar tool, int action) {
        this.action = action;
        this.tool = tool;
    }

    @Override
    public final void run() {
        switch (action) {
            case ACTION_HOST_RUNNABLE -> {
                WebToolBar tb = tool;
                // Measuring and laying out come before layoutBlurView, which works on the
                // resulting layout.
                tb.measureAndLayout();
                tb.layoutBlurView();
                BlurLinearLayout blur = tb.blurView;
                if (blur != null) {
                    blur.runWhenBlurReady(new ActionRunnable(11));
                }
            }
            // Any code other than 0 runs the navigation update.
            default -> {
                WebToolBar tb = tool;
                // Clearing this first tells the toolbar that no navigation update is still queued,
                // even when the early returns below skip the rest.
                tb.pendingRunnable = null;
                WebView wv = tb.webView;
                if (wv == null) {
                    return;
                }
                View backBtn = tb.backButton;
                if (backBtn == null) {
                    return;
                }
                boolean canGoBack = wv.canGoBack();
                backBtn.setEnabled(canGoBack);
                // A disabled back button is dimmed to 35% opacity, and an enabled one is shown
                // fully opaque.
                backBtn.setAlpha(canGoBack ? 1f : 0.35f);
                WebToolLinksAdapter adapter = tb.linksAdapter;
                // While the adapter holds unsaved changes its items are not touched, so the
                // selection flags stay as they are.
                if (adapter != null && adapter.hasChanges) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                ArrayList<IndexedItem> currentItems = adapter.items;
                if (currentItems.isEmpty()) {
                    return;
                }
                boolean changed = false;
                for (IndexedItem entry : currentItems) {
                    // Only entries whose index is 1 or 3 take part in the sync.
                    if (entry.index != 1 && entry.index != 3) {
                        continue;
                    }
                    SelectItem item = entry.item;
                    if (item == null || item.getData() == null) {
                        continue;
                    }
                    // The item's data must be a String URL. For example, with an item not selected
                    // whose URL the adapter reports as current, shouldSelect is true, so the item
                    // is selected and changed is set.
                    boolean shouldSelect = adapter.isCurrentUrl((String) item.getData());
                    if (item.isSelected() != shouldSelect) {
                        item.setSelected(shouldSelect);
                        changed = true;
                    }
                }
                // Notifying only once and only on change avoids rebinding the whole list after
                // every page load.
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

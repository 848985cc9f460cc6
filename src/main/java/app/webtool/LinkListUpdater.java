/*
 * Swaps the adapter's items for a new list and refreshes it. It does nothing when the adapter is
 * dirty or has changes, so a late result cannot overwrite them.
 */
package app.webtool;

import java.util.ArrayList;

/** 在适配器未失效且无改动时，用新数据替换链接列表并刷新 */
public final class LinkListUpdater implements Runnable {
    public final WebToolLinksAdapter adapter;
    public final boolean hasMore;
    public final ArrayList newItems;

    public LinkListUpdater(WebToolLinksAdapter adapter, boolean hasMore, ArrayList newItems) {
        this.adapter = adapter;
        this.hasMore = hasMore;
        this.newItems = newItems;
    }

    @Override
    public final void run() {
        if (adapter.dirty) return;
        if (adapter.hasChanges) return;
        adapter.editable = hasMore;
        // When hasMore is false, editing is also switched off.
        if (!adapter.editable) adapter.editing = false;
        adapter.items.clear();
        adapter.items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Runs a query on the owner's search model, from a background thread. The result is dropped if a
 * newer request has started. Otherwise the task diffs the current items against the new ones and
 * posts a DiffDispatchTask to the main handler to apply both. fromCache chooses filter over
 * search.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchResultTask implements Runnable {
    public final SearchLayout owner;
    public final boolean fromCache;
    public final String query;
    public final long requestId;
    public final ArrayList items;
    public final boolean filtered;
    public final boolean animate;

    public SearchResultTask(SearchLayout owner, boolean fromCache, String query, long requestId, ArrayList items, boolean filtered, boolean animate) {
        this.owner = owner;
        this.fromCache = fromCache;
        this.query = query;
        this.requestId = requestId;
        this.items = items;
        this.filtered = filtered;
        this.animate = animate;
    }

    @Override
    public void run() {
        SearchLayout outer = owner;
        com.bumptech.glide.manager.ResultBundle r;

        if (fromCache) {
            r = outer.searchModel.filter(query);
        } else {
            r = outer.searchModel.search(query);
        }

        long current = outer.requestCounter.get();
        // When the counter has moved past this task's id, the task exits, so a slower, older
        // search cannot overwrite a newer one.
        if (requestId != current) {
            return;
        }

        List raw = (List) r.items;
        // A null item list is diffed as an empty list.
        List toApply = raw == null ? Collections.EMPTY_LIST : raw;

        SearchDiffCallback diffCallback = new SearchDiffCallback(items, filtered, toApply, animate);
        androidx.recyclerview.widget.DiffUtil.DiffResult result = androidx.recyclerview.widget.DiffUtil.calculateDiff(diffCallback);

        outer.mainHandler.post(new DiffDispatchTask(outer, requestId, r, result, animate, 0));
    }
}

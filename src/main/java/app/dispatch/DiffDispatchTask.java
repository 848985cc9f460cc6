/*
 * Runnable posted to the main handler that passes a finished search result and its diff to the
 * owning layout's applySearchResult, on the main thread.
 */
package app.dispatch;

public final class DiffDispatchTask implements Runnable {
    public final int kind;
    public final SearchLayout owner;
    public final long requestId;
    public final com.bumptech.glide.manager.ResultBundle result;
    /**
     * Computed by SearchResultTask off the main thread before this task is posted.
     */
    public final androidx.recyclerview.widget.DiffUtil.DiffResult diffResult;
    public final boolean animate;

    public DiffDispatchTask(SearchLayout owner, long requestId, com.bumptech.glide.manager.ResultBundle result,
            androidx.recyclerview.widget.DiffUtil.DiffResult diffResult, boolean animate, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestId = requestId;
        this.result = result;
        this.diffResult = diffResult;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Kind 0 and every other kind make the same call, so kind does not change the outcome.
        switch (kind){
            default:
                owner.applySearchResult(requestId, result, diffResult, animate);
                return;

            case 0:
                owner.applySearchResult(requestId, result, diffResult, animate);
                return;
        }
    }
}

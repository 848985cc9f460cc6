/*
 * Asks the owning search layout to show its panel, according to scroll direction, when the results
 * list starts settling.
 */
package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public int scrollDy;
    public final SearchLayout owner;


    public ScrollStateListener(SearchLayout owner) {
        this.owner = owner;
        this.scrollDy = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 2 is SCROLL_STATE_SETTLING; every other state is ignored.
        if (newState != 2) {
            return;
        }

        if (scrollDy != 0) {
            boolean isScrollingUp = scrollDy < 0;
            boolean isScrollingDown = scrollDy > 0;
            owner.showPanelAnimated(isScrollingUp, isScrollingDown);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the latest step is kept. A negative dy is a scroll toward the top.
        scrollDy = dy;
    }
}

package app.dispatch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.webtool.WebToolLinksAdapter;

/**
 * Posted list step; kind says what target is. 0: the SearchLayout, whose result list scrolls the
 * position to the top. 3: a LinearLayoutManager that does the same. 5: the web links adapter,
 * whose item at the position starts being dragged (long press in edit mode).
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    public ScrollToPositionRunnable(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                RecyclerView list = ((SearchLayout) target).list;
                if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else if (list != null) {
                    list.scrollToPosition(position);
                }
                return;
            }
            case 3:
                ((LinearLayoutManager) target).scrollToPositionWithOffset(position, 0);
                return;
            case 5: {
                WebToolLinksAdapter adapter = (WebToolLinksAdapter) target;
                if (adapter.recyclerView == null || adapter.itemTouchHelper == null) {
                    return;
                }
                RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    adapter.itemTouchHelper.startDrag(holder);
                }
                return;
            }
            default:
                throw new IllegalStateException("ScrollToPositionRunnable kind " + kind + " has no action");
        }
    }
}

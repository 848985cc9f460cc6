/*
 * Lets the user reorder the web-tool link list by dragging, but only while the adapter is in
 * editing mode. onMove reorders the adapter's items list one step at a time and widens the
 * adapter's dragFromPosition/dragToPosition span to cover every row touched. When the drag ends,
 * clearView saves the order and posts a follow-up task to the adapter. Rows of view type 3 or 4
 * can't be dragged and can't be dropped onto.
 */
package app.webtool;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.handler.TaskRunnable;

import java.util.ArrayList;
import java.util.Collections;

public final class RouterDragCallback extends ItemTouchHelper.Callback {
    public final WebToolLinksAdapter owner;

    public RouterDragCallback(WebToolLinksAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        WebToolLinksAdapter adapter = this.owner;
        adapter.persistWebToolUrls();
        recyclerView.post(new TaskRunnable(adapter, 5));
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!this.owner.editing || viewHolder.getItemViewType() == 3 || viewHolder.getItemViewType() == 4) {
            return 0;
        }
        // 15 combines UP, DOWN, LEFT and RIGHT (1|2|4|8) for dragging; 0 for the swipe flags turns
        // swiping off.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        if (to.getItemViewType() == 3 || to.getItemViewType() == 4) {
            return false;
        }
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        if (fromPosition == -1 || toPosition == -1) {
            return false;
        }
        WebToolLinksAdapter adapter = this.owner;
        ArrayList<IndexedItem> dataList = adapter.items;
        int itemCount = dataList.size();
        int addIndex = 0;
        // Finds the first item whose index is 3. If there is none, or it sits at position 0,
        // addIndex stays 0 and the movable range starts at position 1. If the add row is at 2,
        // rows from 3 on can move.
        for (int i2 = 0; i2 < dataList.size(); i2++) {
            if (dataList.get(i2).index == 3) {
                addIndex = i2;
                break;
            }
        }
        // Only rows after the add row, or after the first row, can be moved.
        int i = addIndex > 0 ? addIndex + 1 : 1;
        if (fromPosition == -1 || toPosition == -1 || fromPosition < i || toPosition < i || fromPosition >= itemCount || toPosition >= itemCount) {
            return false;
        }
        // Swapping neighbours one step at a time shifts the rows in between by one; moving 2 to 5
        // sends the rows at 3, 4 and 5 to 2, 3 and 4.
        if (fromPosition < toPosition) {
            for (int pos = fromPosition; pos < toPosition; pos++) {
                Collections.swap(dataList, pos, pos + 1);
            }
        } else {
            for (int pos = fromPosition; pos > toPosition; pos--) {
                Collections.swap(dataList, pos, pos - 1);
            }
        }
        if (fromPosition != -1 && toPosition != -1) {
            int start = Math.min(fromPosition, toPosition);
            int end = Math.max(fromPosition, toPosition);
            // During a drag the span only grows, and -1 means it is unset; moves 4→5 and then 5→3
            // leave a span of 3 to 5.
            if (adapter.dragFromPosition == -1 || start < adapter.dragFromPosition) {
                adapter.dragFromPosition = start;
            }
            if (adapter.dragToPosition == -1 || end > adapter.dragToPosition) {
                adapter.dragToPosition = end;
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
        // State 2 is ItemTouchHelper.ACTION_STATE_DRAG, so hasChanges is true only while a row is
        // held and goes back to false when the drag ends.
        this.owner.hasChanges = state == 2;
    }
}

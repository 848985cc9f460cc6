/*
 * Lets the user reorder the dialpad view's search results by dragging items left or right; swiping
 * is off. onSelectedChanged raises the dragged item and disables the main activity's panel. onMove
 * swaps adapter items as the drag passes them, and onChildDraw keeps the item inside the list's
 * padding. clearView lowers the item, commits the order through applyCutOrder if pendingMove is
 * set, and re-enables the panel.
 */
package app.dispatch;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.scroll.CanScrollListener;
import app.ui.anim.DialpadHost;
import com.talsarex.tools.search.view.T9TelephoneDialpadView;
import com.talsarex.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class ReorderCallback extends ItemTouchHelper.SimpleCallback {
    public final T9TelephoneDialpadView dialpadView;
    /**
     * Set by each accepted onMove and cleared in clearView after applyCutOrder runs.
     */
    public boolean pendingMove;

    public ReorderCallback(T9TelephoneDialpadView dialpadView) {
        // Drags left and right (ItemTouchHelper.LEFT | RIGHT = 12); no swipe.
        super(12, 0);
        this.dialpadView = dialpadView;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        // Returning 0 stops the list from auto-scrolling when a dragged item reaches its edge.
        return 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        T9TelephoneDialpadView dialpadView = this.dialpadView;
        View itemView = viewHolder.itemView;
        itemView.setElevation(0.0F);
        // A pick-up and drop with no move skips applyCutOrder.
        if (pendingMove) {
            dialpadView.searchAdapter.applyCutOrder();
            pendingMove = false;
        }
        DialpadHost dialpadHost = dialpadView.host;
        if (dialpadHost != null) {
            ((MainActivity) ((CanScrollListener) dialpadHost).target).panelEnabled = true;
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Keep the dragged item inside the list's padded bounds.
        View view = viewHolder.itemView;
        // Each bound is the translation that puts the item's edge on the padding. For example,
        // paddingLeft 16 and item left 100 give minDx -84, so a dX of -120 is clamped to -84.
        float minDx = recyclerView.getPaddingLeft() - view.getLeft();
        float maxDx = recyclerView.getWidth() - recyclerView.getPaddingRight() - view.getRight();
        float minDy = recyclerView.getPaddingTop() - view.getTop();
        float maxDy = recyclerView.getHeight() - recyclerView.getPaddingBottom() - view.getBottom();
        super.onChildDraw(canvas, recyclerView, viewHolder, Math.max(minDx, Math.min(dX, maxDx)), Math.max(minDy, Math.min(dY, maxDy)), actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        int bindingAdapterPosition2 = target.getBindingAdapterPosition();
        if (bindingAdapterPosition == -1 || bindingAdapterPosition2 == -1) {
            return false;
        }
        ArrayList items = dialpadView.searchAdapter.items;
        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < items.size()
                && bindingAdapterPosition2 >= 0 && bindingAdapterPosition2 < items.size()
                && bindingAdapterPosition != bindingAdapterPosition2) {
            Collections.swap(items, bindingAdapterPosition, bindingAdapterPosition2);
            dialpadView.searchAdapter.notifyItemMoved(bindingAdapterPosition, bindingAdapterPosition2);
        }
        // Also set when the range check skipped the swap, so clearView still calls applyCutOrder.
        pendingMove = true;
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 2 is ItemTouchHelper.ACTION_STATE_DRAG. The item is raised by 8 dp, which is 8
        // times the density in pixels.
        if (actionState == 2 && viewHolder != null) {
            T9TelephoneDialpadView dialpadView = this.dialpadView;
            View itemView = viewHolder.itemView;
            itemView.setElevation(itemView.getResources().getDisplayMetrics().density * 8.0F);
            DialpadHost dialpadHost = dialpadView.host;
            if (dialpadHost != null) {
                ((MainActivity) ((CanScrollListener) dialpadHost).target).panelEnabled = false;
            }
        }
    }
}

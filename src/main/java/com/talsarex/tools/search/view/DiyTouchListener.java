package com.talsarex.tools.search.view;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags one DiyMenuLayout item: a press takes the item out of the row and starts the drag, moves
 * slide it sideways (the layout reorders the others), and the release drops it into its slot.
 */
public final class DiyTouchListener implements View.OnTouchListener {
    private final DiyMenuLayout layout;
    private final DiyMenuItem item;

    public DiyTouchListener(DiyMenuLayout layout, DiyMenuItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One drag at a time, and never while the item is still settling.
                if (layout.isDragging || item.isLocked()) {
                    return false;
                }
                layout.isDragging = true;
                layout.draggingItem = item;
                // dropDraggingItem puts it back at its index.
                layout.items.remove(item);
                item.setDragging(true);
                item.setLastTouch(new Point(x, y));
                item.getView().bringToFront();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (layout.draggingItem == item) {
                    DiyMenuLayout.moveDraggingItem(layout, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (layout.draggingItem == item) {
                    DiyMenuLayout.dropDraggingItem(layout);
                }
                return true;
            default:
                return true;
        }
    }
}

package app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures over a hosted widget (kind 0). A long press selects the widget for editing (delete and
 * resize buttons, dragging); the gesture then belongs to the panel, so the widget itself does not
 * get it (hostReady).
 */
public final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WidgetItemViewHolder holder;
    public final int kind;

    public ItemGestureListener(WidgetItemViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (kind != 0 || holder.item == null) {
            return;
        }
        WidgetPanelLayout panel = (WidgetPanelLayout) holder.adapter.panel;
        holder.hostReady = true;
        panel.pendingPage = holder.item.getInstanceId();
        panel.pageChanged = true;
        panel.adapter.refreshBoundItems();
        panel.touchHelper.startDrag(holder);
    }
}

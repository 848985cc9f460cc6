package app.handler;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.WidgetPanelLayout;

/**
 * Touch watcher of the widget panel list (kind 1): while a widget is selected for editing, a
 * touch that starts anywhere but on its delete or resize button ends the editing. Touches are
 * never taken from the list.
 */
public final class PanelTouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final WidgetPanelLayout layout;
    public final int kind;

    public PanelTouchInterceptor(WidgetPanelLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (kind == 1 && e.getActionMasked() == MotionEvent.ACTION_DOWN && layout.pendingPage != null
                && !WidgetPanelLayout.isTouchOnItemButtons(layout, rv, e)) {
            layout.resetPage();
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

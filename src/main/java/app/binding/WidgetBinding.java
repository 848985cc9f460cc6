package app.binding;

import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

// Views and touch state of one floating widget frame (WidgetLayout): the inflated frame, its
// skinned content area, the hosted widget view and the resize handle.
public final class WidgetBinding {
    public View hostView;
    public View container;
    public RelativeLayout contentView;
    public View handleView;
    // Last raw touch point of a resize drag, and the handle's centre after it.
    public Point lastTouch;
    public Point lastCenter;

    public RelativeLayout getContentView() {
        return contentView;
    }
}

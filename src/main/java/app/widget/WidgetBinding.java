package app.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The home page's skin preview slot: its context, the container, the static skin icon, the click
 * handler, the effect view currently shown (if any) and the skin key it was built for.
 * HomeFragment casts each field to the type it needs.
 */
public final class WidgetBinding {
    public Object context;
    public Object container;
    public Object iconView;
    public Object clickListener;
    public Object flashView;
    public Object boundKey;

    /** Takes the effect view out of the slot, so a new preview can be bound. */
    public void unbind() {
        if (flashView instanceof View) {
            View view = (View) flashView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        flashView = null;
    }
}

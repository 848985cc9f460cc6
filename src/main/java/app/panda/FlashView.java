package app.panda;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * Shows one effect skin live (home page skin, skin list previews). Only the part inside the visible
 * range is drawn, and the effect runs only while active.
 */
public final class FlashView extends FrameLayout {
    private final FeatureLayer layer;

    public FlashView(Context context, Effect effect, boolean active) {
        super(context);
        this.layer = effect.createEffect();
        addView(layer.createView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setActive(active);
    }

    public final void setActive(boolean active) {
        layer.setActive(active);
    }

    /** Limits drawing to rows top..bottom of this view, as far as a scroll view shows it. */
    public final void setVisibleRange(int top, int bottom) {
        if (top <= 0 && bottom >= getHeight()) {
            setClipBounds(null);
        } else {
            setClipBounds(new Rect(0, Math.max(0, top), getWidth(), Math.max(top, bottom)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setActive(false);
        super.onDetachedFromWindow();
    }
}

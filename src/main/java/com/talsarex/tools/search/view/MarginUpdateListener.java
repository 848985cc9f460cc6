package com.talsarex.tools.search.view;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * Update listener of DiyMenuLayout.animateMargin: moves the dragged item's left margin along
 * with the animated value.
 */
public final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DiyMenuLayout layout;

    public MarginUpdateListener(DiyMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        DiyMenuItem item = layout.draggingItem;
        if (item == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getView().getLayoutParams();
        params.leftMargin = (Integer) animation.getAnimatedValue();
        item.getView().setLayoutParams(params);
    }
}

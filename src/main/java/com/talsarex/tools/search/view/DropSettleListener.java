package com.talsarex.tools.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

/**
 * End of the dropped item's slide back to its position: the translation is moved onto the
 * margins, the item is unlocked, the drag ends and the new menu order is saved.
 */
public final class DropSettleListener extends AnimatorListenerAdapter {
    private final DiyMenuLayout layout;
    private final FrameLayout.LayoutParams params;
    private final DiyMenuItem item;

    public DropSettleListener(DiyMenuLayout layout, FrameLayout.LayoutParams params, DiyMenuItem item) {
        this.layout = layout;
        this.params = params;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        item.getView().setTranslationX(0.0F);
        item.getView().setTranslationY(0.0F);
        params.leftMargin = item.getPosition().x;
        params.topMargin = item.getPosition().y;
        item.getView().setLayoutParams(params);
        item.setLocked(false);
        layout.isDragging = false;
        layout.draggingItem = null;
        DiyMenuLayout.saveMenuOrder(layout);
    }
}

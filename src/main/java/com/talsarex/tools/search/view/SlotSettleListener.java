package com.talsarex.tools.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

/**
 * End of DiyMenuLayout's slide of an item to its new slot: the slide was drawn as a translation,
 * so the translation is dropped, the margins are moved onto the slot and the item is unlocked.
 */
public final class SlotSettleListener extends AnimatorListenerAdapter {
    private final DiyMenuLayout layout;
    private final FrameLayout.LayoutParams params;
    private final DiyMenuItem item;

    public SlotSettleListener(DiyMenuLayout layout, FrameLayout.LayoutParams params, DiyMenuItem item) {
        this.layout = layout;
        this.params = params;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        item.getView().setTranslationX(0.0F);
        item.getView().setTranslationY(0.0F);
        params.leftMargin = item.getSlot().x;
        params.topMargin = item.getSlot().y;
        item.getView().setLayoutParams(params);
        item.setLocked(false);
    }
}

package com.talsarex.tools.search.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the T9 dialpad's digit field. Digits come only from the pad buttons, so a
 * touch on the field is consumed: it neither moves the hidden cursor nor opens the keyboard.
 */
public final class PagerChangeListener implements View.OnTouchListener {
    public final T9TelephoneDialpadView dialpadView;

    public PagerChangeListener(T9TelephoneDialpadView dialpadView) {
        this.dialpadView = dialpadView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

package com.talsarex.ui.view.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay view that is drawn but never takes touch input.
 */
public class PassThroughView extends View {
    public PassThroughView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassThroughView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Don't dispatch any touch events to this view; let them pass through to the views below.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false also skips any OnTouchListener or click listener set on this view.
        return false;
    }
}

/*
 * Serves as an abstract RelativeLayout root for floating windows: it inflates the given layout
 * into itself. On Android 10 and later, after each layout pass, it excludes its full bounds from
 * system gesture navigation. The FloatLifecycle methods are left for each subclass to implement.
 */
package com.talsarex.ui.window.floats.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import app.panel.FloatLifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 悬浮窗根视图
 */
public abstract class FloatRelativeLayout extends RelativeLayout implements FloatLifecycle {

    protected Context mContext;
    /**
     * One reused Rect keeps the layout pass free of allocations.
     */
    private final List<Rect> SYSTEM_GESTURE_EXCLUSION_RECT = new ArrayList<>(Arrays.asList(new Rect()));

    public FloatRelativeLayout(Context context, @LayoutRes int layoutId) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Bounds are refreshed on each layout so the exclusion follows size changes.
            SYSTEM_GESTURE_EXCLUSION_RECT.get(0).set(0, 0, getWidth(), getHeight());
            setSystemGestureExclusionRects(SYSTEM_GESTURE_EXCLUSION_RECT);
        }
    }
}

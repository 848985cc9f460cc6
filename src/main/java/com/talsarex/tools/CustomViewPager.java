/*
 * A ViewPager that ignores swipe gestures while a flag is false, though pages can still be
 * switched from code.
 */
package com.talsarex.tools;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Never set to true, so swiping between pages stays disabled
    private boolean pagingEnabled = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is false, super is skipped, so the pager never starts a drag and touches
        // reach its child views.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the touch unconsumed.
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

}

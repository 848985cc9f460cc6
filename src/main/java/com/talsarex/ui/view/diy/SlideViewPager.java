/*
 * Makes a ViewPager that lets nested pagers scroll before it pages, and that can stop paging.
 * canScroll hands another ViewPager's case to its own horizontal check. For a RelativeLayout or
 * LinearLayout it walks, through canChildScroll, down to the topmost child under the touch. Both
 * onInterceptTouchEvent and onTouchEvent read dragEnabled and dialpadVisible on the MainActivity
 * behind canScrollListener, then scanScrollEnabled. Returning false from both means this pager
 * neither claims nor handles the drag.
 */
package com.talsarex.ui.view.diy;

import app.ui.anim.DialpadHost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talsarex.ui.activity.MainActivity;

public class SlideViewPager extends ViewPager {
    /**
     * Stays null until setmCanScrollListener is called; while null only scanScrollEnabled gates
     * paging.
     */
    public DialpadHost canScrollListener = null;
    /**
     * Starts true; setIsScanScroll(false) makes both touch methods return false.
     */
    public boolean scanScrollEnabled = true;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCanScrollListener(DialpadHost canScrollListener) {
        this.canScrollListener = canScrollListener;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            // A positive dx (finger moving right) asks whether the inner pager can scroll toward
            // its start, hence -dx.
            return v.canScrollHorizontally(-dx);
        }
        if (v instanceof RelativeLayout || v instanceof LinearLayout ) {
            // For these layouts only a nested ViewPager under the point can report true; any other
            // scrollable child counts as not scrollable.
            return canChildScroll(dx, x, y, v);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public static boolean canChildScroll(int dx, int x, int y, View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int scrollx = v.getScrollX();
            int scrolly = v.getScrollY();
            int count = vg.getChildCount();

            // Children are scanned last to first, so the one drawn on top is checked first.
            for (int i = count - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                // The point is shifted by the parent's scroll to match child coordinates; e.g. x
                // 50, scrollX 100, child left 120 gives childx 30.
                if (x + scrollx >= child.getLeft() && x + scrollx < child.getRight() &&
                        y + scrolly >= child.getTop() && y + scrolly < child.getBottom()) {
                    int childx = x + scrollx - child.getLeft();
                    int childy = y + scrolly - child.getTop();
                    if (child instanceof ViewPager) {
                        // The first ViewPager hit decides the result, even when false, without
                        // checking siblings beneath it.
                        return child.canScrollHorizontally(-dx);
                    }
                    // Recursion returns false for views that are not ViewGroups, so only
                    // ViewPagers deeper in the tree yield true.
                    if (canChildScroll(dx, childx, childy, child)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setIsScanScroll(boolean isScanScroll){
        scanScrollEnabled = isScanScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScrollListener != null) {
            // canScrollListener's host must be a MainActivity, or this cast throws.
            MainActivity activity = (MainActivity) canScrollListener.getHost();
            if (!activity.dragEnabled || activity.dialpadVisible) {
                return false;
            }
        }
        // When allowed by the host, the flag decides whether ViewPager's own intercept logic runs.
        return scanScrollEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (canScrollListener != null) {
            MainActivity activity = (MainActivity) canScrollListener.getHost();
            if (!activity.dragEnabled || activity.dialpadVisible) {
                return false;
            }
        }
        // Mirrors the intercept check, so a drag already claimed is also dropped once dragging is
        // disabled or the dialpad shows.
        return scanScrollEnabled ? super.onTouchEvent(event) : false;
    }


}

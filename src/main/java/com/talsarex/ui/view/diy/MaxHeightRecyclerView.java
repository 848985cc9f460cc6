/*
 * Caps a RecyclerView's height at maxHeight by rewriting the height spec given to super;
 * Integer.MAX_VALUE, the default, leaves measuring untouched.
 */
package com.talsarex.ui.view.diy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight = Integer.MAX_VALUE;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int max = this.maxHeight;
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE is AT_MOST; e.g. max 300 with an unspecified
        // spec, or EXACTLY 500, becomes AT_MOST 300.
        if (max < Integer.MAX_VALUE && (heightMeasureSpecMode == 0 || heightMeasureSpecSize > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int i) {
        // Non-positive input resets to no cap, then a new layout pass applies it.
        if (i <= 0) {
            i = Integer.MAX_VALUE;
        }
        this.maxHeight = i;
        requestLayout();
    }
}

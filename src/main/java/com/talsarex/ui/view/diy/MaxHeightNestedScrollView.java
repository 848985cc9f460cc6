/*
 * Caps a NestedScrollView's height at maxHeight by rewriting the height spec passed to super; the
 * default Integer.MAX_VALUE means no cap.
 */
package com.talsarex.ui.view.diy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MaxHeightNestedScrollView extends NestedScrollView {
    public int maxHeight = Integer.MAX_VALUE;

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int max = this.maxHeight;
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE equals AT_MOST; e.g. max 400 with parent
        // size 600 measures with AT_MOST 400, while sizes under 400 pass through unchanged.
        if (max < Integer.MAX_VALUE && (heightMeasureSpecMode == 0 || heightMeasureSpecSize > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int i) {
        // Zero or negative values remove the cap; requestLayout makes the new limit take effect on
        // the next measure.
        if (i <= 0) {
            i = Integer.MAX_VALUE;
        }
        this.maxHeight = i;
        requestLayout();
    }
}

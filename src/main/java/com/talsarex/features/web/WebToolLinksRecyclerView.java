/*
 * A RecyclerView whose measured height never goes above the web_tool_links_max_height dimension,
 * whatever height its parent offers.
 */
package com.talsarex.features.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public class WebToolLinksRecyclerView extends RecyclerView {

    public final int maxHeight;

    public WebToolLinksRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.web_tool_links_max_height);
    }

    public WebToolLinksRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.web_tool_links_max_height);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        int limited;
        if (mode == MeasureSpec.EXACTLY) {
            limited = Math.min(size, maxHeight);
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limited, MeasureSpec.EXACTLY));
        } else if (mode == MeasureSpec.AT_MOST) {
            limited = Math.min(size, maxHeight);
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limited, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
    }
}

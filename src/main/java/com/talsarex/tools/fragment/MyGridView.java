/*
 * A GridView that measures itself at the full height of all its rows, so every row is shown
 * instead of the grid scrolling.
 */
package com.talsarex.tools.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度几乎不受限制，使全部内容展开显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds for size; an
		// unshifted Integer.MAX_VALUE would spill into the mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}

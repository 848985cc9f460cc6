/*
 * A grid view whose measured height covers all of its rows instead of being limited by the height
 * its parent offers.
 */
package com.talsarex.features.selectfunc.funccut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Measure with the largest AT_MOST height so all rows are laid out
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the 30 bits a MeasureSpec holds, since the
		// top two bits carry the mode and a larger value would spill into them.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

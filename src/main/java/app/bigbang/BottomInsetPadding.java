package app.bigbang;

import android.view.View;

import androidx.core.view.i2_2;
import androidx.core.view.v_2;

import app.graphics.EdgeInsets;

/**
 * 将导航栏的底部高度与固定值相加，设为视图的底部 {@code padding}。
 */
public final class BottomInsetPadding implements v_2 {
	public final int extraBottomPadding;

	public BottomInsetPadding(int extraBottomPadding) {
		this.extraBottomPadding = extraBottomPadding;
	}

	@Override
	public i2_2 onApplyWindowInsets(View v, i2_2 insets) {
		EdgeInsets bars = insets.a.f(2);
		// Bottom padding is recomputed from the fixed value each time, so repeated insets do not
		// add up.
		v.setPadding(
				v.getPaddingLeft(),
				v.getPaddingTop(),
				v.getPaddingRight(),
				extraBottomPadding + bars.bottom
		);
		// The insets are returned unchanged so child views still receive them.
		return insets;
	}
}

/*
 * The listener runs on each insets dispatch and rewrites only the bottom padding, keeping the
 * left, top and right sides as they were.
 */
package app.bigbang;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * 将导航栏的底部高度与固定值相加，设为视图的底部 {@code padding}。
 */
public final class BottomInsetPadding implements OnApplyWindowInsetsListener {
	public final int extraBottomPadding;

	public BottomInsetPadding(int extraBottomPadding) {
		this.extraBottomPadding = extraBottomPadding;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
		// The bottom is replaced, not added to, so repeated dispatches don't stack: an extra of 16
		// and a 48 px bar give 64.
		v.setPadding(
				v.getPaddingLeft(),
				v.getPaddingTop(),
				v.getPaddingRight(),
				extraBottomPadding + bars.bottom
		);
		return insets;
	}
}

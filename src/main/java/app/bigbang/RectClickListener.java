/*
 * Click listener that reads the crop view's selection rectangle and asks the owning
 * BigBangRegionActivity to recognize it, passing true when fullRegion is 0 and false for any other
 * value.
 */
package app.bigbang;

import android.graphics.Rect;
import android.view.View;

import com.talsarex.features.bigbang.BigBangRegionActivity;

import app.dispatch.WrapperAdapter;

public final class RectClickListener implements View.OnClickListener {
	public final WrapperAdapter host;
	public final int fullRegion;
	public final BigBangCropView rectSource;

	public RectClickListener(BigBangCropView rectSource, WrapperAdapter host, int fullRegion) {
		this.fullRegion = fullRegion;
		this.rectSource = rectSource;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		switch (fullRegion) {
			case 0: {
				Rect rect = rectSource.getSelectionRect();
				// A null selection skips recognition, and host.owner must be a
				// BigBangRegionActivity or the cast throws.
				if (rect != null) {
					BigBangRegionActivity.recognizeRegion(
							(BigBangRegionActivity) host.owner,
							rect,
							true
					);
				}
				return;
			}
			default: {
				Rect rect = rectSource.getSelectionRect();
				if (rect != null) {
					BigBangRegionActivity.recognizeRegion(
							(BigBangRegionActivity) host.owner,
							rect,
							false
					);
				}
				return;
			}
		}
	}
}

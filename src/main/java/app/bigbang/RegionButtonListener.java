/*
 * Click listener for the region screen's buttons: action 0 cancels the owning
 * BigBangRegionActivity, and any other value launches the capture intent from FileSaveUtils.
 */
package app.bigbang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.bigbang.BigBangRegionActivity;

import app.assist.FileSaveUtils;
import app.dispatch.WrapperAdapter;

public final class RegionButtonListener implements View.OnClickListener {
	public final WrapperAdapter host;
	public final int action;

	public RegionButtonListener(WrapperAdapter host, int action) {
		this.host = host;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: {
				Bitmap bitmap = BigBangRegionActivity.pendingBitmap;
				BigBangRegionActivity activity = (BigBangRegionActivity) host.owner;
				activity.cancel();
				return;
			}
			default: {
				BigBangRegionActivity activity = (BigBangRegionActivity) host.owner;
				// The flag is raised before launching and lowered again if startActivityForResult
				// throws, in which case a capture-failed toast is shown instead.
				activity.pickingImage = true;
				Intent intent = FileSaveUtils.createCaptureIntent();
				try {
					// Request code 2 identifies this launch in the activity's result callback.
					activity.startActivityForResult(intent, 2);
				} catch (Exception e) {
					activity.pickingImage = false;
					Toast.makeText(activity, R.string.bigbang_capture_failed, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}
}

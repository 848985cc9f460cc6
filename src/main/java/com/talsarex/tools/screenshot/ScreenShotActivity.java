/*
 * Asks the user for screen-capture permission through MediaProjectionManager. On approval it hands
 * the result intent to ScreenshotHelper and starts capture. The activity finishes after any
 * result, whether approved or denied.
 */
package com.talsarex.tools.screenshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

@SuppressLint("NewApi")
public class ScreenShotActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 18:
				// Only an approved result that carries data is passed on; a denial or a null
				// intent still falls through to finish.
				if (resultCode == Activity.RESULT_OK && data != null) {
					ScreenshotHelper helper = ScreenshotHelper.getInstance(this);
					helper.setResultData(data);
					helper.startCapture();
				}
				break;
			default:
				break;
		}
		finish();
	}

	public static final Intent createIntent(Context context) {
		Intent i = new Intent(context, ScreenShotActivity.class);
		i.setFlags(268468224);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int sdk = Build.VERSION.SDK_INT;
		// Media projection needs API 21, so no request is started below it and nothing here calls
		// finish in that case.
		if (sdk >= 21) {
			try {
				MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
				// The request code 18 must match the case that onActivityResult checks.
				startActivityForResult(manager.createScreenCaptureIntent(), 18);
			} catch (Exception e) {
			}
		}
	}
}

/*
 * Shows one seek bar whose stored setting is chosen by the "seekmode" intent extra: 1 reads
 * ConfigKey.appscale (default 87), 2 reads ConfigKey.lunchalpha (default 100), and 3 reads
 * ConfigKey.adsorbdistance (default 0), each with a matching label. Changes are handled by
 * SeekModeChangeListener, which receives the bar, the label, the mode via the activity, and the
 * screen width.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.config.ConfigKey;
import com.talsarex.config.DBcon;

public class SettScale extends Activity {

	int seekMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
		}
		catch (Exception e) {

		}

		setContentView(R.layout.setscale);

		TextView text = (TextView) findViewById(R.id.set_text);

		SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
		// A missing extra defaults to 1; any value outside 1–3 leaves the progress and label as
		// the layout defines them.
		seekMode = getIntent().getIntExtra("seekmode", 1);
		switch (seekMode) {
		case 1:
			seekBar.setProgress((Integer) DBcon
					.getInstance(getApplicationContext()).getInt(
							ConfigKey.appscale.toString(), 87));
			text.setText(getString(R.string.setskin_size));
			break;
		case 2:
			seekBar.setProgress((Integer) DBcon
					.getInstance(getApplicationContext()).getInt(
							ConfigKey.lunchalpha.toString(), 100));
			text.setText(getString(R.string.setskin_alpha));
			break;
		case 3:
			// The stored distance is halved for display, truncating; for example, 60 gives 30 and
			// 61 gives 30.
			seekBar.setProgress((int) (0.5f * (int) DBcon
					.getInstance(getApplicationContext())
					.getInt(ConfigKey.adsorbdistance.toString(), 0)));
			text.setText(getString(R.string.setadsorb_distance));
			break;
		}
		
		DisplayUtils.init(this);
		// The screen width is measured after DisplayUtils.init and passed to the listener.
		int screenW = DisplayUtils.getScreenWidth(getApplicationContext());
		seekBar.setOnSeekBarChangeListener(new SeekModeChangeListener(this, seekBar, text, screenW));
	}

}

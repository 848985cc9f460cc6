/*
 * Edits one numeric setting with a seek bar; the "seekmode" extra (default 1) picks which one.
 * onCreate turns the stored value into a 0..100 progress and sets the label. SettingsSeekListener
 * then takes over the bar and text, and interpolateProgress maps a progress back onto a value
 * range.
 */
package com.talsarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.prefs2.SettingsStore;

import app.callback2.SettingsSeekListener;

public class SettScale extends EdgeToEdgeActivity {
    public int scaleMode = 1;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
		setContentView(R.layout.setscale);
		TextView textView=(TextView) findViewById(R.id.set_text);
		SeekBar seekBar=(SeekBar) findViewById(R.id.seekbar);
		Intent intent=getIntent();
		scaleMode=intent.getIntExtra("seekmode", 1);
		switch (scaleMode) {
		case 5:
			int scalesize=SettingsStore.getInstance(getApplicationContext()).getInt(4000,"flipspeed");
			// The stored value is clamped to 1000..20000 before mapping, so 4000 gives
			// (3000*100)/19000 ≈ 15. The label uses the unclamped value in whole seconds, here 4.
			int scalevalue=Math.max(1000, Math.min(20000,scalesize));
			seekBar.setProgress((int) ((((scalevalue)-1000)*100)/19000.0));
			textView.setText(getString(R.string.auto_flip_durition, scalesize/1000));
			break;
		case 1:
			seekBar.setProgress(SettingsStore.getInstance(getApplicationContext()).getInt(87,"appscale"));
			textView.setText(getString(R.string.setskin_size));
			break;
		case 2:
			seekBar.setProgress(SettingsStore.getInstance(getApplicationContext()).getInt(100,"lunchalpha"));
			textView.setText(getString(R.string.setskin_alpha));
			break;
		case 3:
			// Progress is half the stored distance, so 60 becomes 30.
			seekBar.setProgress((int)(SettingsStore.getInstance(getApplicationContext()).getInt(0,"adsorbdistance")*0.5f));
			textView.setText(getString(R.string.setadsorb_distance));
			break;
		case 4:
			int scrollspeed=SettingsStore.getInstance(getApplicationContext()).getInt(1800,"scrollspeed");
			// The value is clamped to 900..2700, so the default 1800 lands at progress 50.
			scrollspeed=Math.max(900, Math.min(2700, scrollspeed));
			int scrollprogress =(int)((((scrollspeed)-900)*100)/1800.0);
			seekBar.setProgress(scrollprogress);
			textView.setText(getString(R.string.notify_auto_scroll_speed));
			break;
		default:
			break;
		}
		seekBar.setOnSeekBarChangeListener(new SettingsSeekListener(this, seekBar, textView));
    }
    
    // Maps a 0..100 progress linearly onto the range minValue..maxValue
    public static int interpolateProgress(SettScale settScale, int minValue, int maxValue, int i) {
        // Progress is clamped first, so with 900..2700 an input of 50 returns 1800*50/100 + 900 =
        // 1800, and 150 is treated as 100.
        int percent = Math.max(0, Math.min(100, i));
        return (int) ((maxValue - minValue) * percent / 100.0 + minValue);
    }
}

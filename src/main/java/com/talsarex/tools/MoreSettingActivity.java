/*
 * Shows a settings screen with five on/off switches and two rows that open the SettScale screen.
 * onCreate reads each stored preference, pushes the adsorb and Twitterlator values into the static
 * flags of FloatWindowSettings and FloatWindowService, and sets the switches. onSwitchChanged then
 * handles each toggle. It shows a toast, updates the matching static flag where there is one, and
 * writes the preference. The Twitterlator switch is inverted everywhere: checked means the service
 * flag and its preference are false.
 */
package com.talsarex.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.preference.PrefKey;
import com.talsarex.preference.PreferenceStore;
import com.talsarex.floatwindow.FloatViewRemover;
import com.talsarex.floatwindow.FloatWindowService;
import com.talsarex.floatwindow.FloatWindowSettings;
import com.talsarex.floatwindow.FloatWindowUtils;

@TargetApi(23)
public class MoreSettingActivity extends Activity implements OnClickListener, SwitchListener {

	/**
	 * Kept as fields so onCreate can attach this activity as their click listener.
	 */
	private View setAlphaLayout, setAdsorbDistanceLayout;

	/**
	 * setChecked runs before this activity is registered as the listener, so the restored state is
	 * applied first.
	 */
	private void setSwitchChecked(int id, boolean b) {
		SwitchButton button = (SwitchButton) findViewById(id);
		button.setChecked(b);
		button.setSwitchListener(this);
	}

	/**
	 * Takes a View so it matches the click-handler signature.
	 */
	public void BackToHome(View view) {
		onBackPressed();
	}

	/**
	 * SettScale serves both setting rows; only the seekmode extra differs (3 here, 2 in SetAlpha).
	 */
	public void SetAdsorbDistance(View view) {

		Intent intent = new Intent(MoreSettingActivity.this, SettScale.class);
		intent.putExtra("seekmode", 3);
		startActivity(intent);
	}

	public void SetAlpha(View view) {
		Intent intent = new Intent(MoreSettingActivity.this, SettScale.class);
		intent.putExtra("seekmode", 2);
		startActivity(intent);

	}

	@Override
	public final void onSwitchChanged(SwitchButton view, boolean b) {
		switch (view.getId()) {

		case R.id.twitterlator_slipswitch: {
			if (b) {
				Toast.makeText(this, getString(R.string.twitterlator_opened),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.twitterlator_closed),
						Toast.LENGTH_SHORT).show();
			}
			// Inverted mapping: checking the switch (b = true) sets enabled to false and stores
			// false, and unchecking stores true.
			FloatWindowService.enabled = !b;// 关闭Twitterlator
			// 刷新
			FloatWindowSettings.needsRefresh = true;
			// The stored value is !b, which matches what onCreate expects when it reads
			// twitterlatorswitch back.
			PreferenceStore.of(this).put(PrefKey.twitterlatorswitch.toString(),
					!b ? true : false);
			break;
		}
		case R.id.Notify_slipswitch: {
			if (b) {
				Toast.makeText(this, getString(R.string.notifyswitch_opened),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.notifyswitch_closed),
						Toast.LENGTH_SHORT).show();
			}
			// The preference is written before refreshNotification and applyNotification run, so
			// anything they read from it already holds the new value.
			FloatWindowUtils.notifyFlag = false;
			PreferenceStore.of(this).put(PrefKey.notifyswitch.toString(), b);

			FloatWindowUtils.refreshNotification(this);
			FloatWindowUtils.applyNotification(this);
			break;
		}
		case R.id.adsorb_slipswitch: {
			if (b) {
				Toast.makeText(this, getString(R.string.adsorb_opened),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.adsorb_closed),
						Toast.LENGTH_SHORT).show();
			}
			FloatWindowSettings.adsorbEnabled = b;
			// 当还原到未吸附状态时设置吸附为false
			if (b == true && FloatWindowSettings.fixPosition != true
					&& FloatViewRemover.activeView != null) {
				FloatViewRemover.activeView.setAdsorb(false);
			}
			PreferenceStore.of(this).put(PrefKey.adsorbwitch.toString(), b);
			break;
		}
		case R.id.fixposition_slipswitch: {
			if (b) {
				Toast.makeText(this, getString(R.string.fixposition_opened),
						Toast.LENGTH_SHORT).show();
				// 保存当前BackGround位置
				PreferenceStore.of(this).put(PrefKey.fixpositionx.toString(),
						FloatViewRemover.position.x);
				PreferenceStore.of(this).put(PrefKey.fixpositiony.toString(),
						FloatViewRemover.position.y);

			} else {
				Toast.makeText(this, getString(R.string.fixposition_closed),
						Toast.LENGTH_SHORT).show();
			}

			FloatWindowSettings.fixPosition = b;
			PreferenceStore.of(this).put(PrefKey.fixposition.toString(), b);
			break;
		}
		case R.id.slideopen_slipswitch: {
			if (b) {
				Toast.makeText(this, getString(R.string.slideopenswitch_opened),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.slideopenswitch_closed),
						Toast.LENGTH_SHORT).show();
			}

			// Only the preference changes here; no static flag is updated for this switch.
			PreferenceStore.of(this).put(PrefKey.slideopenswitch.toString(), b);
			break;
		}

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setAlpha_Layout:
			SetAlpha(view);
			break;
		case R.id.setAdsorbDistance_Layout:
			SetAdsorbDistance(view);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_moreset);

		setAlphaLayout = findViewById(R.id.setAlpha_Layout);
		setAlphaLayout.setOnClickListener(this);
		setAdsorbDistanceLayout = findViewById(R.id.setAdsorbDistance_Layout);
		setAdsorbDistanceLayout.setOnClickListener(this);
		// Defaults apply when nothing is stored: adsorb, Twitterlator and notification default to
		// true, fixed position and slide-open to false.
		boolean adsorb = PreferenceStore.of(this).get(
				PrefKey.adsorbwitch.toString(), true);
		FloatWindowSettings.adsorbEnabled = adsorb;// 更新
		setSwitchChecked(R.id.adsorb_slipswitch, adsorb);

		boolean twitterlator = PreferenceStore.of(this).get(
				PrefKey.twitterlatorswitch.toString(), true);
		FloatWindowService.enabled = twitterlator;// 更新
		// Inverted display: with the default stored true, the service is enabled and the switch
		// shows unchecked.
		setSwitchChecked(R.id.twitterlator_slipswitch, !twitterlator);

		// Notification and fixed-position values only set the switches here; their static flags
		// are not updated in onCreate.
		setSwitchChecked(R.id.Notify_slipswitch, PreferenceStore.of(this).get(
				PrefKey.notifyswitch.toString(), true));
		// 是否固定位置
		setSwitchChecked(R.id.fixposition_slipswitch, PreferenceStore.of(this)
				.get(PrefKey.fixposition.toString(), false));

		setSwitchChecked(R.id.slideopen_slipswitch, PreferenceStore.of(this)
				.get(PrefKey.slideopenswitch.toString(), false));

	}

}

/*
 * Settings screen with six switches, each loaded from SettingsStore in onCreate and written back
 * under the same key in onCheckedChanged. The adsorb and fix-position switches also update static
 * FloatMenuView fields at once, and the notification switch restarts the float service. Two rows
 * open SettScale with a different "seekmode". The activity itself is both the click listener and
 * the switch listener.
 */
package com.talsarex.ui.activity;

import app.ui.anim.OnSwitchChangedListener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.view.diy.SwitchButton;

import app.prefs2.SettingsStore;

import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;

import app.assist.ActionUtils;

@TargetApi(23)
public class MoreSettingActivity extends EdgeToEdgeActivity implements View.OnClickListener, OnSwitchChangedListener {

    /**
     * Sets the stored state before attaching the listener, so loading a value never reaches
     * onCheckedChanged and its toasts and writes.
     */
    public final void initSwitch(int id, boolean checked) {
        SwitchButton switchBtn = (SwitchButton) findViewById(id);
        switchBtn.setChecked(checked);
        switchBtn.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreset);

        // The static adsorb flag is also refreshed from storage here, with a default of true.
        FloatMenuView.adsorbEnabled = SettingsStore.getInstance(MoreSettingActivity.this)
                .getBoolean("adsorbwitch", true);
        //初始化吸附开关
        initSwitch(R.id.adsorb_slipswitch, FloatMenuView.adsorbEnabled);

        // The switch shows the negation of the stored value, so with nothing stored the default
        // true shows the switch off.
        initSwitch(R.id.twitterlator_slipswitch,
                !SettingsStore.getInstance(MoreSettingActivity.this)
                        .getBoolean("twitterlatorswitch", true));

        //初始化通知栏开关
        initSwitch(R.id.Notify_slipswitch,
                SettingsStore.getInstance(MoreSettingActivity.this)
                        .getBoolean("notifyswitch", true));

        //初始化搜索开关
        initSwitch(R.id.circle_search_slipswitch,
                SettingsStore.getInstance(MoreSettingActivity.this)
                        .getBoolean("circlesearchimgswitch", true));

        //初始化固定位置开关
        initSwitch(R.id.fixposition_slipswitch,
                SettingsStore.getInstance(MoreSettingActivity.this)
                        .getBoolean("fixposition", false));

        //初始化滑动开关
        initSwitch(R.id.slideopen_slipswitch,
                SettingsStore.getInstance(MoreSettingActivity.this)
                        .getBoolean("slideopenswitch", false));

    }


    /**
     * Only the two setting rows are handled; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setAdsorbDistance_Layout:
                SetAdsorbDistance(view);
                break;
            case R.id.setAlpha_Layout:
                SetAlpha(view);
                break;
            default:
                break;

        }
    }


    /**
     * Each case shows an on or off toast and stores the new state under the key onCreate reads.
     */
    @Override
    public final void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.fixposition_slipswitch:
                // Turning the switch on also saves the current FloatWindowManager.lunchParams x
                // and y as the fixed spot.
                if (isChecked) {
                    Toast.makeText(this,
                            getString(R.string.fixposition_opened), Toast.LENGTH_SHORT).show();
                    SettingsStore.getInstance(MoreSettingActivity.this).
                            put(FloatWindowManager.lunchParams.x, "fixpositionx");
                    SettingsStore.getInstance(MoreSettingActivity.this).
                            put(FloatWindowManager.lunchParams.y, "fixpositiony");
                } else {
                    Toast.makeText(this,
                            getString(R.string.fixposition_closed), Toast.LENGTH_SHORT).show();
                }
                FloatMenuView.fixPosition = isChecked;
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(isChecked, "fixposition");
                break;
            case R.id.adsorb_slipswitch:
                if (isChecked) {
                    Toast.makeText(this,
                            getString(R.string.adsorb_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.adsorb_closed), Toast.LENGTH_SHORT).show();
                }
                FloatMenuView.adsorbEnabled = isChecked;
                // The ball moves to the edge only when adsorb is turned on, the position is not
                // fixed and a ball window exists.
                if (isChecked && !FloatMenuView.fixPosition) {
                    final FloatMenuView ballWindow = FloatWindowManager.ballWindow;
                    if (ballWindow != null) {
                        ballWindow.goToEdge(false);
                    }
                }
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(isChecked, "adsorbwitch");
                break;
            case R.id.twitterlator_slipswitch:
                if (isChecked) {
                    Toast.makeText(this,
                            getString(R.string.twitterlator_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.twitterlator_closed), Toast.LENGTH_SHORT).show();
                }
                // Stored inverted: the preference holds the opposite of the switch state
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(!isChecked, "twitterlatorswitch");

                break;
            case R.id.Notify_slipswitch:
                if (isChecked) {
                    Toast.makeText(this, getString(R.string.notifyswitch_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.notifyswitch_closed), Toast.LENGTH_SHORT)
                            .show();
                }
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(isChecked, "notifyswitch");

                // The new value is stored before the service is stopped and started again, so the
                // restarted service can read it.
                ActionUtils.stopFloatService(MoreSettingActivity.this);
                ActionUtils.startFloatService(MoreSettingActivity.this);

                break;
            case R.id.circle_search_slipswitch:
                if (isChecked) {
                    Toast.makeText(this,
                            getString(R.string.circle_search_img_open), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(this,
                            getString(R.string.circle_search_img_close), Toast.LENGTH_SHORT)
                            .show();
                }
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(isChecked, "circlesearchimgswitch");
                break;
            case R.id.slideopen_slipswitch:
                if (isChecked) {
                    Toast.makeText(this, getString(R.string.slideopenswitch_opened),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.slideopenswitch_closed),
                            Toast.LENGTH_SHORT).show();
                }
                SettingsStore.getInstance(MoreSettingActivity.this).
                        put(isChecked, "slideopenswitch");
                break;
        }
    }

    /**
     * Opens SettScale with seekmode 2; SetAdsorbDistance does the same with 3.
     */
    public void SetAlpha(View view) {
        Intent intent = new Intent(this, SettScale.class);
        intent.putExtra("seekmode", 2);
        startActivity(intent);
    }

    public void SetAdsorbDistance(View view) {
        Intent intent = new Intent(this, SettScale.class);
        intent.putExtra("seekmode", 3);
        startActivity(intent);
    }

    /**
     * Has the same effect as the back key.
     */
    public void BackToHome(View view) {
        onBackPressed();
    }
}

/*
 * Launch gate run on every resume. If the float window service is not alive and both the guide and
 * privacy policy have been shown, it sets the runlunchwindow preference and, when the float window
 * is enabled, starts the float service and returns unless gesture mode 2 is chosen without the
 * service enabled. Any other case opens MainActivity with NEW_TASK and CLEAR_TOP and finishes this
 * activity.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talsarex.config.PrefKey;
import com.talsarex.config.PreferenceStore;
import com.talsarex.floatwindow.FloatWindowService;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.tools.MainActivity;

public class StartActivity extends Activity {

    protected void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so that no animation plays when this screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        boolean guideShowed = PreferenceStore.get(StartActivity.this).getBoolean(PrefKey.guide_showed.toString(), false);
        boolean privaShowed = PreferenceStore.get(StartActivity.this).getBoolean(PrefKey.privapolicy_showed.toString(), false);
        // Both preferences default to false, so a first launch, before the guide and policy have
        // been shown, always goes to MainActivity.
        if (!FloatWindowService.alive && guideShowed && privaShowed) {
            PreferenceStore.get(getApplicationContext()).putBoolean(PrefKey.runlunchwindow.toString(), true);
            // 当使用 悬浮球时
            if (FloatWindowUtils.isFloatEnabled(getApplicationContext())) {
                // 获取当前悬浮窗模式
                int startmode = PreferenceStore.get(StartActivity.this).getInt(PrefKey.start_mode.toString(), 1);
                // 判断当前是否开启了手势模式
                boolean touch = FloatWindowUtils.isServiceEnabled(StartActivity.this);
                // 防止错误 失败，开启手势 但是没有开
                if (startmode == 2 && !touch) {
                    // Gesture mode (2) is chosen but the service is off. The service is not
                    // started; MainActivity is opened below and this activity is finished.
                } else {
                    // 启动 悬浮 服务
                    FloatWindowUtils.startFloatService(StartActivity.this);
                    // Returns without starting MainActivity or calling finish.
                    return;
                }
            }
        }
        Intent mMainIntent = new Intent(StartActivity.this, MainActivity.class);
        mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mMainIntent);

        finish();

    }

}

/*
 * Acts on a result delivered through EmptyActivity. Mode 0 opens the floating control bar window
 * and any other mode opens the floating ball; each then shows a toast and starts the float
 * service. It returns 2 when a window was opened and 1 when it was not. requestCode and data are
 * not read.
 */
package app.floatmenu;

import app.assist.ActionUtils;
import app.callback2.ActivityResultHandler;
import app.prefs2.SettingsStore;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;

//mode 0：打开悬浮控制面板，其它：打开悬浮球
public final class FloatWindowLauncher implements ActivityResultHandler {
    public final int mode;
    /**
     * When false, nothing is opened and 1 is returned.
     */
    public final boolean enabled;
    public final Context context;

    public FloatWindowLauncher(Context context, int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
        this.context = context;
    }

    @Override
    public final int handleResult(EmptyActivity activity, int requestCode, Intent data) {
        switch (mode) {
            case 0:
                // Skipped when a control bar window already exists, so repeated results do not
                // open a second one.
                if (this.enabled && FloatWindowManager.getWindow(FloatControlBarWindow.class) == null) {
                    FloatWindowManager.showWindow(this.context, FloatControlBarWindow.class);
                    ActionUtils.showToast(this.context, this.context.getString(R.string.float_panel_opened));
                    ActionUtils.startFloatService(this.context);
                    return 2;
                }
                return 1;
            default:
                // The ball opens only when neither the panel nor the ball window exists and
                // ActionUtils.pendingFlagAlt is false.
                if (this.enabled && FloatWindowManager.panelWindow == null
                        && FloatWindowManager.ballWindow == null
                        && !ActionUtils.pendingFlagAlt) {
                    FloatMenuView.ballRequested = true;
                    Log.i("MyWindowManager", "准备弹出 悬浮球");
                    boolean fixed = androidx.activity.SharedHelpers.getSettingFlag(this.context, "fixposition", false);
                    // Defaults are 0 for x and 200 for y. With fixposition set, fixpositionx and
                    // fixpositiony are read instead, with those last positions as their defaults.
                    int lastX = SettingsStore.getInstance(this.context).getInt(0, "lastpositionx");
                    int lastY = SettingsStore.getInstance(this.context).getInt(200, "lastpositiony");
                    if (!fixed) {
                        Log.i("MyWindowManager", "开启悬浮球 位置没有锁定");
                        FloatWindowManager.showBall(this.context, lastX, lastY);

                    } else {
                        Log.i("MyWindowManager", "开启悬浮球  位置锁定");
                        FloatWindowManager.showBall(this.context, SettingsStore.getInstance(this.context).getInt(lastX, "fixpositionx"), SettingsStore.getInstance(this.context).getInt(lastY, "fixpositiony"));
                    }
                    ActionUtils.showToast(this.context, this.context.getString(R.string.float_ball_opened));
                    ActionUtils.startFloatService(this.context);
                    return 2;
                }

                return 1;
        }
    }
}

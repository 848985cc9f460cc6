package androidx.appcompat.app;

import android.content.Context;

import androidx.activity.SharedHelpers;

import app.assist.ActionUtils;

import com.talsarex.service.FloatWindowService;

/**
 * App task R8 moved into AppCompat's package: MyBootCompletedReceiver posts it to start the
 * float-ball service again, after a boot (mode 1) or after the service was destroyed without
 * being told to stop (mode 2), while the ball or the panel is turned on.
 */
public final class FloatServiceRestartTask implements Runnable {
    public final Context context;
    public final int mode;

    public FloatServiceRestartTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 2 && FloatWindowService.doStop) {
            return;
        }
        if (SharedHelpers.getSettingFlag(context, "runfloatball", true) || SharedHelpers.getSettingFlag(context, "runfloatpanel", true)) {
            ActionUtils.startFloatService(context.getApplicationContext());
        }
    }
}

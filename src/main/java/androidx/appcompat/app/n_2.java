package androidx.appcompat.app;

import android.content.Context;

import androidx.activity.b_2;

import app.assist.ActionUtils;

import com.talsarex.service.FloatWindowService;

/**
 * App task R8 moved into AppCompat's package: MyBootCompletedReceiver posts it to start the
 * float-ball service again, after a boot (mode 1) or after the service was destroyed without
 * being told to stop (mode 2), while the ball or the panel is turned on.
 */
public final class n_2 implements Runnable {
    public final Context context;
    public final int mode;

    public n_2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 2 && FloatWindowService.doStop) {
            return;
        }
        if (b_2.x(context, "runfloatball", true) || b_2.x(context, "runfloatpanel", true)) {
            ActionUtils.startFloatService(context.getApplicationContext());
        }
    }
}

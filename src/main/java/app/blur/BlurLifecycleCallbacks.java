package app.blur;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.function.Consumer;

import app.webtool.UiHelper;

/**
 * Drops a destroyed activity's window blur: removes its entry from WindowBlurHelper.sWindowBlurs
 * and unregisters its blur listener.
 */
public final class BlurLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object listener;
        synchronized (WindowBlurHelper.sWindowBlurs) {
            listener = WindowBlurHelper.sWindowBlurs.remove(activity);
        }
        if (listener instanceof Consumer) {
            UiHelper.removeBlurListener(activity, (Consumer<Boolean>) listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

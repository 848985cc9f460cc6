package app.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talsarex.ui.window.KeepCountdownView;

/**
 * End of a KeepCountdownView countdown: when it ran out (not cancelled) and a listener is set, the
 * countdown overlay window is removed. An end that follows a cancel only clears the flag.
 */
public final class CountdownEndListener extends AnimatorListenerAdapter {
    public final KeepCountdownView view;
    public boolean cancelled;

    public CountdownEndListener(KeepCountdownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        if (view.countdownListener != null && FloatWindowManager.coverWindow != null) {
            try {
                FloatWindowManager.getWindowManager(view.getContext()).removeViewImmediate(FloatWindowManager.coverWindow);
            } catch (Exception ignored) {
                // Not attached: nothing to remove.
            }
            FloatWindowManager.coverWindow = null;
        }
    }
}

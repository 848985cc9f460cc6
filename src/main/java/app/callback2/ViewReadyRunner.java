/*
 * Runs its callback once, on the first pre-draw pass in which the host's outgoingView exists and
 * has a nonzero width.
 */
package app.callback2;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.UiTaskRunnable;

public final class ViewReadyRunner implements ViewTreeObserver.OnPreDrawListener {
    public final SettingsDrawerController host;
    public final UiTaskRunnable callback;
    public boolean done;

    public ViewReadyRunner(SettingsDrawerController host, UiTaskRunnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        // Returning true every time lets each frame draw, and the done flag keeps a second pass
        // from running the callback again.
        if (done || host.outgoingView == null || host.outgoingView.getWidth() <= 0) return true;
        done = true;
        // The listener is detached before the callback runs, so later frames no longer reach it.
        host.outgoingView.getViewTreeObserver().removeOnPreDrawListener(this);
        callback.run();
        return true;
    }
}

package app.callback2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    public final SettingsDrawerController host;
    /**
     * Set once the settings are shown, so showFullSettings runs at most once even if another
     * pre-draw fires first.
     */
    public boolean done;

    public LayoutReadyListener(SettingsDrawerController host) {
        this.host = host;
    }

    // Shows the full settings once the content has a width and the shell is posted;
    // until the shell is posted, asks the host to refresh it.
    @Override
    public final boolean onPreDraw() {
        if (done || host.composeContent == null || !host.hideAnimating) return true;

        final boolean has_width = host.composeContent.getWidth() > 0;
        final boolean shell_pending = !host.shellPosted;
        if (has_width && !shell_pending) {
            done = true;
            host.composeContent.getViewTreeObserver().removeOnPreDrawListener(this);
            host.showFullSettings();
            return true;
        }
        // Always returns true so no frame is cancelled. With width still 0 and the shell posted,
        // it waits for the next pre-draw.
        if (shell_pending) {
            host.postShellRefresh();
        }
        return true;
    }

}

package app.callback2;

import android.view.ViewTreeObserver;

/**
 * Waits for the staged Compose settings page to be measured, then shows it full screen once and
 * ends the swap that blocked repeated taps.
 */
public final class SidePanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SettingsDrawerController controller;
    public boolean done;

    public SidePanelPreDrawListener(SettingsDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onPreDraw() {
        if (done) {
            return true;
        }
        if (controller.composeContent == null) {
            // The page was dropped meanwhile; stop waiting.
            done = true;
            controller.swapping = false;
            return true;
        }
        if (controller.composeContent.getWidth() <= 0) {
            return true;
        }
        done = true;
        controller.composeContent.getViewTreeObserver().removeOnPreDrawListener(this);
        controller.swapping = false;
        controller.showFullSettings();
        return true;
    }
}

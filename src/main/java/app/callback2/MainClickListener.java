/*
 * Click handler for MainActivity. Mode 0 backs out one level of the panel controller before
 * finishing. Mode 1 accepts the blur permission prompt. Any other mode skips that prompt.
 */
package app.callback2;

import android.view.View;

import com.talsarex.ui.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.mode = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = this.activity;
                // Checked in order: finish an outgoing swap, hide full settings, then close the
                // sidebar if the state is not 1. The activity finishes only when none of these
                // apply.
                if (activity.panelController.hasOutgoingView()) {
                    activity.panelController.finishSwap();
                } else if (activity.panelController.hasComposeContent()) {
                    activity.panelController.hideFullSettings();
                } else if (activity.panelController.state != 1) {
                    activity.panelController.closeSidebar();
                } else {
                    activity.finish();
                }
                break;
            case 1:
                MainActivity activity2 = this.activity;
                activity2.markBlurPermissionPrompted();
                // Both accept and skip mark the prompt. Accepting also posts MainActivityTask mode
                // 2 to run the storage request after this click returns.
                activity2.getWindow().getDecorView().post(new MainActivityTask(activity2, 2));
                break;
            default:
                this.activity.markBlurPermissionPrompted();
                break;
        }
    }
}

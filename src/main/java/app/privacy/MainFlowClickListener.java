/*
 * Button handler for the startup dialogs that MainStartupFlow and MainFlowStep show, with kind
 * naming the dialog button. Each case records the user's choice in a flag on the flow or the
 * activity. It then posts the next step to the decor view, so that step runs after the click has
 * returned rather than inside it.
 */
package app.privacy;

import android.view.View;

import com.talsarex.ui.activity.MainActivity;

import app.callback2.MainActivityTask;

public final class MainFlowClickListener implements View.OnClickListener {

    public final int kind;
    public final MainStartupFlow owner;

    public MainFlowClickListener(MainStartupFlow mainStartupFlow, int i) {
        this.kind = i;
        this.owner = mainStartupFlow;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MainStartupFlow mainStartupFlow = this.owner;
        switch (i) {
            // Cancel on the notification dialog: this marks the dialog as shown and moves on to
            // the update check (step 0).
            case 0:
                mainStartupFlow.activity.markNotificationShown();
                mainStartupFlow.postToDecorView(new MainFlowStep(mainStartupFlow, 0));
                return;
            // Confirm on the float-permission notice: this records the result and opens overlay
            // settings (step 1).
            case 1:
                mainStartupFlow.permissionResultSet = true;
                mainStartupFlow.postToDecorView(new MainFlowStep(mainStartupFlow, 1));
                return;
            // Cancel on the float-permission notice skips straight to building the main pages
            // (step 4).
            case 2:
                mainStartupFlow.getClass();
                mainStartupFlow.postToDecorView(new MainFlowStep(mainStartupFlow, 4));
                return;
            // Enable on the wallpaper blur dialog: panelPending lets resumeAfterDialog post step 2
            // later, after activity task 2 has run.
            case 3:
                mainStartupFlow.panelPending = true;
                MainActivity mainActivity = mainStartupFlow.activity;
                mainActivity.markBlurPermissionPrompted();
                mainStartupFlow.postToDecorView(new MainActivityTask(mainActivity, 2));
                return;
            // Skip on the wallpaper blur dialog records the prompt and continues with the
            // entry-mode check (step 2).
            case 4:
                mainStartupFlow.activity.markBlurPermissionPrompted();
                mainStartupFlow.postToDecorView(new MainFlowStep(mainStartupFlow, 2));
                return;
            // Kind 5 and any other kind: confirm on the notification dialog, which hands off to
            // activity task 3.
            default:
                mainStartupFlow.floatPermissionDone = true;
                MainActivity currentActivity = mainStartupFlow.activity;
                currentActivity.markNotificationShown();
                mainStartupFlow.postToDecorView(new MainActivityTask(currentActivity, 3));
                return;
        }
    }
}

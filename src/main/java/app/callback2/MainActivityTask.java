/*
 * Runnable posted to MainActivity's decor view that performs one startup step chosen by mode. Mode
 * 0 shows a blur-permission dialog whose enable and skip buttons are MainClickListener modes 1 and
 * 2. Mode 1 shows the main panel. Mode 2 requests storage read permission up to API 32 and
 * otherwise resumes the startup flow. Any other mode requests notification permission. A request
 * that throws is logged and, where the shown code allows, hands control back to the startup flow.
 */
package app.callback2;

import android.app.Dialog;
import android.os.Build;

import app.core.TalsaRexUtils;
import app.dialog3.DialogUtils;
import app.privacy.MainFlowStep;
import app.privacy.MainStartupFlow;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        boolean z = true;
        switch (mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                // The prompt is skipped if the activity is finishing or destroyed, or if
                // DialogUtils already counts an open dialog, so it is not shown on top of another
                // one.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && DialogUtils.getInstance().getDialogCount() <= 0) {
                    Dialog showEnsureDialog = DialogUtils.getInstance().showEnsureDialog(mainActivity, R.string.wallpaper_blur_permission_explain, R.string.wallpaper_blur_permission_enable, R.string.wallpaper_blur_permission_skip, new MainClickListener(mainActivity, 1), new MainClickListener(mainActivity, 2));
                    if (showEnsureDialog != null) {
                        // Both outside taps and back are blocked, so the dialog closes only
                        // through one of its two buttons.
                        showEnsureDialog.setCanceledOnTouchOutside(false);
                        showEnsureDialog.setCancelable(false);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                this.activity.showMainPanel();
                return;
            case 2:
                MainActivity mainActivity2 = this.activity;
                try {
                    // Storage permission is only requested up to API 32.
                    if (Build.VERSION.SDK_INT > 32) {
                        z = false;
                    }
                    if (z) {
                        // The permission result comes back with request code 106.
                        mainActivity2.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 106);
                        return;
                    }
                    // On API 33 and above no request is made and the flow resumes at once. A null
                    // helper ends the step with nothing resumed.
                    MainStartupFlow mainStartupFlow = mainActivity2.privacyPolicyHelper;
                    if (mainStartupFlow != null) {
                        mainStartupFlow.resumeAfterDialog();
                    }
                    return;
                } catch (RuntimeException e) {
                    TalsaRexUtils.logError("MainActivity: unable to request wallpaper permission: " + e.getMessage());
                    MainStartupFlow mainStartupFlow2 = mainActivity2.privacyPolicyHelper;
                    if (mainStartupFlow2 != null) {
                        mainStartupFlow2.resumeAfterDialog();
                        return;
                    }
                    return;
                }
            default:
                MainActivity mainActivity3 = this.activity;
                // Marked before the request, so the prompt counts as shown even if
                // requestPermissions throws.
                mainActivity3.markNotificationShown();
                try {
                    mainActivity3.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 107);
                    return;
                } catch (RuntimeException e2) {
                    TalsaRexUtils.logError("MainActivity: unable to request notification permission: " + e2.getMessage());
                    MainStartupFlow mainStartupFlow3 = mainActivity3.privacyPolicyHelper;
                    // Only when floatPermissionDone is set: the flag is cleared, the notification
                    // is marked shown, and MainFlowStep mode 0 is posted. Otherwise the failure
                    // ends here.
                    if (mainStartupFlow3 != null && mainStartupFlow3.floatPermissionDone) {
                        mainStartupFlow3.floatPermissionDone = false;
                        mainStartupFlow3.activity.markNotificationShown();
                        mainStartupFlow3.postToDecorView(new MainFlowStep(mainStartupFlow3, 0));
                        return;
                    }
                    return;
                }
        }
    }
}

/*
 * Runnable form of each MainStartupFlow step, so a step can be posted to the decor view or handed
 * to a dialog as its callback. Kinds 0 to 4 each call one flow method or open overlay settings.
 * Kind 5 decides whether to ask about notification permission before the update check. Other kinds
 * continue with dispatchHomeStep.
 */
package app.privacy;

import android.app.Dialog;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.core.TalsaRexUtils;
import app.device.DeviceUtils;
import app.dialog3.DialogUtils;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.MainActivity;

public final class MainFlowStep implements Runnable {

    public final int kind;
    public final MainStartupFlow owner;

    public MainFlowStep(MainStartupFlow mainStartupFlow, int i) {
        this.kind = i;
        this.owner = mainStartupFlow;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MainStartupFlow mainStartupFlow = this.owner;
        switch (i) {
            case 0:
                mainStartupFlow.startUpdateCheck();
                return;
            case 1:
                TalsaRexUtils.openOverlaySettings(mainStartupFlow.activity);
                return;
            case 2:
                mainStartupFlow.checkDefaultEntryMode();
                return;
            case 3:
                mainStartupFlow.checkWallpaperBlurPermission();
                return;
            case 4:
                mainStartupFlow.setupMainPages();
                return;
            case 5:
                MainActivity mainActivity = mainStartupFlow.activity;
                // The notification dialog appears only when every condition holds: API 33 or
                // higher, notifications disabled, the dialog never shown before, entry mode 1 or
                // the float ball or float panel enabled, and an overlay status of 0. For example,
                // on API 32 the first test fails and the update check starts at once.
                if (Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(mainActivity).areNotificationsEnabled()
                        && !SettingsStore.getInstance(mainActivity).getBoolean("notification_showed", false)
                        && (DeviceUtils.getEntryMode(mainActivity) == 1
                        || SettingsStore.getInstance(mainActivity).getBoolean("runfloatball", true)
                        || SettingsStore.getInstance(mainActivity).getBoolean("runfloatpanel", true))
                        && TalsaRexUtils.getOverlayStatus(mainActivity) == 0) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    MainFlowClickListener confirmListener = new MainFlowClickListener(mainStartupFlow, 5);
                    MainFlowClickListener cancelListener = new MainFlowClickListener(mainStartupFlow, 0);
                    Dialog showEnsureDialog = dialogUtils.showEnsureDialog(mainStartupFlow.activity, R.string.notification_permissions_content, R.string.start_mode_confirm, R.string.cancel_txt, confirmListener, cancelListener);
                    // The dialog is made non-cancelable, so the flow can only continue through one
                    // of its two buttons.
                    if (showEnsureDialog != null) {
                        showEnsureDialog.setCanceledOnTouchOutside(false);
                        showEnsureDialog.setCancelable(false);
                        return;
                    } else {
                        // With no dialog, step 0 is posted so the update check still runs.
                        mainStartupFlow.postToDecorView(new MainFlowStep(mainStartupFlow, 0));
                        return;
                    }
                }
                mainStartupFlow.startUpdateCheck();
                return;
            // checkDefaultEntryMode passes kind 6 as the entry-mode dialog's callback, which lands
            // here.
            default:
                mainStartupFlow.dispatchHomeStep();
                return;
        }
    }
}

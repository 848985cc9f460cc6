package app.dialog2;

import android.view.View;

import app.assist.ActionUtils;
import app.assist.BuglyInitializer;
import app.prefs2.SettingsStore;

import com.talsarex.SoftApplication;

/**
 * Handles the privacy dialog's four clickable views by an action code fixed at construction. Code
 * 1 records acceptance, starts the privacy-gated initialization and dismisses; 0 goes home; 2
 * opens the user policy URL; any other value opens the order policy URL.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final PrivacyPolicyDialog dialog;

    public final int action;

    public ButtonClickListener(PrivacyPolicyDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrivacyPolicyDialog dialog = this.dialog;
        switch (this.action) {
            case 1:
                // The flag must be stored before dismiss, because PrivacyPolicyDialog.dismiss only
                // closes once it is set.
                SettingsStore.getInstance(dialog.context).put(Boolean.TRUE, "privapolicy_showed");
                SoftApplication.initIfPrivacyAccepted();
                BuglyInitializer.initBugly(dialog.context);
                dialog.dismiss();
                break;
            case 0:
                ActionUtils.goHome(dialog.context);
                break;
            case 2:
                ActionUtils.openUrl(dialog.context, dialog.userPolicyUrl);
                break;
            default:
                ActionUtils.openUrl(dialog.context, dialog.orderPolicyUrl);
        }
    }
}

package app.callback2;

import android.view.View;

/**
 * Button handler for PermissionSetupPanel's help dialogs: kind 0 ("set" on the notification help)
 * opens the notification settings; any other kind (cancel) refreshes the permission rows.
 */
public final class DialogCallback implements View.OnClickListener {
    public final PermissionSetupPanel panel;
    public final int kind;

    public DialogCallback(PermissionSetupPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            panel.openNotificationSettings();
        } else {
            panel.refreshStatus();
        }
    }
}

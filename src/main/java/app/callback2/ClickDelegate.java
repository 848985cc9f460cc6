/*
 * Click handler for a PermissionSetupPanel. Mode 0 opens notification settings. Any other mode
 * runs the panel's onDone callback.
 */
package app.callback2;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final int mode;
    public final PermissionSetupPanel target;

    public ClickDelegate(PermissionSetupPanel permissionSetupPanel, int i) {
        this.mode = i;
        this.target = permissionSetupPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default:
                PermissionSetupPanel permissionSetupPanel = this.target;
                // While helpShown is set, the click is ignored and onDone is not run.
                if (!permissionSetupPanel.helpShown) {
                    permissionSetupPanel.onDone.run();
                    return;
                }
                return;
            case 0:
                this.target.openNotificationSettings();
                return;
        }
    }
}

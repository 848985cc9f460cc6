/*
 * Handles taps on the two buttons of the start-at-boot dialog that FloatSettingsPage builds: kind
 * 0 opens this app's system details page, and every other kind dismisses the owner's modeDialog.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.assist.ActionUtils;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final FloatSettingsPage owner;

    public DialogButtonListener(FloatSettingsPage owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0:
                // Opens this app's system settings page, where start at boot is allowed.
                Context context = owner.context;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // A context that is not an Activity cannot start one outside a new task, so this
                // flag is needed; the dialog stays open on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActionUtils.startActivitySafely(context, intent);
                return;
            default:
                owner.modeDialog.dismiss();
                return;
        }
    }


}

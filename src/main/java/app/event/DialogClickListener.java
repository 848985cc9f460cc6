/*
 * Wraps a ShortcutClickListener so that a click on a view runs that listener and then closes the
 * given BlurDialog.
 */
package app.event;

import android.view.View;
import app.dialog2.BlurDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final int variant;

    public final ShortcutClickListener listener;

    public final BlurDialog dialog;

    public DialogClickListener(ShortcutClickListener listener,
                               BlurDialog dialog,
                               int variant) {
        this.variant = variant;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every variant value takes the same path: the listener runs first, then the dialog is
        // dismissed, even when the listener returns early after a failed field check.
        switch (this.variant) {
            case 0:
                this.listener.onClick(v);
                this.dialog.dismiss();
                break;
            default:
                this.listener.onClick(v);
                this.dialog.dismiss();
                break;
        }
    }
}

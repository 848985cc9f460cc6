/*
 * Runs the action chosen by kind when a dialog is dismissed. Kind 0 casts the target to
 * TaskDispatcher and asks it to show its prompt if needed. Any other kind casts the target to
 * DialogUtils and lowers its dialog count by one.
 */
package app.privacy;

import android.content.DialogInterface;

import app.callback.TaskDispatcher;
import app.dialog3.DialogUtils;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissListener(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((TaskDispatcher) obj).showPromptIfNeeded();
                return;
            default:
                DialogUtils dialogUtils = (DialogUtils) obj;
                int count = dialogUtils.getDialogCount();
                // The guard keeps the count at zero or above, so a dismiss with a count of 0
                // changes nothing.
                if (count > 0) {
                    dialogUtils.setDialogCount(count - 1);
                    return;
                }
                return;
        }
    }
}

/*
 * Handles a dialog being cancelled, with kind choosing the action. Kind 0 clears the pending
 * external-link flag on a SimpleWebView. Any other kind clears EmptyActivity's pending state and
 * finishes that activity. The target must be of the type its kind expects, or the cast in onCancel
 * throws ClassCastException.
 */
package app.webtool;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.talsarex.features.web.SimpleWebView;
import com.talsarex.ui.activity.EmptyActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public DialogCancelListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((SimpleWebView) this.target).externalLinkPending = false;
                break;
            default:
                int i = EmptyActivity.actionType;
                EmptyActivity activity = (EmptyActivity) this.target;
                EmptyActivity.clearPendingState();
                activity.finish();
                break;
        }
    }
}

package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.callback2.PopupDismissListener;

/**
 * Dismisses a PopupWindow and notifies dismissListener, whether dismissal starts from dismissPopup
 * or from the window through onDismiss.
 */
public final class PopupHelper implements PopupWindow.OnDismissListener {
    public Context context;
    public View anchorView;
    public int offsetX;
    public int offsetY;
    public PopupDismissListener dismissListener;
    public PopupWindow popupWindow;
    /**
     * Set only while dismissPopup is calling popupWindow.dismiss, so an onDismiss callback during
     * that call returns without re-entering dismissPopup.
     */
    private boolean dismissing;

    public PopupHelper() {
    }

    public void dismissPopup() {
        // The listener is notified even when no popup is showing.
        PopupDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }

        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.dismissing = true;
            try {
                this.popupWindow.dismiss();
            } finally {
                this.dismissing = false;
            }
        }
    }

    @Override
    public void onDismiss() {
        if (!this.dismissing) {
            this.dismissPopup();
        }
    }
}

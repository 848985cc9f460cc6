/*
 * Switches MainActivity's search-settings icon back to the off image whenever the popup window
 * this listener is attached to is dismissed.
 */
package app.callback2;

import android.widget.PopupWindow;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.MainActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity target;

    public PopupDismissListener(MainActivity mainActivity) {
        this.target = mainActivity;
    }

    @Override
    public final void onDismiss() {
        this.target.searchSettingIcon.setImageResource(R.mipmap.off);
    }
}

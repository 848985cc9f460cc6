/*
 * Shows an app info popup for a search result on long press. The package named by the item's label
 * is looked up, and the popup is built with that info, or with null when the package is not found.
 * It is shown as a drop-down placed below or above the row.
 */
package app.dispatch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupWindow;

import app.assist.ScreenUtils;
import app.dialog2.PopupHelper;
import app.dispatch3.ObjectWrapper;
import com.talsarex.data.bean.ChatState;

public final class PopupLongClickListener implements View.OnLongClickListener {
    public final SearchResultsView owner;
    public final ChatState item;
    public PopupLongClickListener(SearchResultsView owner, ChatState item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatState item = this.item;
        SearchResultsView owner = this.owner;
        PackageInfo info;
        try {
            info = owner.packageManager.getPackageInfo(item.label, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        AppInfoPopup popup = new AppInfoPopup(owner.context, item, info);
        if (popup.listener == null) {
            ObjectWrapper wrapper = new ObjectWrapper(popup.context, 27);
            ((PopupHelper) wrapper.value).anchorView = popup.view;
            popup.listener = wrapper.buildPopup();
        }
        // The popup drops below the row when the row's top minus 60 dp is under offsetY. Otherwise
        // it is shifted up by the row height plus offsetY so it sits above the row.
        int top = view.getTop() - ScreenUtils.dpToPx(60.0f);
        int offsetY = popup.listener.offsetY;
        int y = top < offsetY ? 0 : -(view.getHeight() + offsetY);
        PopupWindow popupWindow = popup.listener.popupWindow;
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view, 0, y);
        }
        popup.shortcutButton.post(new TaskDispatcher(popup, 0));
        // Returning false leaves the long click unconsumed.
        return false;
    }
}

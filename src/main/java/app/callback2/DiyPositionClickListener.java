/*
 * Handles two buttons on the custom-position screen, both reading or writing the activity's
 * centerX and centerY. clickId 0 opens a dialog for saving the current point under a name; any
 * other id resets the point to the middle of the content area and redraws it.
 */
package app.callback2;

import android.app.Dialog;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.DiyPositionActivity;
import com.talsarex.ui.view.diy.ClearEditText;
import com.talsarex.ui.view.recyclerview.common_adapter.ActionClickListener;
import app.assist.ScreenUtils;
import app.dialog3.DialogUtils;

public final class DiyPositionClickListener implements View.OnClickListener {
    public final int clickId;
    public final DiyPositionActivity activity;

    public DiyPositionClickListener(DiyPositionActivity activity, int clickId) {
        this.clickId = clickId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DiyPositionActivity activity = this.activity;
        switch (this.clickId) {
            case 0:
                Dialog dialog = DialogUtils.getInstance().showLayoutDialog(activity, R.layout.patheditlayout);
                ClearEditText nameEdit = (ClearEditText) dialog.findViewById(R.id.pathname);
                ClearEditText contentEdit = (ClearEditText) dialog.findViewById(R.id.pathcontent);
                // The y shown adds the status bar height to centerY, which is measured within the
                // content area: centerY 500 with a 60 px bar shows 560. funcName chooses between
                // the double-click and click label.
                contentEdit.setText(activity.getString(R.string.coordinates_labeled_format, activity.getString(activity.funcName.equals("sharp_func_double_click") ? R.string.double_click_position : R.string.click_position), Float.valueOf(activity.centerX), Float.valueOf(activity.centerY + ScreenUtils.getStatusBarHeight())));
                // The coordinate text is shown for reference only; just the name field stays
                // editable.
                contentEdit.setEnabled(false);
                // 8 is View.GONE, which removes the class-name row from the layout.
                dialog.findViewById(R.id.classNameContent).setVisibility(8);
                // Saving is left to ActionClickListener, which receives the name field and the
                // dialog along with action 5.
                dialog.findViewById(R.id.EnsureBtn1).setOnClickListener(new ActionClickListener(activity, nameEdit, dialog, 5));
                return;
            default:
                // With a 1080 px wide screen and a 2200 px content height, the center becomes 540,
                // 1100, displayed as 540, 1100 plus the status bar height.
                activity.centerX = ScreenUtils.screenWidth / 2.0f;
                activity.centerY = ScreenUtils.getContentHeight() / 2.0f;
                activity.coordinatesText.setText(activity.getString(R.string.coordinates_format, Float.valueOf(activity.centerX), Float.valueOf(activity.centerY + ScreenUtils.getStatusBarHeight())));
                // The marker is drawn from centerX and centerY, so the view must redraw to show
                // the reset.
                activity.positionView.invalidate();
                return;
        }
    }
}

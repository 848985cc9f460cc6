package app.callback2;

import android.app.Activity;
import android.widget.EditText;

import com.ralderel.talsarex.R;
import com.talsarex.network.VersionManager;

import device.DeviceUtils;

/**
 * Fills the share text box with the user's share code once the user info sync answers. The share
 * screen shows no prices or invite input, so those callbacks leave it unchanged.
 */
public final class ModeSelectListener implements VersionManager.UserInfoToUICallBack {
    public final Activity activity;
    public final EditText shareEdit;
    public final String template;

    public ModeSelectListener(Activity activity, EditText shareEdit, String template) {
        this.activity = activity;
        this.shareEdit = shareEdit;
        this.template = template;
    }

    @Override
    public void updatePricesWithAdvanced(long advancedEndTime) {
    }

    @Override
    public void showShareCode() {
        if (activity.isFinishing() || shareEdit == null) {
            return;
        }
        String text = template.replace("1234567", DeviceUtils.getShareCode(activity))
                + activity.getString(R.string.share_sharecode_add);
        shareEdit.setText(text);
    }

    @Override
    public void showInvitedInput(String invitedCode) {
    }
}

/*
 * Drives the menu settings screen. refreshSettings copies stored values into two float-window
 * icons, the menu switch and twelve app slots, and registers this page for their clicks and switch
 * changes. Slot taps open SelectApp, lock-icon taps open a confirmation dialog, and the two float
 * icons open a four-choice mode dialog. Slots 1 to 6 follow the menuswitch setting and are greyed
 * out and refused while it is off; slots 7 to 12 always stay active. settingsView and the twelve
 * icon and name fields are read directly and must be assigned before refreshSettings runs.
 */
package app.ui.settings;

import app.ui.anim.OnSwitchChangedListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.clicks.FuncMenuManager;
import app.dialog3.DialogUtils;
import app.camera.ModeSelectListener;
import app.privacy.StartupClickListener;
import app.prefs2.SettingsStore;
import app.assist.ActionUtils;
import app.assist.PanelUtils;
import app.floatmenu.FloatComposerView;
import app.floatmenu.FloatWindowManager;
import app.panel.AppContext;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.ui.dialog.helper.DialogSelectItem;
import com.talsarex.ui.view.diy.SwitchButton;

import app.calc.CalcErrorState;

import java.util.ArrayList;

public final class MenuSettingsPage implements View.OnClickListener, OnSwitchChangedListener {
    public Context context;
    /**
     * refreshSettings skips everything while this is null, but bindAppSlot reads it without a null
     * check.
     */
    public View settingsView;
    public ImageView circleFloatIcon;
    public ImageView slipsFloatIcon;
    public ImageView menuIcon;
    /**
     * Each numbered icon and name field pairs with the slot of the same number in refreshAppSlots.
     */
    public ImageView appIcon1;
    public ImageView appIcon2;
    public ImageView appIcon3;
    public ImageView appIcon4;
    public ImageView appIcon5;
    public ImageView appIcon6;
    public ImageView appIcon7;
    public ImageView appIcon8;
    public ImageView appIcon9;
    public ImageView appIcon10;
    public ImageView appIcon11;
    public ImageView appIcon12;
    public TextView appName1;
    public TextView appName2;
    public TextView appName3;
    public TextView appName4;
    public TextView appName5;
    public TextView appName6;
    public TextView appName7;
    public TextView appName8;
    public TextView appName9;
    public TextView appName10;
    public TextView appName11;
    public TextView appName12;

    /**
     * Opens SelectApp with the slot number as FuncIndex. With menuswitch off, slot 3 only gets the
     * warning toast, while slot 7 opens regardless.
     */
    public final void startAppSelect(int funcIndex) {
        Context context=this.context;
        // Slots 1 to 6 need the menu switch turned on
        if (androidx.activity.SharedHelpers.getSettingFlag(context, "menuswitch", false) || funcIndex > 6) {
            Intent intent = new Intent(context, SelectApp.class);
            intent.putExtra("FuncIndex", funcIndex);
            context.startActivity(intent);
            return;
        }
        Toast.makeText(context, context.getString(R.string.menuswitch_warning), Toast.LENGTH_SHORT).show();

    }

    /**
     * Changes no lock itself. It picks the message from the slot's current unlock state and shows
     * a confirmation dialog: the set action goes to StartupClickListener with kind 3, and the
     * other action has no listener.
     */
    public final void toggleFolderLock(int funcIndex) {
        int msgRes;
        if (FuncMenuManager.getInstance(context).isSkinUnlocked(funcIndex)) {
            msgRes = R.string.folder_unlocked;
        } else {
            msgRes = R.string.payskin_to_unlock_folder;
        }
        DialogUtils.getInstance().showEnsureDialog(context, msgRes, R.string.set, R.string.cancel_txt, new StartupClickListener(this, 3), null);
    }

    /**
     * Builds four items whose checked flag compares the stored value with position plus one. A
     * stored 2 checks the second mode, and a value outside 1 to 4 checks none. The listener
     * receives the key and anchor icon that the dialog was opened for.
     */
    public final void showFloatModeDialog(ImageView anchor, String settingKey) {
        int[] modeLabels = {R.string.floatwindow_mode1, R.string.floatwindow_mode2, R.string.floatwindow_mode3, R.string.floatwindow_mode4};
        ModeSelectListener listener = new ModeSelectListener(this, settingKey, anchor);
        ArrayList<DialogSelectItem> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            data.add(new DialogSelectItem(context.getString(modeLabels[i]), SettingsStore.getInstance(context).getInt(1, settingKey) == i + 1));
        }
        // The dialog returned by showSelectDialog gets the float-window notice as its message.
        DialogUtils.getInstance().setSelectMessage(DialogUtils.getInstance().showSelectDialog(context, data, listener, false), context.getString(R.string.floatwindow_notify));
    }

    /**
     * Binds one slot from stored settings: the icon from the appimg, app and Pkg entries for that
     * index, plus the name and lock state. Disabled slots get a grey-scale filter and dimmer text,
     * but their click listeners are still attached. Their taps therefore reach startAppSelect,
     * which refuses slots 1 to 6 with a toast.
     */
    public final void bindAppSlot(int index, TextView nameView, int itemResId, int lockResId, ImageView iconView, boolean enabled) {
        if (!enabled) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            iconView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Clearing the filter matters because the same ImageView is rebound when the menu
            // switch turns back on.
            iconView.setColorFilter(null);
        }
        Context context=this.context;
        CalcErrorState.setImage(iconView, PanelUtils.loadItemIcon(SettingsStore.getInstance(context).getInt(0, "appimg" + index), context, SettingsStore.getInstance(context).getString("app" + index, ""), SettingsStore.getInstance(context).getString("app" + index + "Pkg", "")));
        String key = androidx.activity.SharedHelpers.prefixNumber(index, "menuapp");
        // A non-empty value under the Re-prefixed key wins. Otherwise the plain key is read,
        // falling back to func_name followed by the index, e.g. the name string plus 5 for slot 5.
        String name = SettingsStore.getInstance(context).getString("Re" + key, "");
        if (name == null || name.length() == 0) {
            name = SettingsStore.getInstance(context).getString(key, context.getString(R.string.func_name) + index);
        }
        nameView.setText(name);
        // The colour is the same in both cases, with alpha C0 (192) when enabled and 70 (112) when
        // disabled.
        nameView.setTextColor(Color.parseColor(enabled ? "#C0FFFFF0" : "#70FFFFF0"));
        ((RelativeLayout) settingsView.findViewById(itemResId)).setOnClickListener(this);
        // The lock icon's image follows the unlock state. Like the row, it sends its clicks to
        // onClick, which tells them apart by id.
        boolean skinUnlocked = FuncMenuManager.getInstance(context).isSkinUnlocked(index);
        ImageView lockIcon = settingsView.findViewById(lockResId);
        lockIcon.setImageResource(skinUnlocked ? R.drawable.folder_unlock : R.drawable.folder_locked);
        lockIcon.setOnClickListener(this);
    }

    /**
     * Returns without touching anything while settingsView is unset. The switch is checked before
     * this page is registered as its listener, so restoring it does not run onCheckedChanged here.
     */
    public final void refreshSettings() {
        if (settingsView != null) {
            updateFloatIcon("circlefloat_setting", circleFloatIcon, false);
            updateFloatIcon("slipsfloat_setting", slipsFloatIcon, false);
            boolean menuEnabled = androidx.activity.SharedHelpers.getSettingFlag(context, "menuswitch", false);
            SwitchButton menuSwitch = settingsView.findViewById(R.id.menu_slipswitch);
            menuSwitch.setChecked(menuEnabled);
            menuSwitch.setOnCheckedChangeListener(this);
            CalcErrorState.setIconActive(menuIcon, true);
            refreshAppSlots(menuEnabled);
        }
    }

    public final void updateFloatIcon(String settingKey, ImageView iconView, boolean showToast) {
        Context context=this.context;
        // A stored 4 shows the disabled drawable and any other value shows the normal one.
        // refreshSettings passes false, so refreshing shows no toast.
        boolean visible = SettingsStore.getInstance(context).getInt(1, settingKey) != 4;
        iconView.setImageResource(visible ? R.drawable.smallwindow : R.drawable.smallwindowdisable);
        if (showToast) {
            ActionUtils.showToast(context, context.getString(visible ? R.string.floatwindow_opened : R.string.floatwindow_closed));
        }
    }

    /**
     * Only the first six slots take menuEnabled; slots 7 to 12 are always bound as enabled.
     */
    public final void refreshAppSlots(boolean menuEnabled) {
        bindAppSlot(1, appName1, R.id.user_appdefine1, R.id.folder_lock1, appIcon1, menuEnabled);
        bindAppSlot(2, appName2, R.id.user_appdefine2, R.id.folder_lock2, appIcon2, menuEnabled);
        bindAppSlot(3, appName3, R.id.user_appdefine3, R.id.folder_lock3, appIcon3, menuEnabled);
        bindAppSlot(4, appName4, R.id.user_appdefine4, R.id.folder_lock4, appIcon4, menuEnabled);
        bindAppSlot(5, appName5, R.id.user_appdefine5, R.id.folder_lock5, appIcon5, menuEnabled);
        bindAppSlot(6, appName6, R.id.user_appdefine6, R.id.folder_lock6, appIcon6, menuEnabled);
        bindAppSlot(7, appName7, R.id.user_appdefine7, R.id.folder_lock7, appIcon7, true);
        bindAppSlot(8, appName8, R.id.user_appdefine8, R.id.folder_lock8, appIcon8, true);
        bindAppSlot(9, appName9, R.id.user_appdefine9, R.id.folder_lock9, appIcon9, true);
        bindAppSlot(10, appName10, R.id.user_appdefine10, R.id.folder_lock10, appIcon10, true);
        bindAppSlot(11, appName11, R.id.user_appdefine11, R.id.folder_lock11, appIcon11, true);
        bindAppSlot(12, appName12, R.id.user_appdefine12, R.id.folder_lock12, appIcon12, true);
    }

    @Override
    public final void onCheckedChanged(final SwitchButton switchView, final boolean enabled) {
        if (switchView.getId() != R.id.menu_slipswitch) {
            return;
        }
        Context context=this.context;
        SettingsStore settingsStore;
        if (enabled) {
            Toast.makeText(context, context.getString(R.string.menuswitch_opened), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.menuswitch_closed), Toast.LENGTH_SHORT).show();
        }

        // When the panel is showing with flashlightPending set, animateToggle is cleared before
        // toggleComposer so that the call sees it as false.
        if (FloatWindowManager.panelWindow != null && FloatComposerView.flashlightPending) {
            AppContext.animateToggle = false;
            FloatWindowManager.panelWindow.toggleComposer();
        }

        // Slots are rebound from the value passed in, not from the store, so writing the saved
        // value afterwards does not affect the redraw.
        refreshAppSlots(enabled);
        settingsStore = SettingsStore.getInstance(context);
        settingsStore.put(enabled, "menuswitch");
    }

    @Override
    public final void onClick(final View view) {
        int viewId = view.getId();
        // The circle icon falls through to the last call. Other ids that are not the slips icon
        // are settled in the switches and return, so only the slips icon reaches the dialog call
        // after them.
        if (viewId != R.id.circlefloat_setting) {
            if (viewId != R.id.slipsfloat_setting) {
                switch (viewId) {
                    case R.id.folder_lock1:
                        toggleFolderLock(1);
                        return;
                    case R.id.folder_lock10:
                        toggleFolderLock(10);
                        return;
                    case R.id.folder_lock11:
                        toggleFolderLock(11);
                        return;
                    case R.id.folder_lock12:
                        toggleFolderLock(12);
                        return;
                    case R.id.folder_lock2:
                        toggleFolderLock(2);
                        return;
                    case R.id.folder_lock3:
                        toggleFolderLock(3);
                        return;
                    case R.id.folder_lock4:
                        toggleFolderLock(4);
                        return;
                    case R.id.folder_lock5:
                        toggleFolderLock(5);
                        return;
                    case R.id.folder_lock6:
                        toggleFolderLock(6);
                        return;
                    case R.id.folder_lock7:
                        toggleFolderLock(7);
                        return;
                    case R.id.folder_lock8:
                        toggleFolderLock(8);
                        return;
                    case R.id.folder_lock9:
                        toggleFolderLock(9);
                        return;
                    // Ids that are not lock icons fall to a second switch on row ids, and any
                    // other id is ignored.
                    default:
                        switch (viewId) {
                            case R.id.user_appdefine1:
                                startAppSelect(1);
                                return;
                            case R.id.user_appdefine10:
                                startAppSelect(10);
                                return;
                            case R.id.user_appdefine11:
                                startAppSelect(11);
                                return;
                            case R.id.user_appdefine12:
                                startAppSelect(12);
                                return;
                            case R.id.user_appdefine2:
                                startAppSelect(2);
                                return;
                            case R.id.user_appdefine3:
                                startAppSelect(3);
                                return;
                            case R.id.user_appdefine4:
                                startAppSelect(4);
                                return;
                            case R.id.user_appdefine5:
                                startAppSelect(5);
                                return;
                            case R.id.user_appdefine6:
                                startAppSelect(6);
                                return;
                            case R.id.user_appdefine7:
                                startAppSelect(7);
                                return;
                            case R.id.user_appdefine8:
                                startAppSelect(8);
                                return;
                            case R.id.user_appdefine9:
                                startAppSelect(9);
                                return;
                            default:
                                return;
                        }
                }
            }
            showFloatModeDialog(slipsFloatIcon, "slipsfloat_setting");
            return;
        }
        showFloatModeDialog(circleFloatIcon, "circlefloat_setting");
    }
}

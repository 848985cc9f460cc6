/*
 * Drives a setup screen of six permission rows, each with a row button, a help icon, a label and a
 * status icon, all looked up under rootView by initViews. initViews wires every button and help
 * icon to this listener and sets labels, row visibility and backgrounds by platform level. It then
 * calls refreshStatus, which marks each checked row done or failed and puts the first failing
 * check's help text into describeText. onClick shows an explanation dialog for help icons and
 * opens the matching system settings page for row buttons. For some buttons it then runs onDone,
 * but only when no help text is showing. initViews must run before refreshStatus or onClick,
 * because the view fields stay null until then.
 */
package app.callback2;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.TalsaRexUtils;
import app.dispatch.ClickDispatcher2;
import app.dialog3.DialogUtils;
import app.launcher.AppListManager;
import androidx.core.app.NotificationManagerCompat;
import app.prefs2.SettingsStore;
import app.assist.ActionUtils;

import com.ralderel.talsarex.R;
import com.talsarex.service.AitoService;

/**
 * 权限引导面板 —— 用于辅助功能客户化权限页示与点击处理
 */
public final class PermissionSetupPanel implements View.OnClickListener {

    public final Activity activity;
    public final View rootView;
    /**
     * Run by onClick only after the overlay button or the quick-settings pull-down, and only while
     * helpShown is false; the panel never calls it anywhere else.
     */
    public final Runnable onDone;
    // 帮助模式：true 表示已显示帮助文字，false 表示执行跳转

    public View button1, button2, button3, button4, button5, button6;
    public View help1, help2, help3, help4, help5, help6;
    public TextView label1, label2, label3, label4, label5, label6;
    public ImageView status1, status2, status3, status4, status5, status6;
    public TextView describeText;
    /**
     * Set by refreshStatus when a failing check writes its red help text, and only if describeText
     * exists. refreshStatus clears it before running the checks.
     */
    public boolean helpShown = false ;
    public PermissionSetupPanel(Activity activity, View rootView, Runnable onDone) {
        this.activity = activity;
        this.rootView = rootView;
        this.onDone = onDone;
    }

    /**
     * Every findViewById result for the buttons, help icons, labels and status icons is used
     * without a null check, so the layout must hold all of those ids; only select2_icon and
     * select6_icon are optional.
     */
    public final void initViews() {
        View root = rootView;
        button1 = root.findViewById(R.id.selectBtn1);
        button1.setOnClickListener(this);
        button2 = root.findViewById(R.id.selectBtn2);
        button2.setOnClickListener(this);
        button3 = root.findViewById(R.id.selectBtn3);
        button3.setOnClickListener(this);
        button4 = root.findViewById(R.id.selectBtn4);
        button4.setOnClickListener(this);
        button5 = root.findViewById(R.id.selectBtn5);
        button5.setOnClickListener(this);
        button6 = root.findViewById(R.id.selectBtn6);
        button6.setOnClickListener(this);
        help1 = root.findViewById(R.id.select1_help);
        help1.setOnClickListener(this);
        help2 = root.findViewById(R.id.select2_help);
        help2.setOnClickListener(this);
        help3 = root.findViewById(R.id.select3_help);
        help3.setOnClickListener(this);
        help4 = root.findViewById(R.id.select4_help);
        help4.setOnClickListener(this);
        help5 = root.findViewById(R.id.select5_help);
        help5.setOnClickListener(this);
        help6 = root.findViewById(R.id.select6_help);
        help6.setOnClickListener(this);
        help1.setVisibility(View.VISIBLE);
        help2.setVisibility(View.VISIBLE);
        help3.setVisibility(View.VISIBLE);
        help4.setVisibility(View.VISIBLE);
        help5.setVisibility(View.VISIBLE);
        help6.setVisibility(View.VISIBLE);
        label1 = root.findViewById(R.id.select1_txt);
        label2 = root.findViewById(R.id.select2_txt);
        label3 = root.findViewById(R.id.select3_txt);
        label4 = root.findViewById(R.id.select4_txt);
        label5 = root.findViewById(R.id.select5_txt);
        label6 = root.findViewById(R.id.select6_txt);
        status1 = root.findViewById(R.id.select1_status);
        status2 = root.findViewById(R.id.select2_status);
        status3 = root.findViewById(R.id.select3_status);
        status4 = root.findViewById(R.id.select4_status);
        status5 = root.findViewById(R.id.select5_status);
        status6 = root.findViewById(R.id.select6_status);
        status1.setVisibility(View.VISIBLE);
        status2.setVisibility(View.VISIBLE);
        // Row 3 keeps its status icon hidden, and refreshStatus never sets status3, so that row
        // shows no done or failed mark.
        status3.setVisibility(View.INVISIBLE);
        status4.setVisibility(View.VISIBLE);
        status5.setVisibility(View.VISIBLE);
        status6.setVisibility(View.VISIBLE);
        label1.setText(activity.getString(R.string.permission_func_float));
        // Row 2 has two meanings. When isXiaomiDevice() is true it is an app-ops overlay check,
        // and otherwise it is a notification startup switch; refreshStatus and onClick branch on
        // the same test.
        label2.setText(TalsaRexUtils.isXiaomiDevice() ? activity.getString(R.string.permission_func_checkopnothrow)
                : activity.getString(R.string.startup_notify_txt));
        label3.setText(activity.getString(R.string.startup_manage));
        label4.setText(activity.getString(R.string.permission_func_service));
        label5.setText(activity.getString(R.string.permission_app_useinfo));
        label6.setText(activity.getString(R.string.notification_permissions_recommended));


        // 设置项2图标（小米系统使用弹出页面图标，其他使用通知图标）
        ImageView icon2 = root.findViewById(R.id.select2_icon);
        if (icon2 != null) {
            icon2.setImageResource(TalsaRexUtils.isXiaomiDevice() ? R.drawable.ic_permission_bg_popup
                    : R.drawable.ic_permission_notify);
        }

        // --- 共享视图 ---
        describeText = root.findViewById(R.id.selectdescribe);

        // --- 平台版本检测 ---
        int apiLevel = Build.VERSION.SDK_INT;
        // TIRAMISU is API 33. From that level on, the notification permission row 6 is shown and
        // refreshStatus checks it.
        boolean isAndroid13 = apiLevel >= Build.VERSION_CODES.TIRAMISU;
        View splashImg = root.findViewById(R.id.selectParent5);
        splashImg.setVisibility(View.VISIBLE);


        //通知权限
        View notifyImg = root.findViewById(R.id.selectParent6);
        // Below API 33 row 6 is GONE, and status6 is never updated.
        notifyImg.setVisibility(isAndroid13 ? View.VISIBLE : View.GONE);


        View splashBtn = root.findViewById(R.id.selectBtn4);
        View splashParent = root.findViewById(R.id.selectParent5);
        if (splashBtn != null && splashParent != null) {
            // selectParent5 was made visible just above, so button4 always gets the middle-item
            // background here.
            splashBtn.setBackgroundResource(
                    (splashParent.getVisibility() == View.VISIBLE)
                            ? R.drawable.preference_item
                            : R.drawable.preference_last_item
            );
        }
        // Row 5 is the last visible row before API 33, and from 33 on row 6 follows it and takes
        // the last-item background. These backgrounds are changed only when select6_icon is
        // present in the layout.
        View notifyIcon13 = root.findViewById(R.id.select6_icon);
        if (notifyIcon13 != null) {
            button5.setBackgroundResource(
                    isAndroid13 ? R.drawable.preference_item
                            : R.drawable.preference_last_item
            );
            //通知权限
            if (isAndroid13) {
                button6.setBackgroundResource(R.drawable.preference_last_item);
            }
        }
        // An overlay status of 1 is the same value that refreshStatus treats as a failed overlay
        // check, so this toast appears together with the row-1 failure mark.
        if (TalsaRexUtils.getOverlayStatus(activity) == 1) {
            Toast.makeText(activity,
                    activity.getString(R.string.floatview_permission),
                    Toast.LENGTH_SHORT).show();
        }
        refreshStatus();
    }

    /**
     * Resets describeText to its neutral text and colour, then checks rows 1, 2, 4, 5 and 6 in
     * that order. Only checks 1 and 2 can replace the text with red help, and check 2 does so only
     * if check 1 has not, so the overlay help wins when both fail.
     */
    public final void refreshStatus() {
        helpShown = false;
        if (describeText != null) {
            describeText.setText(activity.getString(R.string.permission_func_flag));
            describeText.setTextColor(activity.getResources().getColor(R.color.txt_color_tr_white));
        }

        int apiLevel = Build.VERSION.SDK_INT;

        //权限1
        if (TalsaRexUtils.getOverlayStatus(activity) == 1) {
            status1.setImageResource(R.drawable.permission_failed);
            if (describeText != null) {
                describeText.setText(activity.getString(R.string.permission_func_float_help));
                describeText.setTextColor(0xFFFF0000);
                helpShown = true;
            }
        } else {
            status1.setImageResource(R.drawable.edit_done);
        }

        //权限2
        if (TalsaRexUtils.isXiaomiDevice()) {
            // getOpsOverlayStatus is called a second time for the test against 1. Any result other
            // than 0 or 1 leaves status2 with whatever image it already had.
            if (TalsaRexUtils.getOpsOverlayStatus(activity) == 0) {
                status2.setImageResource(R.drawable.edit_done);
            } else if (TalsaRexUtils.getOpsOverlayStatus(activity) == 1) {
                if (describeText != null && !helpShown) {
                    describeText.setText(activity.getString(R.string.permission_func_checkopnothrow_help));
                    describeText.setTextColor(0xFFFF0000);
                    helpShown = true;
                }
                status2.setImageResource(R.drawable.permission_failed);
            }
        } else {
            // The stored switch defaults to false, so with no saved value row 2 shows as failed.
            // This branch never writes help text.
            boolean notifyEnabled = SettingsStore.getInstance(activity)
                    .getBoolean("notifystartswitch", false);
            if (!notifyEnabled) {
                status2.setImageResource(R.drawable.permission_failed);
            } else {
                status2.setImageResource(R.drawable.edit_done);
            }
        }

        //权限4
        if (ActionUtils.isAccessibilityServiceEnabled(activity)) {
            status4.setImageResource(R.drawable.edit_done);
        } else {
            status4.setImageResource(R.drawable.permission_failed);
        }

        //权限5
        if (AppListManager.getInstance(activity).hasUsageAccess()) {
            status5.setImageResource(R.drawable.edit_done);
        } else {
            status5.setImageResource(R.drawable.permission_failed);
        }

        //权限6(通知权限：Android13+)
        if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
            // Shows failed when the app's notifications are turned off at the system level.
            status6.setImageResource(
                    !NotificationManagerCompat.from(activity).areNotificationsEnabled() ?
                            R.drawable.permission_failed : R.drawable.edit_done);
        }
    }

    /**
     * Opens the app's notification settings page, passing this package as the extra. If starting
     * it throws a RuntimeException, for example when no activity handles the action, it falls back
     * to the app details page. An exception from the fallback is not caught and reaches the
     * caller.
     */
    public final void openNotificationSettings() {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * Shows a two-button dialog with messageRes and the set and cancel labels. The first listener
     * is a ClickDispatcher2 that carries this panel and the row button targetBtn, and the second
     * is a DialogCallback with mode 1. Row 6 builds its dialog directly instead, with
     * DialogCallback mode 0 first and no second listener.
     */
    public final void showHelpDialog(int messageRes, View targetBtn) {
        DialogUtils.getInstance().showEnsureDialog(
                activity, messageRes, R.string.set, R.string.cancel_txt,
                new ClickDispatcher2(22, this, targetBtn),
                new DialogCallback(this, 1)
        );
    }

    @Override
    public final void onClick(View v) {
        // Help icons are handled first and return early, so a help click never reaches the
        // row-button switch below. An id that matches neither switch does nothing.
        int id = v.getId();

        // 权限说明按钮处理
        switch (id) {
            case R.id.select1_help:
                showHelpDialog(R.string.permission_func_float_help, button1);
                return;

            case R.id.select2_help:
                showHelpDialog(
                        TalsaRexUtils.isXiaomiDevice() ? R.string.permission_func_checkopnothrow_help
                                : R.string.permission_func__notify_help,
                        button2
                );
                return;

            case R.id.select3_help:
                showHelpDialog(R.string.attention3_txt, button3);
                return;

            case R.id.select4_help:
                showHelpDialog(R.string.permission_func_service_help, button4);
                return;

            case R.id.select5_help:
                showHelpDialog(R.string.permission_app_useinfo_help, button5);
                return;

            case R.id.select6_help:
                DialogUtils.getInstance().showEnsureDialog(
                        activity, R.string.notification_permission_settings_help,
                        R.string.set, R.string.cancel_txt,
                        new DialogCallback(this, 0), null
                );
                return;
        }

        Runnable checkDone = onDone;

        switch (id) {
            case R.id.selectBtn1: // 悬浮窗权限
                TalsaRexUtils.openOverlaySettings(activity);
                // onDone runs as soon as the settings page is started, without waiting for any
                // result, and only if refreshStatus left no help text showing.
                if (!helpShown) checkDone.run();
                break;

            case R.id.selectBtn2: // 小米：弹出页/辅助功能引导
                if (TalsaRexUtils.isXiaomiDevice()) {
                    try {
                        // Tries two explicit permission-editor activities in turn, each given this
                        // package as an extra. If both fail to start, it falls back to the generic
                        // app details page, and an exception from that last start is not caught.
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", activity.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", activity.getPackageName());
                            activity.startActivity(intent);
                        } catch (Exception e1) {
                            String packageName = activity.getPackageName();
                            Intent i = new Intent();
                            i.addFlags(268435456);
                            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            i.setData(Uri.fromParts("package", packageName, null));
                            activity.startActivity(i);
                        }
                    }
                    break;
                } else {
                    // 非小米
                    boolean notifyEnabled = SettingsStore.getInstance(activity)
                            .getBoolean("notifystartswitch", false);
                    // When the switch is already on, the click does nothing. When it is off and
                    // the accessibility service is enabled, the quick settings panel is pulled
                    // down through AitoService.instance if ensureServiceRunning accepts it, and
                    // onDone then runs unless help is showing, even if no pull-down happened.
                    // Without the service, only a toast is shown.
                    if (!notifyEnabled) {
                        if (ActionUtils.isAccessibilityServiceEnabled(activity)) {
                            AitoService service = AitoService.instance;
                            if (ActionUtils.ensureServiceRunning(service, activity)) {
                                service.performGlobalAction(
                                        AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS
                                );
                            }
                            if (!helpShown) checkDone.run();
                        } else {
                            Toast.makeText(activity,
                                    activity.getString(R.string.startup_notify_txt1),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                break;

            case R.id.selectBtn3: // 后台管理(电量优化)
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                // If no activity can handle the exemption request, nothing happens. If the app is
                // already exempt, IntentAndLogHelpers.openBatteryOptimizationSettings is called
                // instead.
                if (!pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                    Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    i.setData(Uri.parse("package:" + activity.getPackageName()));
                    if (i.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(i);
                        break;
                    }
                } else {
                    com.bumptech.glide.IntentAndLogHelpers.openBatteryOptimizationSettings(activity);
                    Log.d("ignoreBattery", "hasIgnored");
                }
                break;

            // Rows 3 to 6 never run onDone, and none of them updates a status icon here; only
            // refreshStatus does that.
            case R.id.selectBtn4: // 辅助功能权限
                ActionUtils.promptAccessibilityEnable(activity);
                break;

            case R.id.selectBtn5:
                AppListManager.getInstance(activity).requestUsageAccess(activity);
                break;

            case R.id.selectBtn6: // 通知权限
                openNotificationSettings();
                break;
        }
    }
}

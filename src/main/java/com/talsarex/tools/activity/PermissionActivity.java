/*
 * Shows a checklist screen for four setup items: the floating-window permission, a second item
 * that is either the op-nothrow setting or the notification-start switch, battery-optimization
 * exemption, and the service that FloatWindowUtils.isServiceEnabled checks. Each row has a select
 * button that opens the matching settings or acts directly, and a help view that opens a
 * ConfirmDialog with explanatory text. onResume rereads each state and sets the status icons and
 * the description line, so they refresh whenever the user comes back from a settings screen.
 * finish is overridden so that, while the float permission state is 1, it shows a warning dialog
 * instead of closing, unless finishRequested is already set. The dialog field holds the last
 * ConfirmDialog shown and is shared by the help, finish and onResume paths.
 */
package com.talsarex.tools.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.floatwindow.FloatBallService;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.tools.ConfirmDialog;
import com.talsarex.tools.DisplayUtils;
import com.talsarex.config.PrefKey;
import com.talsarex.config.PreferenceStore;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionActivity extends Activity implements View.OnClickListener {

    /**
     * The ConfirmDialog shown most recently, from a help view or from finish; onResume dismisses
     * it and finish dismisses and clears it.
     */
    ConfirmDialog dialog;

    private View selectButton1;
    private View help1View;
    private TextView title1;
    private ImageView status1;
    private View selectButton2;
    private View help2View;
    private TextView title2;
    private ImageView status2;
    private View selectButton3;
    private View help3View;
    private TextView title3;
    private ImageView status3;
    private View selectButton4;
    private View help4View;
    private TextView title4;
    private ImageView status4;
    private TextView describeText;

    /**
     * Once true, finish skips the float-permission warning and closes at once; it is set by the
     * first select button and by the closing branch of finish itself.
     */
    boolean finishRequested = false;

    /**
     * On API 23+ checks whether the app is exempt from battery optimizations; if it is not, it
     * opens the system request screen for this package, and if it already is and onlyApply is
     * true, it reports the exemption through FloatWindowUtils.onBatteryIgnored. onCreate passes
     * false so that opening the screen only prompts, while the third button passes true.
     */
    private void requestIgnoreBattery(Activity activity, boolean onlyApply) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // Starts the intent only when some activity can handle it, so devices without this
            // settings screen do nothing here instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else if (onlyApply) {
            FloatWindowUtils.onBatteryIgnored(activity);
            Log.d("ignoreBattery", "hasIgnored");
        }
    }

    /**
     * Builds a two-button ConfirmDialog with the help text given by stringid; the first button
     * gets a listener bound to the row's select view, the second a skip listener.
     */
    private void showWarningDialog(View view, int stringid) {
        dialog = new ConfirmDialog(this);
        // The dialog is shown before its child views are looked up, so findViewById runs on a
        // dialog that already has its content set.
        dialog.show();
        Button btn1 = (Button) dialog.findViewById(R.id.EnsureBtn1);
        btn1.setText(getBaseContext().getString(R.string.float_warning_set));
        Button btn2 = (Button) dialog.findViewById(R.id.EnsureBtn2);
        btn2.setText(getBaseContext().getString(R.string.float_warning_skip));
        TextView msg = (TextView) dialog.findViewById(R.id.ensureinfo);
        msg.setTextSize(DisplayUtils.scaleSize(4.5f));
        msg.setText(getBaseContext().getString(stringid));
        btn1.setOnClickListener(new FloatHelpClickListener(PermissionActivity.this, view));
        btn2.setOnClickListener(new FloatSkipClickListener(PermissionActivity.this));
    }

    public void finish() {
        try {
            // 检测是否有需要用户手动设置的权限未设置，有的话修改提示位置可文案
            if (!finishRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && FloatWindowUtils.getFloatPermissionState(this) == 1) {
                // Float permission state 1 is the one onResume marks as failed; here the same
                // dialog layout is used with the general warning text, and the activity stays open
                // until a button listener acts.
                dialog = new ConfirmDialog(this);
                dialog.show();
                Button btn1 = (Button) dialog.findViewById(R.id.EnsureBtn1);
                btn1.setText(getBaseContext().getString(R.string.float_warning_set));
                Button btn2 = (Button) dialog.findViewById(R.id.EnsureBtn2);
                btn2.setText(getBaseContext().getString(R.string.float_warning_skip));
                TextView msg = (TextView) dialog.findViewById(R.id.ensureinfo);
                msg.setTextSize(DisplayUtils.scaleSize(4.5f));
                msg.setText(getBaseContext().getString(R.string.float_warning));
                btn1.setOnClickListener(new FloatConfirmClickListener(PermissionActivity.this));
                btn2.setOnClickListener(new FloatCancelClickListener(PermissionActivity.this));
            } else {
                // Setting the flag first means any finish call made from inside this branch, or
                // later, does not reopen the warning dialog.
                finishRequested = true;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                super.finish();
            }

        } catch (Exception e) {
            // Any exception while building the dialog falls back to a plain close, so finish never
            // leaves the activity open because of a failure here.
            super.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Sets finishRequested before calling finish so the activity closes right after opening
        // the permission screen, without the warning dialog.
        case R.id.selectBtn1:
            FloatWindowUtils.openFloatPermission(PermissionActivity.this);
            finishRequested = true;
            finish();
            break;
        case R.id.select1_help:
            showWarningDialog(selectButton1, R.string.permission_func_float_help);
            break;
        case R.id.selectBtn2:
            // When op-nothrow is supported the second row opens its settings and stops there;
            // otherwise, it only acts while the notifystartswitch preference is false, which is
            // the state onResume shows as failed.
            if (FloatWindowUtils.isOpNothrowSupported()) {
                FloatWindowUtils.openOpNothrowSettings(PermissionActivity.this);
                break;
            } else if (!PreferenceStore.get(PermissionActivity.this).getBoolean(PrefKey.notifystartswitch.toString(), false)) {
                if (FloatWindowUtils.isServiceEnabled(this)) {
                    // With the service enabled the float ball is shown and finish is called
                    // without finishRequested, so the warning dialog can still appear if the float
                    // permission state is 1.
                    FloatWindowUtils.showFloatBall(FloatBallService.instance, this);
                    finish();
                } else {
                    Toast.makeText(PermissionActivity.this, getString(R.string.startup_notify_txt1), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case R.id.select2_help:
            // The help text follows the same op-nothrow check as the row title set in onCreate, so
            // the two always describe the same setting.
            showWarningDialog(selectButton2, FloatWindowUtils.isOpNothrowSupported() ? R.string.permission_func_checkopnothrow_help
                    : R.string.permission_func__notify_help);
            break;
        case R.id.selectBtn3:
            // android 6.0 忽略省电模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the exemption has to be requested through the system screen; below
                // that no exemption is needed, so the app is told directly that battery use is
                // ignored.
                requestIgnoreBattery(PermissionActivity.this, true);
            } else {
                FloatWindowUtils.onBatteryIgnored(PermissionActivity.this);
            }
            break;
        case R.id.select3_help:
            showWarningDialog(selectButton3, R.string.attention3_txt);
            break;
        case R.id.selectBtn4: {
            FloatWindowUtils.openServiceSettings(PermissionActivity.this);
            break;
        }
        case R.id.select4_help:
            showWarningDialog(selectButton4, R.string.permission_func_service_help);
            break;
        }
    }

    /**
     * Wires all four select buttons and help views to this listener, sets titles, and on API 23+
     * prompts for the battery exemption once at creation.
     */
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.select_app);

        selectButton1 = findViewById(R.id.selectBtn1);
        selectButton1.setOnClickListener(this);
        selectButton2 = findViewById(R.id.selectBtn2);
        selectButton2.setOnClickListener(this);
        selectButton3 = findViewById(R.id.selectBtn3);
        selectButton3.setOnClickListener(this);
        selectButton4 = findViewById(R.id.selectBtn4);
        selectButton4.setOnClickListener(this);

        help1View = findViewById(R.id.select1_help);
        help1View.setOnClickListener(PermissionActivity.this);
        help2View = findViewById(R.id.select2_help);
        help2View.setOnClickListener(PermissionActivity.this);
        help3View = findViewById(R.id.select3_help);
        help3View.setOnClickListener(PermissionActivity.this);
        help4View = findViewById(R.id.select4_help);
        help4View.setOnClickListener(PermissionActivity.this);

        help1View.setVisibility(View.VISIBLE);
        help2View.setVisibility(View.VISIBLE);
        help3View.setVisibility(View.VISIBLE);
        help4View.setVisibility(View.VISIBLE);

        title1 = (TextView) findViewById(R.id.select1_txt);
        title2 = (TextView) findViewById(R.id.select2_txt);
        title3 = (TextView) findViewById(R.id.select3_txt);
        title4 = (TextView) findViewById(R.id.select4_txt);
        status1 = (ImageView) findViewById(R.id.select1_status);
        status2 = (ImageView) findViewById(R.id.select2_status);
        status3 = (ImageView) findViewById(R.id.select3_status);
        status4 = (ImageView) findViewById(R.id.select4_status);
        status1.setVisibility(View.VISIBLE);
        status2.setVisibility(View.VISIBLE);
        // The third status icon stays invisible because onResume never updates it; the other three
        // are refreshed there.
        status3.setVisibility(View.INVISIBLE);
        status4.setVisibility(View.VISIBLE);
        title1.setText(getBaseContext().getString(R.string.permission_func_float));
        // The second title switches with isOpNothrowSupported, matching the action onClick takes
        // for selectBtn2.
        title2.setText(getBaseContext().getString(
                FloatWindowUtils.isOpNothrowSupported() ? R.string.permission_func_checkopnothrow : R.string.startup_notify_txt));
        title3.setText(getBaseContext().getString(R.string.startup_manage));
        title4.setText(getBaseContext().getString(R.string.permission_func_service));
        describeText = (TextView) findViewById(R.id.selectdescribe);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestIgnoreBattery(PermissionActivity.this, false);
        } else {
            // Below API 23 the storage permission is requested instead, with request code 100,
            // which onRequestPermissionsResult matches.
            FloatWindowUtils.requestStoragePermission(this, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            try {
                // If the result arrays are empty, indexing throws and the catch below shows the
                // failure toast, so an interrupted request counts as a denial.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.permission_storage_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_storage_faild), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.permission_storage_faild), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks whether the float permission row has already put its red help text in
        // describeText, so a later failing row does not overwrite it.
        boolean permission_flag = true;
        if (describeText != null) {
            // Resets the description to the neutral grey text each time, so a red warning from an
            // earlier resume disappears once the permission is granted.
            describeText.setText(getBaseContext().getString(R.string.permission_func_flag));
            describeText.setTextColor(Color.parseColor("#555555"));
        }
        // Below API 23 the float permission is treated as granted without asking FloatWindowUtils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            status1.setImageResource(R.drawable.edit_done);
        } else {
            if (FloatWindowUtils.getFloatPermissionState(this) == 1) {
                permission_flag = false;
                status1.setImageResource(R.drawable.permission_failed);
                if (describeText != null) {
                    describeText.setText(getBaseContext().getString(R.string.permission_func_float_help));
                    describeText.setTextColor(Color.RED);
                }
            } else {
                status1.setImageResource(R.drawable.edit_done);
            }
        }
        if (FloatWindowUtils.isOpNothrowSupported()) {
            // State 0 shows done and state 1 shows failed; any other value leaves status2 with
            // whatever icon it already had.
            if (FloatWindowUtils.getOpNothrowState(this) == 0) {
                status2.setImageResource(R.drawable.edit_done);
            } else if (FloatWindowUtils.getOpNothrowState(this) == 1) {
                // The op-nothrow help replaces the description only when the float permission row
                // is fine, so the float message takes priority.
                if (describeText != null && permission_flag) {
                    describeText.setText(getBaseContext().getString(R.string.permission_func_checkopnothrow_help));
                    describeText.setTextColor(Color.RED);
                }
                status2.setImageResource(R.drawable.permission_failed);
            }
        } else {
            // Without op-nothrow support the second row reflects the notifystartswitch preference,
            // defaulting to false, which shows as failed.
            if (!PreferenceStore.get(this).getBoolean(PrefKey.notifystartswitch.toString(), false)) {
                status2.setImageResource(R.drawable.permission_failed);
            } else {
                status2.setImageResource(R.drawable.edit_done);
            }
        }

        if (FloatWindowUtils.isServiceEnabled(this)) {
            status4.setImageResource(R.drawable.edit_done);
        } else {
            status4.setImageResource(R.drawable.permission_failed);
        }

        // A dialog left open, for example one opened before going to a settings screen, is
        // dismissed on return; the field still refers to it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}

/*
 * Short-lived activity that runs one pending job and then finishes. It is driven mostly by static
 * fields set just before it is started, not by intent extras. performPendingAction runs from
 * onCreate and onNewIntent and checks, in order, a stored intent plus result handler, then a
 * stored permission request, then the actionType switch. Results return through onActivityResult
 * and onRequestPermissionsResult, which pass them to the stored handler, callback, editors or
 * services and finish. Because the fields are static, one launch overwrites the setup of the
 * previous one. onStop and onDestroy also tidy the shared dialog and capture state.
 */
package com.talsarex.ui.activity;

import app.assist.ActionUtils;
import app.assist.FileSaveUtils;
import app.bigbang.BigBangCapture;
import app.bigbang.CaptureTask;
import app.callback2.ActivityResultHandler;
import app.callback2.ScreenCaptureCallback;
import app.common.IndexedRunnable;
import app.compat.SearchOrderComparator;
import app.core.TalsaRexUtils;
import app.dialog3.DialogUtils;
import app.dispatch.ClickDispatcher;
import app.dispatch.TaskRunnable;
import app.event.EventBus;
import app.event.EventType;
import app.event.FuncManager;
import app.floatmenu.FloatWindowManager;
import app.handler.AddPanelHelper;
import app.photoedit.ScreenshotCaptureHelper;
import screencapture.CaptureHolder;
import app.ui.MultiCallback;
import app.webtool.DialogCancelListener;
import app.widget.WidgetHelper;
import app.wxshare.WxConfig;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralderel.talsarex.R;
import com.talsarex.features.bigbang.BigBangRegionActivity;
import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.features.screenrecord.CaptureScreenService;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.features.skin.ui.activity.SkinActivity;
import com.talsarex.service.AitoService;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.M)
public class EmptyActivity extends EdgeToEdgeActivity {

    /**
     * Chooses the performPendingAction case and is set by createLaunchIntent; onDestroy also
     * checks 13 and 14, and the camera result path checks 5.
     */
    public static int actionType = 0;//要执行的操作

    /**
     * Owner of the permission request: handlePermissionResult casts its first to FuncManager and
     * its second to TaskRunnable.
     */
    public static MultiCallback permissionCallback;
    public static String pendingPermission;
    /**
     * A non-empty array wins over the single pendingPermission, which is used only when the array
     * is null or empty.
     */
    public static String[] pendingPermissions;
    /**
     * 0 requests permissions straight away; any other value is the theme of a confirm dialog shown
     * before the request.
     */
    public static int dialogTheme;
    /**
     * When empty, case 0xa sends no mini-program request.
     */
    public static String miniProgramId = "YOUR_MINI_PROGRAM_ID";

    /**
     * Both must be set for performPendingAction to take the start-for-result branch; the result
     * comes back under request code 0x13a.
     */
    public static ActivityResultHandler pendingResultHandler;
    public static Intent pendingIntent;

    /**
     * Label passed with the bound widget to FloatWindowManager.showWidget.
     */
    public static String pendingLabel;
    /**
     * Number dialled by callPhone; it is cleared once the call intent is sent.
     */
    public static String pendingPhoneNumber;


    /**
     * Resets only the permission fields; actionType, the pending intent pair, the label and the
     * phone number are left as they are.
     */
    public static void clearPendingState() {
        permissionCallback = null;
        pendingPermission = null;
        pendingPermissions = null;
        dialogTheme = 0;
    }


    /**
     * The action code goes into the static actionType, not into the returned intent, so the intent
     * must be started before another launch overwrites it. Clearing the pending intent pair and
     * the permission state makes performPendingAction fall through to the switch.
     */
    public static final Intent createLaunchIntent(Context context, int actionCode) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        actionType = actionCode;
        pendingResultHandler = null;
        pendingIntent = null;
        clearPendingState();
        return intent;
    }

    /**
     * clearTask adds FLAG_ACTIVITY_CLEAR_TASK to NEW_TASK. Permission state is cleared, and with a
     * non-null handler the first branch of performPendingAction wins, so actionType plays no part.
     */
    public static final Intent createResultIntent(Context context, Intent intent, ActivityResultHandler handler, boolean clearTask) {
        Intent launchIntent = new Intent(context, EmptyActivity.class);
        if (clearTask) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pendingResultHandler = handler;
        pendingIntent = intent;
        clearPendingState();
        return launchIntent;
    }

    /**
     * Dials directly with ACTION_CALL, which needs CALL_PHONE; case 0x8 and the 0x68 result path
     * check that before calling.
     */
    public final void callPhone(String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
        pendingPhoneNumber = null;
        finish();
    }

    public final void handlePermissionResult(int[] grantResults) {
        // The callback is read before clearPendingState so it runs once; a later 0x13a result then
        // finds permissionCallback null.
        MultiCallback callback = permissionCallback;
        clearPendingState();
        if (callback != null) {
            if (grantResults == null) {
                grantResults = new int[0];
            }

            FuncManager owner = (FuncManager) callback.first;
            // An empty result array counts as denied; otherwise every entry must be
            // PERMISSION_GRANTED, so {0, -1} fails at index 1.
            boolean allGranted = grantResults.length > 0;

            if (allGranted) {
                int length = grantResults.length;
                for (int index = 0; index < length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            // finish is requested before the toast or the task, so that work runs while the
            // activity is already closing.
            finish();
            if (!allGranted) {
                Context context = owner.context;
                String message = context.getResources().getString(R.string.contact_permission_warning);
                Toast.makeText(context, message, 0).show();
            } else {
                app.dispatch.TaskRunnable runnable = (app.dispatch.TaskRunnable) callback.second;
                runnable.run();
            }
        }
        // This also finishes the activity when no callback was stored.
        if (!isFinishing()) {
            finish();
        }
    }

    public final void performPendingAction() {
        // Priority 1: a stored intent and handler start the intent for a result under 0x13a, which
        // onActivityResult handles.
        Intent intent = pendingIntent;
        if (intent != null && pendingResultHandler != null) {
            startActivityForResult(intent, 0x13a);
            return;
        }

        MultiCallback callback = permissionCallback;
        // Priority 2: a permission request needs a callback and at least one permission field set.
        if (callback != null && (pendingPermissions != null || pendingPermission != null)) {
            Window window = getWindow();
            if (window != null) {
                // Dims whatever is behind this window to 55% while the request or dialog is up.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.55f;
                window.setAttributes(params);
            }

            String[] permissions = pendingPermissions;
            // If pendingPermissions is null and pendingPermission is set, the result is a
            // one-element array; if both are missing it is null, which leads to an empty result.
            if (permissions == null || permissions.length <= 0) {
                String single = pendingPermission;
                if (single != null) {
                    permissions = new String[]{single};
                } else {
                    permissions = null;
                }
            }

            if (permissions != null && permissions.length != 0) {
                boolean allGranted = permissions.length != 0;
                if (allGranted) {
                    int length = permissions.length;
                    for (int index = 0; index < length; index++) {
                        String permission = permissions[index];
                        // The first permission not yet held stops the scan; the rest need no
                        // check, because the request covers the whole array.
                        int result = checkSelfPermission(permission);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            if (dialogTheme == 0) {
                                // The system prompt answers in onRequestPermissionsResult with
                                // 0x13a.
                                requestPermissions(permissions, 0x13a);
                                return;
                            } else {
                                DialogUtils dialogUtils = DialogUtils.getInstance();
                                int theme = dialogTheme;
                                android.view.View.OnClickListener onSetClick = new app.dispatch.ClickDispatcher2(0x15,
                                        this,
                                        permissions);
                                android.view.View.OnClickListener onCancelClick = new ClickDispatcher(this, 0x18);
                                // The set and cancel buttons get the two dispatchers built with
                                // this activity, the set one also with the permission array;
                                // cancelling the dialog goes to DialogCancelListener.
                                Dialog dialog = dialogUtils.showEnsureDialog(this, theme,
                                        R.string.set, R.string.cancel_txt,
                                        (android.view.View.OnClickListener) onSetClick,
                                        (android.view.View.OnClickListener) onCancelClick);
                                if (dialog != null) {
                                    dialog.setOnCancelListener(new DialogCancelListener(this, 1));
                                } else {
                                    // If no dialog could be shown, the request goes straight to
                                    // the system.
                                    requestPermissions(permissions, 0x13a);
                                }
                            }
                            break;
                        }
                    }
                }

                // When everything is already held, granted results are built locally and the
                // callback runs without a prompt.
                if (allGranted) {
                    int[] results = new int[permissions.length];
                    for (int index = 0; index < permissions.length; index++) {
                        results[index] = PackageManager.PERMISSION_GRANTED;
                    }
                    handlePermissionResult(results);
                }
            } else {
                // When no permission is named, an empty result is passed, which
                // handlePermissionResult treats as denied.
                handlePermissionResult(new int[0]);
            }
            return;
        }


        // Priority 3: the action chosen at launch.
        switch (actionType) {
            case 0x1:// 截屏
                // Cases 0x1 and 0x9 are identical: capture starts, then a ScreenCaptureCallback is
                // installed on the CaptureHolder singleton.
                screencapture.CaptureHolder.getInstance().startCapture(this);
                screencapture.CaptureHolder.getInstance().callback = new app.callback2.ScreenCaptureCallback(this, 0);
                break;
            case 0x2:
                // Cases 0x2, 0x3 and 0x4 open the same picker with request codes 2, 4 and 5;
                // onActivityResult turns those into edit modes 2, 3 and 4.
                startActivityForResult(FileSaveUtils.createPickIntent(), 0x2);
                break;
            case 0x3://视频编辑
                startActivityForResult(FileSaveUtils.createPickIntent(), 0x4);
                break;
            case 0x4:
                startActivityForResult(FileSaveUtils.createPickIntent(), 0x5);
                break;
            case 0x5:
                // 103 equals 0x67, so the camera answer lands in the 0x67 branch of
                // onRequestPermissionsResult.
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA}, 103);
                break;

            case 0x6:
                // FuncIndex comes from the current intent, which onNewIntent updates; it is -1
                // when absent.
                int funcIndex = getIntent().getIntExtra("FuncIndex", -1);
                Intent selectIntent = new Intent(this, SelectApp.class);
                selectIntent.setFlags(0x14000000);
                selectIntent.putExtra("FuncIndex", funcIndex);
                startActivity(selectIntent);
                finish();
                break;


            case 0x7://动态背景
                Intent skinIntent = new Intent(this, SkinActivity.class);
                skinIntent.setFlags(0x14000000);
                startActivity(skinIntent);
                finish();
                break;
            case 0x8:
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without CALL_PHONE the call waits for the 0x68 result; with it, the stored
                    // number is dialled at once.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0x68);
                    return;
                }

                callPhone(pendingPhoneNumber);
                break;


            case 0x9:
                screencapture.CaptureHolder.getInstance().startCapture(this);
                screencapture.CaptureHolder.getInstance().callback = new app.callback2.ScreenCaptureCallback(this, 0);
                break;

            case 0xa:
                IWXAPI api = null;
                String miniProgramId = this.miniProgramId;

                // The app id is loaded from WxConfig; an empty id leaves api null, so no request
                // is sent and the activity just finishes.
                WxConfig.loadConfig(this);
                String appId = WxConfig.wxAppId;
                if (!TextUtils.isEmpty(appId)) {
                    api = WXAPIFactory.createWXAPI(getApplicationContext(), appId, true);
                    api.registerApp(appId);
                }

                if (api != null && !TextUtils.isEmpty(miniProgramId)) {
                    WXLaunchMiniProgram.Req miniProgramRequest = new WXLaunchMiniProgram.Req();
                    miniProgramRequest.userName = miniProgramId;
                    miniProgramRequest.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(miniProgramRequest);
                }

                finish();
                break;

            case 0xb:
                // Binding is handed to WidgetHelper with this activity, and the activity is not
                // finished here.
                WidgetHelper.getInstance(getApplicationContext()).requestBind(this);
                break;

            case 0xc:
                // Uses the same camera request code 103 as case 0x5, but through
                // SearchOrderComparator; since actionType is not 5, a single result is published
                // as CameraPermissionAccess.
                SearchOrderComparator.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, 103);
                break;


            case 0xd://大爆炸
                Handler handler13 = BigBangCapture.mainHandler;
                Context appContext = getApplicationContext();
                // While MainActivity is resumed the capture is refused: any scheduled CaptureTask
                // is removed, both flags are reset and a toast is shown.
                if (MainActivity.isResumed) {
                    CaptureTask pendingTask = BigBangCapture.pendingTask;
                    if (pendingTask != null) {
                        handler13.removeCallbacks(pendingTask);
                        BigBangCapture.pendingTask = null;
                    }
                    BigBangCapture.started = false;
                    BigBangCapture.capturing = false;
                    Toast.makeText(appContext, R.string.bigbang_not_in_home, 0).show();
                    finish();
                } else if (!BigBangCapture.started) {
                    // The first entry starts the capture.
                    BigBangCapture.startCapture(this);
                } else {
                    // An entry while capture has already started collapses the status bar panels,
                    // then schedules a fresh CaptureTask 300 ms later, replacing any pending one
                    // so only one task is queued.
                    BigBangCapture.started = false;
                    try {
                        // collapsePanels is called by reflection on the statusbar system service;
                        // any failure is ignored and the flow continues.
                        Object statusBarManager = appContext.getSystemService("statusbar");
                        if (statusBarManager != null) {
                            Method collapsePanels = statusBarManager.getClass().getMethod("collapsePanels", new Class[0]);
                            collapsePanels.invoke(statusBarManager, new Object[0]);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (Build.VERSION.SDK_INT >= 31) {
                            // On API 31 and up, a global action is also sent through AitoService
                            // when its instance exists.
                            AccessibilityService service = AitoService.instance;
                            if (service != null) {
                                service.performGlobalAction(15);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    CaptureTask capturePendingTask = BigBangCapture.pendingTask;
                    if (capturePendingTask != null) {
                        handler13.removeCallbacks(capturePendingTask);
                        BigBangCapture.pendingTask = null;
                    }

                    BigBangCapture.started = false;
                    CaptureTask task = new CaptureTask(this, 0);
                    BigBangCapture.pendingTask = task;
                    handler13.postDelayed(task, 300L);
                }
                break;


            case 0xe:// 截屏
                // restoreViewAlpha runs before getPanelAlphaAndHide, whose return value is stored
                // in savedAlpha; onDestroy calls restoreViewAlpha again for action 14.
                ScreenshotCaptureHelper.restoreViewAlpha();

                ScreenshotCaptureHelper.savedAlpha = FloatWindowManager.getPanelAlphaAndHide();
                Window screenshotWindow = getWindow();
                View screenshotDecorView = null;
                if (screenshotWindow != null) {
                    screenshotDecorView = screenshotWindow.getDecorView();
                }

                Runnable screenshotRunnable = new CaptureTask(this, 2);
                // The capture task is posted on the decor view's queue so it runs after the
                // current UI work; with no window it runs at once.
                if (screenshotDecorView != null) {
                    IndexedRunnable postTask = new IndexedRunnable(9, screenshotDecorView, screenshotRunnable);
                    screenshotDecorView.post(postTask);
                } else {
                    screenshotRunnable.run();
                }
                break;

            case 0xf://添加工具
                // The pick dialog is shown with this activity as context; onStop and onDestroy
                // dismiss it when it belongs here.
                AddPanelHelper.showPickDialog(this, true);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and video results are handled whatever the result code; with no data, or after
        // any exception, the activity just finishes.
        if (requestCode == 0x2 || requestCode == 0x4 || requestCode == 0x5 || requestCode == 0x3) {
            int editMode = 3;
            if (data != null) {
                try {
                    if (requestCode == 0x3) {
                        Uri videoUri = data.getData();
                        // For video request 3, the picked item is copied into captured_videos and
                        // opened in a viewer through this app's FileProvider authority, the
                        // package name plus .fileprovider.
                        String videoPath = videoUri == null ? null : FileSaveUtils.copyUriToDir(this, videoUri, "captured_videos");
                        if (videoPath == null) {
                            ActionUtils.showToast(this, getString(R.string.open_failed));
                        } else {
                            Vibrator vibrator = ActionUtils.vibrator;
                            File videoFile = new File(videoPath);
                            Uri videoContentUri = null;
                            try {
                                videoContentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
                            } catch (Exception ignored1) {
                                TalsaRexUtils.logInfo("getUri is null");
                            }

                            if (videoContentUri == null) {
                                ActionUtils.showToast(this, getString(R.string.open_failed));
                            } else {
                                Intent videoIntent = new Intent("android.intent.action.VIEW");
                                videoIntent.addFlags(1);
                                videoIntent.addFlags(0x10000000);
                                videoIntent.setDataAndType(videoContentUri, "video/*");
                                ActionUtils.startActivitySafely(this, videoIntent);
                            }
                        }
                    } else {
                        String copiedPath = FileSaveUtils.copyFromIntent(this, data);
                        // A failed copy finishes and returns at once, skipping PhotoEditActivity.
                        if (copiedPath == null) {
                            ActionUtils.showToast(this, getString(R.string.open_failed));
                            finish();
                            return;
                        }

                        // For example, request 0x5 gives editMode 4, while 0x4 keeps the default
                        // of 3.
                        switch (requestCode) {
                            case 0x4:
                                editMode = 3;
                                break;
                            case 0x5:
                                editMode = 4;
                                break;
                            case 0x2:
                                editMode = 2;
                                break;
                        }

                        Intent editIntent = PhotoEditActivity.createIntent(this, editMode, copiedPath);
                        startActivity(editIntent);
                    }
                } catch (Exception ignored) {
                }
            }
            finish();
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 0x6) {// 桌面组件
            // Bound widget: its id, 0 if missing, gives the provider info and a host view, which
            // is shown in a floating window with pendingLabel.
            int appWidgetId = data.getIntExtra("appWidgetId", 0);
            WidgetHelper widgetHelper = WidgetHelper.getInstance(getApplicationContext());
            AppWidgetProviderInfo providerInfo = widgetHelper.appWidgetManager.getAppWidgetInfo(appWidgetId);
            AppWidgetHostView hostView = widgetHelper.createHostView(appWidgetId, providerInfo, null);
            FloatWindowManager.showWidget(this.getApplicationContext(), hostView, pendingLabel);
        } else if (resultCode == RESULT_OK && requestCode == 1000) {//截屏
            Log.i("ScreenCaptureManager", "resultCode resultCode failed" + resultCode);
            // From API 26 the capture grant goes to CaptureScreenService as a foreground service
            // with the code and data; older versions pass it to CaptureHolder directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(this, CaptureScreenService.class);
                serviceIntent.putExtra("code", resultCode);
                serviceIntent.putExtra("data", data);
                startForegroundService(serviceIntent);
            } else {
                CaptureHolder.getInstance().handleCaptureResult(resultCode, data);
            }
        } else if (resultCode == RESULT_OK && pendingResultHandler != null && pendingIntent != null) {
            // Only a RESULT_OK at 0x13a reaches the stored handler, which is then cleared so it
            // fires once.
            if (requestCode == 0x13a) {
                pendingResultHandler.handleResult(this, resultCode, data);
                pendingResultHandler = null;
                pendingIntent = null;
            }
        }
        // Every other result also ends the activity.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A failure in super.onCreate is swallowed so the pending action still runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }
        performPendingAction();
    }

    @Override
    public final void onDestroy() {
        // The shared pick dialog is torn down only if its context is this activity: a showing
        // dialog is dismissed, otherwise the static reference is cleared if it still points to
        // this dialog.
        Dialog dialog = AddPanelHelper.pickDialog;
        Context dialogContext = dialog != null ? dialog.getContext() : null;
        if (dialogContext == this) {
            AddPanelHelper.pickDialogDismissed = false;
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else if (AddPanelHelper.pickDialog == dialog) {
                AddPanelHelper.pickDialog = null;
            }
        }

        // BigBang flow (13): any scheduled task is cancelled and started is reset; capturing is
        // cleared only when no region overlay is showing and no usable bitmap is waiting.
        if (actionType == 13) {
            CaptureTask pendingTask = BigBangCapture.pendingTask;
            if (pendingTask != null) {
                BigBangCapture.mainHandler.removeCallbacks(pendingTask);
                BigBangCapture.pendingTask = null;
            }

            BigBangCapture.started = false;
            BigBangCapture.restoreOverlayAlpha();
            if (BigBangCapture.capturing && !BigBangRegionActivity.overlayShowing) {
                Bitmap pendingBitmap = BigBangRegionActivity.pendingBitmap;
                if (pendingBitmap == null || pendingBitmap.isRecycled()) {
                    BigBangCapture.capturing = false;
                }
            }
        } else {
            // Screenshot flow (14): the alpha is restored and the capturing flag is cleared.
            if (actionType == 14) {
                ScreenshotCaptureHelper.restoreViewAlpha();
                if (ScreenshotCaptureHelper.capturing) {
                    ScreenshotCaptureHelper.capturing = false;
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, such as a new FuncIndex for case 0x6,
        // before the action runs again in the reused activity.
        setIntent(intent);
        performPendingAction();
    }

    @Override
    public final void onPause() {
        // Passing zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x13a goes to the permission callback only while one is stored; otherwise the other
        // request codes are checked.
        if (requestCode == 0x13a && permissionCallback != null) {
            handlePermissionResult(grantResults);
        } else {
            if (requestCode == 0x68) {//拨打电话
                // A first result of 0 (PERMISSION_GRANTED) dials; anything else toasts
                // permission_all_faild and finishes.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.callPhone(pendingPhoneNumber);
                } else {
                    Context context = this;
                    Resources resources = context.getResources();
                    String prompt = resources.getString(R.string.permission_all_faild);
                    Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
                    this.finish();
                }
            } else if (requestCode == 0x67) {//相机权限
                if (grantResults == null || grantResults.length <= 0) {
                    this.finish();
                } else if (grantResults.length == 1) {
                    boolean cameraGranted = grantResults[0] == 0;
                    if (cameraGranted && actionType == 5) {
                        Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                        videoIntent.putExtra("android.intent.extra.videoQuality", 1);
                        videoIntent.putExtra("android.intent.extra.durationLimit", 300);
                        startActivityForResult(videoIntent, 3);
                    } else {
                        EventBus.getInstance().publish(EventType.CameraPermissionAccess, cameraGranted);
                        finish();
                    }
                } else if (grantResults[0] == -1 && grantResults[1] == -1) {
                    Context context = this;
                    Resources resources = context.getResources();
                    String prompt = resources.getString(R.string.permission_all_faild);
                    Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
                    this.finish();
                } else if (grantResults[0] == 0 && grantResults[1] == -1) {
                    Context context = this;
                    Resources resources = context.getResources();
                    String prompt = resources.getString(R.string.permission_storage_faild);
                    Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
                    this.finish();
                } else if (grantResults[0] == -1 && grantResults[1] == 0) {
                    Context context = this;
                    Resources resources = context.getResources();
                    String prompt = resources.getString(R.string.permission_camera_faild);
                    Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
                    this.finish();
                } else if (grantResults[0] == 0 && grantResults[1] == 0 && actionType == 5) {
                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    intent.putExtra("android.intent.extra.durationLimit", 300);
                    startActivityForResult(intent, 3);
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The pick dialog belonging to this activity is dismissed unless pickDialogDismissed is
        // set, in which case only the flag is reset.
        Dialog dialog = AddPanelHelper.pickDialog;
        if ((dialog != null ? dialog.getContext() : null) == this) {
            if (AddPanelHelper.pickDialogDismissed) {
                AddPanelHelper.pickDialogDismissed = false;
            } else {
                Dialog dialog2 = null;
                if (dialog.isShowing()) {
                    dialog2 = dialog;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        }
    }
}

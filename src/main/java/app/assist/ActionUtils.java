/*
 * Static helpers for an assistant that acts through the AitoService accessibility service and
 * floating windows. They launch activities, dispatch swipe and tap gestures, start and stop
 * FloatWindowService, show toasts and keep the web tool list stored under web_tool_urls. Most
 * launches go through startActivitySafely, which picks the route by context type. Auto scroll and
 * auto flip share the autoRunning flag and mainHandler: a forward call toggles the flag, later
 * calls continue only while it is set, and stopAutoScroll clears the handler's pending callbacks.
 * addWebShortcut sets pendingMode before opening the add screen, and addWebTool reads it to fill
 * pendingUrl and pendingTitle.
 */
package app.assist;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.service.AitoService;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.AddWebLayoutActivity;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;
import com.talsarex.ui.window.floats.toast.ToastWindow;
import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.welbetix.BaseFloatWindow;
import app.floatmenu.FloatWindowManager;
import app.core.TalsaRexUtils;
import app.wxshare.WxConfig;
import app.prefs2.SettingsStore;
import app.event.EventBus;
import app.event.EventType;
import app.dialog3.DialogUtils;
import app.dialog2.BlurDialog;
import app.photoedit.ScreenshotCaptureHelper;
import app.compat.ServiceStarter;
import app.haptics.VibrationPatterns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public abstract class ActionUtils {

    /**
     * Shared main-thread handler that carries auto-scroll and delayed tap work; stopAutoScroll
     * clears every callback and message on it, not just scroll steps.
     */
    public static final Handler mainHandler;

    static {
        // Taken from the MainThreadHandler singleton, so every poster here shares one Handler on
        // the main looper.
        Handler handler = MainThreadHandler.getInstance().mainHandler;
        mainHandler = handler;
        autoRunning = false;
    }

    /**
     * Cached on the first vibrate call from whatever context was passed then; later calls reuse
     * it.
     */
    public static Vibrator vibrator;

    /**
     * One shared Toast reused by showToast, so a new message replaces the text of the existing
     * toast instead of creating another.
     */
    public static Toast toast;

    /**
     * Launches primaryIntent if it resolves, else fallbackIntent, else shows an unavailable toast;
     * a null context or a resolve failure counts as unresolvable. Example: primary resolves to
     * nothing and fallback resolves, so the fallback starts and a toast says the fallback was
     * opened; if neither resolves, only the unavailable toast appears.
     */
    public static void startWithFallback(Context context, Intent primaryIntent, Intent fallbackIntent) {
        boolean hasMatch = false;
        // fall back when the primary intent cannot be resolved
        try {
            if (context == null || primaryIntent.resolveActivity(context.getPackageManager()) == null) {
                primaryIntent = fallbackIntent;
            }
        } catch (Exception e) {
            primaryIntent = fallbackIntent;
        }
        // Re-checks whichever intent is now chosen, so an unresolvable fallback is reported
        // instead of launched.
        try {
            hasMatch = context != null && primaryIntent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            hasMatch = false;
        }
        if (!hasMatch) {
            Toast.makeText(context, R.string.sharp_func_unavailable,
                Toast.LENGTH_SHORT).show();
        } else {
            startActivitySafely(context, primaryIntent);
            // Reference comparison detects that the fallback was substituted for the primary
            // intent.
            if (primaryIntent == fallbackIntent) {
                Toast.makeText(context, R.string.sharp_func_fallback_opened,
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the package's launch intent is checked; the intent actually started is an explicit VIEW
     * intent for class str2 in package str.
     */
    public static void launchComponent(Context context, String str, String str2) {
        ComponentName componentName = new ComponentName(str, str2);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setComponent(componentName);
        int i = 335544320; // 0x14000000
        intent.setFlags(i);
        try {
            // A null launch intent means the package is not installed or has no launchable entry,
            // so the user is told and nothing starts.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntent == null) {
                showToast(context, context.getString(R.string.add_pkg_error_warning));
                return;
            }
            startActivitySafely(context, intent);
        } catch (Exception exception) {
            TalsaRexUtils.logInfo(exception.getMessage());
        }
    }

    /**
     * Reads photo_edit_image_source (default 1); any value but 2 goes to screenshot capture with
     * the caller's mode unchanged. With source 2 the mode is mapped for EmptyActivity: 3 and 4
     * pass through, and every other value, for example 6 or 1, becomes 2.
     */
    public static void openPhotoEdit(Context context, int mode) {
        int imageSource = SettingsStore.getInstance(context).getInt(1, "photo_edit_image_source");
        int effectiveSource = imageSource == 2 ? 2 : 1;
        if (effectiveSource != 2) {
            ScreenshotCaptureHelper.startScreenshotCapture(context, mode);
            return;
        }
        int targetMode;
        switch (mode) {
            case 3:
                targetMode = 3;
                break;
            case 4:
                targetMode = 4;
                break;
            case 5:
            case 6:
            case 7:
            default:
                targetMode = 2;
                break;
        }
        Intent launchIntent = EmptyActivity.createLaunchIntent(
            context.getApplicationContext(),
            targetMode);
        startActivitySafely(context, launchIntent);
    }

    /**
     * Mode stored by addWebShortcut; a nonzero value lets addWebTool record the added page in
     * pendingUrl and pendingTitle.
     */
    public static int pendingMode = 0;

    /**
     * States 2 and 3 both block a new start. State is set to 2 before starting, so repeated calls
     * launch once. If starting throws, state returns to its previous value so a later call can
     * try again.
     */
    public static void startFloatService(Context context) {
        int serviceState = FloatWindowService.serviceState;
        if (serviceState != 3 && serviceState != 2) {
            FloatWindowService.serviceState = 2;
            try {
                Intent intent = new Intent(context, FloatWindowService.class);
                intent.putExtra("showaccessibilitynotify", true);
                if (Build.VERSION.SDK_INT >= 26) {
                    ServiceStarter.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception unused) {
                FloatWindowService.serviceState = serviceState;
            }
        }
    }

    public static boolean autoRunning = false;

    /**
     * Does nothing unless a scroll or flip is running; otherwise drops every pending callback on
     * mainHandler, announces the stop and clears autoRunning so continuation calls return early.
     */
    public static void stopAutoScroll(Context context) {
        if (autoRunning) {
            mainHandler.removeCallbacksAndMessages(null);
            showToast(context, context.getString(R.string.closed) + context.getString(
                R.string.auto_scroll));
            autoRunning = false;
        }
    }

    /**
     * Adjusts the ensure dialog's spacing in dp and recolours the last line of its info text;
     * views missing from the layout are skipped, and every step after the layout padding runs only
     * when the info view exists.
     */
    public static void styleEnsureDialog(BlurDialog dialog) {
        View layout = dialog.findViewById(R.id.sendkeys_layout);
        if (layout != null) {
            layout.setPadding(
                layout.getPaddingLeft(),
                ScreenUtils.dpToPx(17.0f),
                layout.getPaddingRight(),
                ScreenUtils.dpToPx(15.0f));
        }
        TextView infoView = dialog.findViewById(R.id.ensureinfo);
        if (infoView != null) {
            setTopMargin(infoView, 10.0f);
            infoView.setMinHeight(ScreenUtils.dpToPx(34.0f));
            infoView.setTextSize(ScreenUtils.dpToPx(4.0f));
            infoView.setTextColor(-1962934288);
            infoView.setPadding(
                ScreenUtils.dpToPx(10.0f),
                ScreenUtils.dpToPx(6.0f),
                ScreenUtils.dpToPx(10.0f),
                ScreenUtils.dpToPx(6.0f));
            infoView.setLineSpacing(ScreenUtils.dpToPx(2.0f), 0.9f);
            SpannableString spanned = new SpannableString(infoView.getText());
            // Example: for text "a\nb" the index is 1 and the span runs from 2 to the end; with no
            // newline the index is -1 and the span covers the whole text.
            int lastLineStart = spanned.toString().lastIndexOf(10); // '\n'
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(-1); // 0xffffffff
            int fromIndex = lastLineStart >= 0 ? lastLineStart + 1 : 0;
            spanned.setSpan(whiteSpan, fromIndex, spanned.length(), 0);
            infoView.setText(spanned);
            setTopMargin(dialog.findViewById(R.id.ensure_start_mode_row), 10.0f);
            setViewHeight(dialog.findViewById(R.id.start_mode_option_tip), 31.0f);
            setViewHeight(dialog.findViewById(R.id.start_mode_option_jump), 31.0f);
            setViewHeight(dialog.findViewById(R.id.start_mode_option_none), 31.0f);
            setTopMargin(dialog.findViewById(R.id.ensure_divider), 14.0f);
            Button positiveBtn = dialog.findViewById(R.id.EnsureBtn1);
            Button negativeBtn = dialog.findViewById(R.id.EnsureBtn2);
            setViewHeight(positiveBtn, 37.0f);
            setViewHeight(negativeBtn, 37.0f);
            // The margin goes on the button's parent row, so both buttons move together.
            if (positiveBtn != null) {
                View parent = (View) positiveBtn.getParent();
                setTopMargin(parent, 12.0f);
            }
        }
    }

    public static boolean pendingFlag = false;

    public static boolean pendingFlagAlt = false;

    /**
     * Dispatches one 100 ms swipe along horizontalPath; direction must be non-null because
     * horizontalPath unboxes it. GestureCallback gets 1 here where swipeVertical passes 0.
     */
    public static void swipeHorizontal(AitoService service, Boolean direction) {
        Path path = horizontalPath(service, direction);
        service.dispatchGesture(
            new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0L, 100L))
                .build(),
            new GestureCallback(1),
            (Handler) null);
    }

    /**
     * forward true is the user toggle: while running it stops everything, otherwise it announces
     * auto flip and sets autoRunning. Calls with forward false dispatch only while autoRunning is
     * still set, so stopAutoScroll ends any chain of them. FlipGestureCallback receives the
     * service, the direction and axis 1.
     */
    public static void autoFlipHorizontal(AitoService service, boolean forward, Boolean reverse) {
        if (service == null) return;
        if (forward) {
            if (autoRunning) {
                stopAutoScroll(service);
                return;
            }
            showToast(service, service.getString(R.string.opened)
                + service.getString(R.string.auto_flip));
            autoRunning = true;
        }
        if (!autoRunning) return;
        Path path = horizontalPath(service, reverse);
        service.dispatchGesture(
            new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0L, 100L))
                .build(),
            new FlipGestureCallback(service, reverse, 1),
            null);
    }

    public static void swipeVertical(AitoService service, Boolean direction) {
        Path path = verticalPath(service, direction);
        service.dispatchGesture(
            new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0L, 100L))
                .build(),
            new GestureCallback(0),
            (Handler) null);
    }

    /**
     * Vertical twin of autoFlipHorizontal, building the stroke with verticalPath and passing axis
     * 0 to FlipGestureCallback.
     */
    public static void autoFlipVertical(AitoService service, boolean forward, Boolean reverse) {
        if (service == null) return;
        if (forward) {
            if (autoRunning) {
                stopAutoScroll(service);
                return;
            }
            showToast(service, service.getString(R.string.opened)
                + service.getString(R.string.auto_flip));
            autoRunning = true;
        }
        if (!autoRunning) return;
        Path path = verticalPath(service, reverse);
        service.dispatchGesture(
            new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0L, 100L))
                .build(),
            new FlipGestureCallback(service, reverse, 0),
            null);
    }

    /**
     * Toggles auto scroll at the horizontal middle of the screen; calling again while running
     * stops it.
     */
    public static void autoScroll(AitoService service, Boolean reverse) {
        if (service == null) return;
        service.getApplicationContext();
        float midX = ScreenUtils.screenWidth / 2.0f;
        autoScrollAt(service, true, reverse, midX);
    }

    /**
     * Swipes between 20% and 80% of screen height at column x. Direction comes from
     * isFloatBarOnTop(reverse): true moves from 80% up to 20%, false from 20% down to 80%.
     * Example: height 2000 and true gives a stroke from y 1600 to y 400.
     */
    public static void autoScrollAt(AitoService service, boolean forward, Boolean reverse, float x) {
        if (service == null) return;
        if (forward) {
            if (autoRunning) {
                stopAutoScroll(service);
                return;
            }
            showToast(service, service.getString(R.string.opened)
                + service.getString(R.string.auto_scroll));
            autoRunning = true;
        }
        if (!autoRunning) return;
        GestureDescription.Builder builder = new GestureDescription.Builder();
        service.getApplicationContext();
        float screenH = ScreenUtils.screenHeight;
        float startY = screenH * 0.2f;
        float endY = screenH * 0.8f;
        if (!isFloatBarOnTop(reverse)) {
            float tmp = startY;
            startY = endY;
            endY = tmp;
        }
        Path path = new Path();
        path.moveTo(x, endY);
        path.lineTo(x, startY);
        SettingsStore prefs = SettingsStore.getInstance(service);
        // Stroke duration in milliseconds, default 1800; a larger scrollspeed value makes each
        // swipe slower.
        long duration = prefs.getInt(1800, "scrollspeed").intValue();
        builder.addStroke(new GestureDescription.StrokeDescription(path, 0L, duration));
        service.dispatchGesture(builder.build(), new ScrollGestureCallback(service, reverse, x), null);
    }

    /**
     * Runs runnable after delayMs only if an AitoService instance already exists; when
     * accessibility is off or the service was only just started, the runnable is dropped, not
     * queued.
     */
    public static void postWhenServiceReady(
        final Context context, Runnable runnable, long delayMs) {
        AitoService service = AitoService.instance;
        if (!ensureServiceRunning(service, context)) {
            return;
        }
        // Must come before postDelayed: stopAutoScroll clears every callback on mainHandler and
        // would otherwise remove this runnable as well.
        stopAutoScroll(context);
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Both flags default to true, so the service stops only when the panel and the ball are both
     * explicitly turned off.
     */
    public static void stopFloatIfDisabled(Context context) {
        if (!androidx.activity.SharedHelpers.getSettingFlag(context, "runfloatpanel", true)
            && !androidx.activity.SharedHelpers.getSettingFlag(context, "runfloatball", true)) {
            stopFloatService(context);
        }
    }

    /**
     * Binds the three start-mode choices to modes 1 (tip), 2 (jump) and 3 (none) and highlights
     * the one saved under start_mode (default 1). Returns without change if any of the four views
     * is absent.
     */
    public static void bindStartModeOptions(Context context, BlurDialog dialog) {
        View modeRow = dialog.findViewById(R.id.ensure_start_mode_row);
        TextView tipView = dialog.findViewById(R.id.start_mode_option_tip);
        TextView jumpView = dialog.findViewById(R.id.start_mode_option_jump);
        TextView noneView = dialog.findViewById(R.id.start_mode_option_none);
        if (modeRow == null || tipView == null || jumpView == null || noneView == null) return;
        modeRow.setVisibility(0);
        final TextView[] options = {tipView, jumpView, noneView};
        for (int i = 0; i < 3; i++) {
            final int mode = i + 1;
            options[i].setOnClickListener(new ActionClickListener(context, mode, dialog, 0));
        }
        // A saved value outside 1 to 3 leaves all three options unselected.
        int savedMode = SettingsStore.getInstance(context).getInt(1, "start_mode");
        for (int i = 0; i < 3; i++) {
            boolean selected = savedMode == (i + 1);
            options[i].setBackgroundResource(
                selected ? R.drawable.ensure_mode_option_bg_selected
                    : R.drawable.ensure_mode_option_bg);
            options[i].setTextColor(
                selected ? -1 : -419430416);
        }
    }

    /**
     * Returns true only when accessibility is enabled and an AitoService instance exists. If
     * accessibility is on but the instance is null, the service is started and false is still
     * returned, so callers must try again later.
     */
    public static boolean ensureServiceRunning(AitoService service, Context context) {
        if (!ensureAccessibilityEnabled(context)) {
            return false;
        }
        if (service == null) {
            Intent intent = new Intent(context, AitoService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        }
        return service != null;
    }

    /**
     * Opens the accessibility settings screen with a hint toast, and only while AitoService is not
     * enabled.
     */
    public static void promptAccessibilityEnable(Context context) {
        if (!isAccessibilityServiceEnabled(context)) {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            startActivitySafely(context, intent);
            Toast.makeText(context, context.getString(R.string.accessibility),
                           Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the help dialog when disabled; a failure to show it is logged, and the disabled result
     * is still returned.
     */
    public static boolean ensureAccessibilityEnabled(Context context) {
        boolean enabled = isAccessibilityServiceEnabled(context);
        if (!enabled) {
            try {
                DialogUtils.getInstance().showHelpDialog(context, new SettingsClickListener(context, 2));
            } catch (Exception e) {
                TalsaRexUtils.logInfo(e.getMessage());
            }
        }
        return enabled;
    }

    public static void openUrl(Context context, String url) {
        Uri uri;
        if(!url.contains("http://")&&!url.contains("https://")) {
            uri = Uri.parse("http://" + url);
        }else {
            uri = Uri.parse(url);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(335544320); // 0x14000000
        startActivitySafely(context, intent);
    }

    /**
     * Opens another app's scanner through an explicit component, a shortcut action and a boolean
     * extra; the toast covers exceptions raised while building the intent.
     */
    public static void openWeChatScanner(Context context) {
        try {
            Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
            ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(component);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(335544320);
            startActivitySafely(context, intent);
        } catch (Exception exception) {
            showToast(context, context.getString(R.string.scan_open_failed));
        }
    }

    /**
     * Taps twice, 100 ms apart, at the horizontal centre just below the status bar, with y equal
     * to the status bar height plus 28 dp. If the live height is zero or less, the cached
     * ScreenUtils.statusBarHeight is used. Example: status bar 80 px and 28 dp = 84 px gives y =
     * 164.
     */
    public static void tapTwice(AitoService service, Context context) {
        int midX;
        int statusBar;
        if (!ensureServiceRunning(service, context)) {
            return;
        }
        service.getApplicationContext();
        midX = ScreenUtils.screenWidth / 2;
        statusBar = ScreenUtils.getStatusBarHeight();
        if (statusBar <= 0) {
            statusBar = ScreenUtils.statusBarHeight;
        }
        int topOffset = ScreenUtils.dpToPx(28.0f);
        int y = statusBar + topOffset;
        tapAt(service, midX, y);
        // The second tap goes through mainHandler, so a stopAutoScroll within those 100 ms cancels
        // it.
        mainHandler.postDelayed(() -> tapAt(service, midX, y), 100L);
    }

    /**
     * Vibrates with the default pattern only when the device reports a vibrator.
     */
    public static void vibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationPatterns.defaultVibration());
        }
    }

    /**
     * Opens the offline pay screen through IWXAPI when an app id is configured, the installed app
     * reports a support level at or above the fixed threshold, and sendReq accepts the request;
     * any other outcome shows the unsupported toast.
     */
    public static void openWeChatPay(Context context) {
        WxConfig.loadConfig(context);
        IWXAPI api;
        if (TextUtils.isEmpty(WxConfig.wxAppId)) {
            api = null;
        } else {
            api = WXAPIFactory.createWXAPI(
                context.getApplicationContext(),
                WxConfig.wxAppId,
                true);
            api.registerApp(WxConfig.wxAppId);
        }
        if (api != null && api.getWXAppSupportAPI() >= 620823808
            && api.sendReq(new JumpToOfflinePay.Req())) {
            return;
        }
        String notSupported = context.getString(R.string.wechat_pay_code_unsupported);
        showToast(context.getApplicationContext(), notSupported);
    }

    /**
     * Sets doStop before stopService and then marks serviceState 1, which startFloatService treats
     * as startable again. Returns false only if stopping throws, in which case serviceState keeps
     * its previous value.
     */
    public static boolean stopFloatService(Context context) {
        try {
            FloatWindowService.doStop = true;
            Intent intent = new Intent(context, FloatWindowService.class);
            context.stopService(intent);
            FloatWindowService.serviceState = 1;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Builds a stroke at mid height from 25% to 75% of screen width, swapped when reverse is true.
     * Example: 1080×2340 gives (270,1170) to (810,1170), or the reverse. reverse must be non-null
     * because it is unboxed.
     */
    public static Path horizontalPath(AitoService service, Boolean reverse) {
        service.getApplicationContext();
        int screenW = ScreenUtils.screenWidth;
        service.getApplicationContext();
        int screenH = ScreenUtils.screenHeight;
        int midY = screenH / 2;
        float startX = screenW * 0.25f;
        float endX = screenW * 0.75f;
        if (reverse) {
            float tmp = startX;
            startX = endX;
            endX = tmp;
        }
        Path path = new Path();
        path.moveTo(startX, midY);
        path.lineTo(endX, midY);
        return path;
    }

    /**
     * Builds a stroke at mid width from 75% to 25% of screen height when isFloatBarOnTop(reverse)
     * is true, else from 25% to 75%. Example: height 2000 and true gives y 1500 to y 500.
     */
    public static Path verticalPath(AitoService service, Boolean reverse) {
        service.getApplicationContext();
        int screenH = ScreenUtils.screenHeight;
        service.getApplicationContext();
        int screenW = ScreenUtils.screenWidth;
        int midX = screenW / 2;
        float startY = screenH * 0.75f;
        float endY = screenH * 0.25f;
        if (!isFloatBarOnTop(reverse)) {
            float tmp = startY;
            startY = endY;
            endY = tmp;
        }
        Path path = new Path();
        path.moveTo(midX, startY);
        path.lineTo(midX, endY);
        return path;
    }

    /**
     * Starts the home screen through the MAIN action with the HOME category.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(268435456); // 0x10000000
        intent.addCategory("android.intent.category.HOME");
        startActivitySafely(context, intent);
    }

    /**
     * Requires accessibility_enabled to equal 1 and this app's AitoService to appear in the
     * colon-separated enabled_accessibility_services list. Entries are trimmed and compared
     * case-insensitively with both the full and the short flattened component names; a missing
     * setting or an empty list gives false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ComponentName componentName = new ComponentName(context, AitoService.class);
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled") != 1) {
                return false;
            }
        } catch (Settings.SettingNotFoundException exception) {
            return false;
        }
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
            "enabled_accessibility_services");
        if (enabledServices == null || enabledServices.isEmpty()) {
            return false;
        }
        String fullName = componentName.flattenToString();
        String shortName = componentName.flattenToShortString();
        String[] services = enabledServices.split(":");
        int index = 0;
        while (index < services.length) {
            String serviceName = services[index].trim();
            if (!serviceName.equalsIgnoreCase(fullName)) {
                if (serviceName.equalsIgnoreCase(shortName)) {
                    return true;
                }
                index++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-null argument is returned as the answer, and only null consults the control bar
     * window. Without that window the result is false; otherwise it tells whether the window's
     * vertical centre lies above mid screen. Example: y 300, height 200, screen height 2340 gives
     * centre 400 < 1170, so true.
     */
    public static boolean isFloatBarOnTop(Boolean existingResult) {
        if (existingResult != null) {
            return existingResult;
        }
        BaseFloatWindow floatWindow = FloatWindowManager.getWindow(FloatControlBarWindow.class);
        if (floatWindow == null) {
            return false;
        }
        WindowManager.LayoutParams layoutParams = floatWindow.mWindowParams;
        int windowCenterY = layoutParams.y + layoutParams.height / 2;
        return windowCenterY < ScreenUtils.screenHeight / 2;
    }

    /**
     * An empty or missing web_tool_urls string yields defaults built from the webnames and
     * websites arrays, paired by index up to the shorter length. Otherwise the stored list is
     * returned without null entries, entries with an empty url and entries whose category is
     * op_slot.
     */
    public static ArrayList loadWebTools(Context context) {
        SettingsStore preferenceBase = SettingsStore.getInstance(context);
        String rawUrlSettings = preferenceBase.getString("web_tool_urls", "");
        ArrayList tools = new ArrayList();
        List configuredUrls;
        if (!TextUtils.isEmpty(rawUrlSettings)) {
            configuredUrls = preferenceBase.getJsonList("web_tool_urls", UrlConfig.class);
            Iterator iterator = configuredUrls.iterator();
            while (iterator.hasNext()) {
                UrlConfig webTool = (UrlConfig) iterator.next();
                if (webTool != null
                    && !TextUtils.isEmpty(webTool.getUrl())
                    && !"op_slot".equals(webTool.getCategory())) {
                    tools.add(webTool);
                }
            }
        } else {
            Resources resources = context.getResources();
            String[] titles = resources.getStringArray(R.array.webnames);
            String[] urls = resources.getStringArray(R.array.websites);
            int count = Math.min(titles.length, urls.length);
            for (int i = 0; i < count; i++) {
                UrlConfig webTool = new UrlConfig();
                webTool.setTitle(titles[i]);
                webTool.setUrl(urls[i]);
                tools.add(webTool);
            }
        }
        return tools;
    }

    /**
     * Shows the locked-feature dialog; its two buttons use SettingsClickListener actions 0 and 1.
     */
    public static void showUnlockDialog(Context context) {
        DialogUtils.getInstance().showEnsureDialog(context, R.string.versionnotifylocked,
            R.string.tryunlock,
            R.string.tryuse,
            new SettingsClickListener(context, 0),
            new SettingsClickListener(context, 1));
    }

    /**
     * Users without the version feature are stopped once 16 web tools are stored and shown the
     * unlock dialog. Otherwise the mode is recorded and pendingUrl and pendingTitle are cleared
     * before the add screen opens, so values from an earlier add do not remain.
     */
    public static void addWebShortcut(Context context, int mode) {
        if (!VersionManager.getInstance().canUserVersionFunc()
            && SettingsStore.getInstance(context).getJsonList("web_tool_urls", UrlConfig.class).size() >= 16) {
            showUnlockDialog(context);
            return;
        }
        pendingMode = mode;
        pendingUrl = null;
        pendingTitle = null;

        Intent addUrlIntent = new Intent(context, AddWebLayoutActivity.class);
        addUrlIntent.putExtra("url", "baidu.com");
        addUrlIntent.putExtra("from", "favoriteurl");
        startActivitySafely(context, addUrlIntent);
    }

    /**
     * Dispatches a tap at (x, y) as a single-point stroke lasting 1 ms.
     */
    public static void tapAt(AitoService service, float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        GestureDescription.Builder tapBuilder = new GestureDescription.Builder();
        tapBuilder.addStroke(new GestureDescription.StrokeDescription(path, 0L, 1L));
        service.dispatchGesture(tapBuilder.build(),
            new ClickGestureCallback(1, x, y),
            (Handler) null);
    }

    /**
     * Drops every entry whose url equals url and also drops null entries when rewriting the list.
     * Returns false and writes nothing for an empty url, an empty list or no match; on success it
     * saves the list and publishes AllFuncsChange with TRUE.
     */
    public static boolean removeWebTool(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SettingsStore pb = SettingsStore.getInstance(context);
        List existingUrls = pb.getJsonList("web_tool_urls", UrlConfig.class);
        if (existingUrls.isEmpty()) {
            return false;
        }
        ArrayList filteredUrls = new ArrayList();
        boolean found = false;
        for (int i = 0; i < existingUrls.size(); i++) {
            UrlConfig tempWebTool = (UrlConfig) existingUrls.get(i);
            if (tempWebTool != null && url.equals(tempWebTool.getUrl())) {
                found = true;
            } else if (tempWebTool != null) {
                filteredUrls.add(tempWebTool);
            }
        }
        if (!found) {
            return false;
        } else {
            pb.putObjectList("web_tool_urls", filteredUrls);
            EventBus.getInstance().publish(EventType.AllFuncsChange, Boolean.TRUE);
            return true;
        }
    }

    /**
     * Rejects an exact url match already in the list with a toast and false. Otherwise it appends
     * the entry and saves the list; when useCurrentPage is set and pendingMode is nonzero, it also
     * keeps url and title in pendingUrl and pendingTitle. The AllFuncsChange event carries TRUE
     * and a tag built from TalsaRexPathWEB and the url.
     */
    public static boolean addWebTool(Context context, String url, String title,
                                    boolean useCurrentPage) {
        SettingsStore pb = SettingsStore.getInstance(context);
        List existingUrls = pb.getJsonList("web_tool_urls", UrlConfig.class);
        Iterator iterator = existingUrls.iterator();
        while (iterator.hasNext()) {
            UrlConfig urlConfig = (UrlConfig) iterator.next();
            if (urlConfig != null && url.equals(urlConfig.getUrl())) {
                showToast(context, context.getString(R.string.website_already_added));
                return false;
            }
        }
        UrlConfig newConfig = new UrlConfig();
        newConfig.setTitle(title);
        newConfig.setUrl(url);
        existingUrls.add(newConfig);
        pb.putObjectList("web_tool_urls", existingUrls);
        if (useCurrentPage && pendingMode != 0) {
            pendingUrl = url;
            pendingTitle = title;
        }
        Object[] eventArgs = new Object[2];
        String urlTag = androidx.activity.SharedHelpers.concat("TalsaRexPathWEB", url);
        EventBus eventBus = EventBus.getInstance();
        eventArgs[0] = Boolean.TRUE;
        eventArgs[1] = urlTag;
        eventBus.publish(EventType.AllFuncsChange, eventArgs);
        return true;
    }

    /**
     * Sets the height in dp; a null view is ignored, but a non-null view must already have layout
     * params.
     */
    public static void setViewHeight(View view, float height) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(height);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only views with margin layout params are changed; other views and null are ignored.
     */
    public static void setTopMargin(View view, float topMarginDp) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(topMarginDp);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sends a share intent with a fixed subject and empty text to the given component.
     */
    public static void shareTo(ComponentName component,Context context) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "TalsaRex");
        shareIntent.putExtra("android.intent.extra.TEXT", "");
        shareIntent.setFlags(268435456); // 0x10000000
        shareIntent.setComponent(component);
        try {
            startActivitySafely(context, shareIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the in-panel ToastWindow for 2000 ms when getOverlayStatus is 0, the control panel is
     * expanded and the toast window can be obtained; in every other case it falls back to the
     * shared system Toast.
     */
    public static void showToast(Context context, String message) {
        boolean useCustomToast = false;
        if (TalsaRexUtils.getOverlayStatus(context) == 0) {
            FloatControlPanelWindow panelWindow = (FloatControlPanelWindow) FloatWindowManager.getWindow(FloatControlPanelWindow.class);
            if (panelWindow != null && panelWindow.isExpand()) {
                FloatWindowManager.showWindow(context.getApplicationContext(), ToastWindow.class);
                ToastWindow toastWindow = (ToastWindow) FloatWindowManager.getWindow(ToastWindow.class);
                if (toastWindow != null) {
                    toastWindow.showToast(message, 2000);
                    useCustomToast = true;
                }
            }
        }
        if (!useCustomToast) {
            Toast toast = ActionUtils.toast;
            if (toast == null) {
                // Created with the first caller's context; later calls only change the text and
                // show it again.
                ActionUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            ActionUtils.toast.show();
        }
    }

    /**
     * Each launch first calls tryGotoEdge(200L) on an existing control panel. Activities start
     * directly, and tile services use startActivityAndCollapse, with a PendingIntent from API 34.
     * Other contexts either take the one-shot freeformMode path or send a PendingIntent with a
     * random request code from 0 to 99. Exceptions are printed and not rethrown, so callers get no
     * failure signal.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            FloatControlPanelWindow panelWindow = (FloatControlPanelWindow) FloatWindowManager.getWindow(FloatControlPanelWindow.class);
            if (panelWindow != null) {
                panelWindow.tryGotoEdge(200L);
            }

            if (context instanceof Activity) {
                context.startActivity(intent);
            } else if (!(context instanceof TileService)) {
                // This path applies only when freeformMode is set and the intent has no component
                // or targets another package; the flag is cleared so only one launch uses it.
                if (freeformMode && (intent == null || intent.getComponent() == null || !intent.getComponent().getPackageName().equals(context.getPackageName()))) {
                    // one-shot launch of another app in a separate windowing mode
                    intent.addFlags(872480768);
                    freeformMode = false;
                    Bundle options = new Bundle();
                    options.putInt("android.activity.windowingMode", 100);
                    context.startActivity(intent, options);
                } else {
                    intent.addFlags(268500992);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(100), intent, 201326592);
                    pendingIntent.send();
                }
            } else if (Build.VERSION.SDK_INT >= 34) {
                ((TileService) context).startActivityAndCollapse(PendingIntent.getActivity(context, 0, intent, 201326592));
            } else {
                ((TileService) context).startActivityAndCollapse(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by addWebTool while pendingMode is nonzero, and cleared by addWebShortcut.
     */
    public static String pendingUrl;

    public static String pendingTitle;

     /**
      * Read and reset by the next startActivitySafely call that takes the freeform path.
      */
     public static boolean freeformMode = false;

}

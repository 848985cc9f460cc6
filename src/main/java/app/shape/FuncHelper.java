package app.shape;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.aito.TriggerMode;
import app.assist.ActionUtils;
import app.assist.PanelUtils;
import app.clicks.FuncMenuManager;
import app.floatmenu.FloatWindowManager;
import app.floatmenu.FolderView;
import app.prefs2.SettingsStore;
import app.prefs2.SharpFuncs;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ConfigEntry;
import com.talsarex.data.bean.ProviderInfo2;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.features.aito.ui.AitoFuncBean;
import com.talsarex.receiver.ShortcutReceiver;
import com.talsarex.service.AitoService;
import com.talsarex.ui.activity.ChangeContextActivity;
import com.talsarex.ui.activity.EmptyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs every function a float slot, gesture, shortcut or camera trigger names, and builds the
 * shortcut lists (dynamic 1, pinned 2, tile 3, notification 4, widget 5) from their settings slots.
 * A function is stored as a slot value: a "sharp_func_*" id, a "TalsaRexCUTS" intent, a
 * "TalsaRexPath*" path, a "TalsaRexWidget" key, a folder icon, or an activity class.
 * Two shared instances exist: the plain one for shortcut lists, the sharp one for running
 * functions. Their free fields hold what callers park there (the widget host, the current page's
 * Aito triggers, the control bar, the trigger popup, the shortcut caches).
 */
public final class FuncHelper {
    private static FuncHelper plainInstance;
    private static FuncHelper sharpInstance;

    /** Whether this app switched the torch on. */
    private static boolean torchOn;
    /** The touch-lock overlay while the screen is locked against touches. */
    private static View touchLockView;

    public Object first;
    public Object third;
    public Object fourth;
    public Object fifth;

    public static synchronized FuncHelper getPlainInstance() {
        if (plainInstance == null) {
            plainInstance = new FuncHelper();
        }
        return plainInstance;
    }

    public static synchronized FuncHelper getSharpInstance() {
        if (sharpInstance == null) {
            sharpInstance = new FuncHelper();
        }
        return sharpInstance;
    }

    /**
     * First settings slot of a shortcut type: type 1 reads "app30" on, type 5 "app70" on. Slots 0 to
     * 18 belong to the ball, the tray and the drag functions, so these never meet them.
     */
    public static int getShortcutLimit(int type) {
        return 20 + 10 * type;
    }

    /** How many entries a shortcut section holds. */
    public int getMaxShortcutCount(Context context, int type) {
        switch (type) {
            case 1: {
                // Launchers show at most this many dynamic shortcuts per activity.
                int max = 0;
                try {
                    ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                    if (manager != null) {
                        max = manager.getMaxShortcutCountPerActivity();
                    }
                } catch (Exception ignored) {
                }
                return max <= 0 ? 4 : Math.min(max, 5);
            }
            case 4:
                // One row of a notification.
                return 5;
            case 2:
            case 3:
            case 5:
                return 8;
            default:
                return 0;
        }
    }

    /** Same list as getShortcutsForType. */
    public List getShortcuts(int type) {
        return getShortcutsForType(type);
    }

    /**
     * The filled slots of one shortcut type, in slot order. Each entry holds the label in key, the
     * package in label, the function in tag and the icon in value. Pinned shortcuts (type 2) are
     * read back from the launcher.
     */
    public List getShortcutsForType(int type) {
        Context context = SoftApplication.appContext;
        ArrayList<ConfigEntry> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        if (type == 2) {
            try {
                ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                if (manager != null) {
                    for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                        Intent intent = info.getIntent();
                        String[] data = intent == null ? null : intent.getStringArrayExtra(ChangeContextActivity.EXTRA_FUNC);
                        if (data == null || data.length < 2) {
                            continue;
                        }
                        CharSequence name = info.getShortLabel();
                        list.add(newEntry(context, name == null ? "" : name.toString(), data[1], data[0]));
                    }
                }
            } catch (Exception ignored) {
            }
            return list;
        }
        SettingsStore store = SettingsStore.getInstance(context);
        int start = getShortcutLimit(type);
        int max = getMaxShortcutCount(context, type);
        for (int index = start; index < start + max; index++) {
            String key = "app" + index;
            String cls = store.getString(key, "");
            if (TextUtils.isEmpty(cls)) {
                continue;
            }
            String pkg = store.getString(key + "Pkg", "");
            String name = store.getString("Remenu" + key, "");
            if (TextUtils.isEmpty(name)) {
                name = store.getString("menu" + key, context.getString(R.string.func_name) + index);
            }
            list.add(newEntry(context, name, pkg, cls));
        }
        return list;
    }

    private static ConfigEntry newEntry(Context context, String name, String pkg, String cls) {
        ConfigEntry entry = new ConfigEntry();
        entry.key = name;
        entry.label = pkg;
        entry.tag = cls;
        entry.value = PanelUtils.loadItemIcon(0, context, cls, pkg);
        return entry;
    }

    /**
     * One row of shortcut cells for the notification (type 4) or the home-screen widget (type 5);
     * a tap on a cell runs its function through ChangeContextActivity.
     */
    public static RemoteViews buildRemoteViews(Context context, List shortcuts, int type) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.func_shortcuts_remote);
        row.removeAllViews(R.id.func_shortcuts_row);
        if (shortcuts == null) {
            return row;
        }
        for (int i = 0; i < shortcuts.size(); i++) {
            ConfigEntry entry = (ConfigEntry) shortcuts.get(i);
            RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.func_shortcuts_remote_item);
            cell.setTextViewText(R.id.func_shortcuts_label, entry.key == null ? "" : entry.key);
            Object icon = entry.value;
            if (icon instanceof Integer) {
                cell.setImageViewResource(R.id.func_shortcuts_icon, (Integer) icon);
            } else {
                Bitmap bitmap = toBitmap(icon);
                if (bitmap != null) {
                    cell.setImageViewBitmap(R.id.func_shortcuts_icon, bitmap);
                } else {
                    cell.setImageViewResource(R.id.func_shortcuts_icon, R.drawable.app_icon);
                }
            }
            Intent intent = ChangeContextActivity.createIntent(context, new String[]{entry.tag, entry.label, String.valueOf(type)});
            PendingIntent pending = PendingIntent.getActivity(context, type * 100 + i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            cell.setOnClickPendingIntent(R.id.func_shortcuts_cell, pending);
            row.addView(R.id.func_shortcuts_row, cell);
        }
        return row;
    }

    private static Bitmap toBitmap(Object icon) {
        if (icon instanceof Bitmap) {
            return (Bitmap) icon;
        }
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        if (icon instanceof Drawable) {
            Drawable drawable = (Drawable) icon;
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    private static Icon toIcon(Context context, Object icon) {
        if (icon instanceof Integer) {
            return Icon.createWithResource(context, (Integer) icon);
        }
        Bitmap bitmap = toBitmap(icon);
        return bitmap != null ? Icon.createWithBitmap(bitmap) : Icon.createWithResource(context, R.drawable.app_icon);
    }

    /**
     * Saves a picked function as a shortcut. Code 2 pins {context, intent, label, icon, id} on the
     * home screen; codes 1, 3, 4 and 5 store {context, position, label, cls, pkg, folder} in the
     * slot of shortcut type 1, 3, 4 or 5 and refresh where that type shows.
     */
    public void performAction(int code, Object[] args) {
        Context context = (Context) args[0];
        if (code == 2) {
            pinShortcut(context, (Intent) args[1], (String) args[2], args[3], (String) args[4]);
            return;
        }
        int position = (Integer) args[1];
        String label = (String) args[2];
        String cls = (String) args[3];
        String pkg = (String) args[4];
        String key = "app" + (getShortcutLimit(code) + position);
        SettingsStore store = SettingsStore.getInstance(context);
        store.put(cls, key);
        store.put(pkg == null ? "" : pkg, key + "Pkg");
        store.put(label, "menu" + key);
        store.put("", "Remenu" + key);
        switch (code) {
            case 1:
                publishDynamicShortcuts(context);
                break;
            case 4:
                if (store.getBoolean("notifyshortcutswitch", false)) {
                    Intent intent = new Intent("show_notify_shortcuts");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("visible", true);
                    context.sendBroadcast(intent);
                }
                break;
            case 5:
                refreshWidgets(context);
                break;
            default:
                break;
        }
    }

    private void pinShortcut(Context context, Intent intent, String label, Object icon, String id) {
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                Toast.makeText(context, R.string.sharp_func_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            String shortcutId = TextUtils.isEmpty(id) ? String.valueOf(System.currentTimeMillis()) : id;
            ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(TextUtils.isEmpty(label) ? shortcutId : label)
                    .setIcon(toIcon(context, icon))
                    .setIntent(intent)
                    .build();
            // The launcher tells ShortcutReceiver once the shortcut is placed.
            PendingIntent placed = PendingIntent.getBroadcast(context, 0, new Intent(context, ShortcutReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            manager.requestPinShortcut(info, placed.getIntentSender());
        } catch (Exception e) {
            Toast.makeText(context, R.string.sharp_func_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private void publishDynamicShortcuts(Context context) {
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return;
            }
            List entries = getShortcutsForType(1);
            ArrayList<ShortcutInfo> infos = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                ConfigEntry entry = (ConfigEntry) entries.get(i);
                Intent intent = ChangeContextActivity.createIntent(context, new String[]{entry.tag, entry.label, "1"});
                intent.setAction(Intent.ACTION_VIEW);
                String name = TextUtils.isEmpty(entry.key) ? entry.tag : entry.key;
                infos.add(new ShortcutInfo.Builder(context, "dynamic" + i)
                        .setShortLabel(name)
                        .setIcon(toIcon(context, entry.value))
                        .setIntent(intent)
                        .setRank(i)
                        .build());
            }
            manager.setDynamicShortcuts(infos);
        } catch (Exception ignored) {
        }
    }

    private void refreshWidgets(Context context) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return;
            }
            List shortcuts = getShortcutsForType(5);
            for (AppWidgetProviderInfo info : manager.getInstalledProvidersForPackage(context.getPackageName(), null)) {
                if (info.provider.getClassName().endsWith("ShortCutsProvider")) {
                    manager.updateAppWidget(info.provider, buildRemoteViews(context, shortcuts, 5));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the function stored in slot key ("app3" reads "app3" and "app3Pkg"). A folder slot opens
     * its folder over the screen; an empty slot does nothing.
     */
    public void openFuncWithNumber(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        SettingsStore store = SettingsStore.getInstance(context);
        String cls = store.getString(key, "");
        if (TextUtils.isEmpty(cls)) {
            return;
        }
        if (FuncMenuManager.isFolderIcon(cls)) {
            openFolder(context, key);
            return;
        }
        openFuncWithCls2(context, store.getString(key + "Pkg", ""), cls, false);
    }

    private void openFolder(Context context, String key) {
        if (FloatWindowManager.menuWindow != null) {
            return;
        }
        try {
            // FolderView lists the items of the slot named by defaultAppName.
            SharpFuncs.defaultAppName = key;
            // Its buttons show the folder's stored picks in order; a tap runs the pick's own key.
            SettingsStore store = SettingsStore.getInstance(context);
            List items = FuncMenuManager.getInstance(context).items;
            items.clear();
            for (int i = 1; i <= 9; i++) {
                String pick = key + "folderapp" + i;
                String cls = store.getString(pick, "");
                if (!TextUtils.isEmpty(cls)) {
                    String name = store.getString("menu" + pick, "");
                    ProviderInfo2 item = new ProviderInfo2(context, cls, store.getString(pick + "Pkg", ""), name, name);
                    item.name = pick;
                    item.url = store.getString(pick + "BgColor", "");
                    items.add(item);
                }
            }
            FolderView folder = new FolderView(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = FloatWindowManager.getWindowType();
            params.format = PixelFormat.TRANSLUCENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            FloatWindowManager.getWindowManager(context).addView(folder, params);
            FloatWindowManager.menuWindow = folder;
        } catch (Exception e) {
            FloatWindowManager.menuWindow = null;
        }
    }

    /**
     * Runs one function: cls is the stored function, pkg its package (or the path kind for
     * "TalsaRexPath" items). fromShortcut is true when a home-screen shortcut, the notification
     * or the widget started it, where no dialog can be shown.
     */
    public void openFuncWithCls2(Context context, String pkg, String cls, boolean fromShortcut) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cls)) {
            if (!TextUtils.isEmpty(pkg)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActionUtils.startActivitySafely(context, launch);
                }
            }
            return;
        }
        if (cls.contains("TalsaRexWidget")) {
            // The widget opens beside the ball, so not before the ball has been placed once.
            if (FloatWindowManager.lunchParams != null) {
                FloatWindowManager.showWidget(context, null, cls);
            } else {
                ActionUtils.showToast(context, context.getString(R.string.widget_error));
            }
        } else if (cls.contains("TalsaRexCUTS")) {
            String target = cls.replace("TalsaRexCUTS", "");
            if (target.startsWith("sharp_func_")) {
                runSharpFunc(context, target, fromShortcut);
            } else {
                openShortcutTarget(context, target);
            }
        } else if (cls.contains("TalsaRexPathWEB")) {
            ActionUtils.openUrl(context, cls.replace("TalsaRexPathWEB", ""));
        } else if (cls.contains("TalsaRexPathBRARIRO")) {
            EmptyActivity.miniProgramId = cls.replace("TalsaRexPathBRARIRO", "");
            ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context.getApplicationContext(), 0xa));
        } else if (cls.contains("TalsaRexPathCONTACT")) {
            EmptyActivity.pendingPhoneNumber = cls.replace("TalsaRexPathCONTACT", "");
            ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context.getApplicationContext(), 0x8));
        } else if (cls.contains("TalsaRexPathPHOTO")) {
            openFile(context, cls.replace("TalsaRexPathPHOTO", ""), "image/*");
        } else if (cls.contains("TalsaRexPathFILE")) {
            openFile(context, cls.replace("TalsaRexPathFILE", ""), null);
        } else if (cls.contains("sharp_func_")) {
            runSharpFunc(context, cls.substring(cls.indexOf("sharp_func_")), fromShortcut);
        } else if (!FuncMenuManager.isFolderIcon(cls)) {
            // Plain apps keep their package under the class name itself.
            String stored = SettingsStore.getInstance(context).getString(cls, "");
            String appPkg = !TextUtils.isEmpty(stored) ? stored : pkg;
            if (TextUtils.isEmpty(appPkg)) {
                Toast.makeText(context, R.string.add_pkg_error_warning, Toast.LENGTH_SHORT).show();
                return;
            }
            ActionUtils.launchComponent(context, appPkg, cls);
        }
    }

    private static void openFile(Context context, String path, String mime) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (path.startsWith("content:") || path.startsWith("file:")) {
            uri = Uri.parse(path);
        } else {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            } catch (Exception e) {
                uri = Uri.fromFile(new File(path));
            }
        }
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            if (mime == null) {
                mime = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActionUtils.startActivitySafely(context, intent);
    }

    /**
     * Starts an intent given as an intent URI ("#Intent;component=p/c;end") or any other URI
     * ("tel:123", "alipays://..."); an unparseable one only shows the failure toast.
     */
    public void openShortcutTarget(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            Toast.makeText(context, R.string.open_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (intent.getAction() == null && intent.getData() != null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionUtils.startActivitySafely(context, intent);
    }

    /**
     * Runs the function bound to a camera trigger on the current page (the triggers kept in third
     * by AitoService). A saved tap position (Gson AitoFuncBean) taps there once or twice.
     */
    public void dispatchTrigger(AitoService service, TriggerMode mode) {
        if (!(third instanceof List) || mode == null) {
            return;
        }
        for (Object o : (List) third) {
            AitoBean bean = (AitoBean) o;
            if (bean == null || bean.getmTriggerMode() != mode) {
                continue;
            }
            String func = bean.getmTriggerFunc();
            if (TextUtils.isEmpty(func)) {
                return;
            }
            Context context = service != null ? service : SoftApplication.appContext;
            if (func.trim().startsWith("{")) {
                if (service == null) {
                    return;
                }
                AitoFuncBean position = SettingsStore.getInstance(service).gson.fromJson(func, AitoFuncBean.class);
                float x = position.getPositionX();
                float y = position.getPositionY();
                ActionUtils.tapAt(service, x, y);
                if ("sharp_func_double_click".equals(position.getAitoFunc())) {
                    ActionUtils.mainHandler.postDelayed(() -> ActionUtils.tapAt(service, x, y), 100L);
                }
                return;
            }
            openFuncWithCls2(context, "", func, false);
            return;
        }
    }

    /** The accessibility service, or null after asking the user to turn it on. */
    private static AitoService accessibility(Context context, boolean fromShortcut) {
        AitoService service = AitoService.instance;
        if (fromShortcut) {
            if (service == null) {
                ActionUtils.promptAccessibilityEnable(context);
            }
            return service;
        }
        return ActionUtils.ensureServiceRunning(service, context) ? service : null;
    }

    private static void globalAction(Context context, int action, boolean fromShortcut) {
        AitoService service = accessibility(context, fromShortcut);
        if (service != null) {
            service.performGlobalAction(action);
        }
    }

    /** Runs one built-in function by its id ("sharp_func_home"). */
    private void runSharpFunc(Context context, String id, boolean fromShortcut) {
        switch (id) {
            case "sharp_func_home":
                ActionUtils.goHome(context);
                return;
            case "sharp_func_back":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_BACK, fromShortcut);
                return;
            case "sharp_func_recents":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_RECENTS, fromShortcut);
                return;
            case "sharp_func_expandstatus":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS, fromShortcut);
                return;
            case "sharp_func_quick_settings":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS, fromShortcut);
                return;
            case "sharp_func_power_dialog":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG, fromShortcut);
                return;
            case "sharp_func_splitscreen":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN, fromShortcut);
                return;
            case "sharp_func_lock":
            case "sharp_func_sys_lock_screen":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN, fromShortcut);
                return;
            case "sharp_func_sys_screenshot":
                globalAction(context, AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT, fromShortcut);
                return;
            case "sharp_func_scrolltotop": {
                AitoService service = accessibility(context, fromShortcut);
                if (service != null) {
                    ActionUtils.tapTwice(service, context);
                }
                return;
            }
            case "sharp_func_autoscroll_down":
            case "sharp_func_autoscroll_up": {
                AitoService service = accessibility(context, fromShortcut);
                if (service != null) {
                    ActionUtils.autoScroll(service, "sharp_func_autoscroll_down".equals(id));
                }
                return;
            }
            case "sharp_func_auto_flip_up":
            case "sharp_func_auto_flip_down": {
                AitoService service = accessibility(context, fromShortcut);
                if (service != null) {
                    ActionUtils.autoFlipVertical(service, true, "sharp_func_auto_flip_up".equals(id));
                }
                return;
            }
            case "sharp_func_auto_flip_left":
            case "sharp_func_auto_flip_right": {
                AitoService service = accessibility(context, fromShortcut);
                if (service != null) {
                    ActionUtils.autoFlipHorizontal(service, true, "sharp_func_auto_flip_left".equals(id));
                }
                return;
            }
            // Photo edit modes: 1 clip after a screenshot, 2 sticker, 3 pen, 4 mosaic.
            case "sharp_func_screenshot":
                ActionUtils.openPhotoEdit(context, 1);
                return;
            case "sharp_func_sticker":
                ActionUtils.openPhotoEdit(context, 2);
                return;
            case "sharp_func_bezierpen":
                ActionUtils.openPhotoEdit(context, 3);
                return;
            case "sharp_func_mosaic":
                ActionUtils.openPhotoEdit(context, 4);
                return;
            case "sharp_func_video":
                ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context.getApplicationContext(), 0x9));
                return;
            case "sharp_func_bigbang":
                ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context.getApplicationContext(), 0xd));
                return;
            case "sharp_func_changeskin":
                ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context.getApplicationContext(), 0x7));
                return;
            case "sharp_func_flashlight":
                toggleTorch(context);
                return;
            case "sharp_func_hide":
                FloatWindowManager.closeFloatBall(context, true);
                return;
            case "sharp_func_locktouchscreen":
                toggleTouchLock(context);
                return;
            case "sharp_func_clearmemory":
                clearMemory(context);
                return;
            case "sharp_func_menusetting": {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActionUtils.startActivitySafely(context, intent);
                }
                return;
            }
            case "sharp_func_scan":
                ActionUtils.openWeChatScanner(context);
                return;
            case "sharp_func_wechatpay":
                ActionUtils.openWeChatPay(context);
                return;
            case "sharp_func_snstimeline":
                ActionUtils.launchComponent(context, "com.tencent.mm", "com.tencent.mm.plugin.sns.ui.SnsTimeLineUI");
                return;
            case "sharp_func_alipayscan":
                openShortcutTarget(context, "alipayqr://platformapi/startapp?saId=10000007");
                return;
            case "sharp_func_alipay":
                openShortcutTarget(context, "alipays://platformapi/startapp?appId=20000056");
                return;
            case "sharp_func_qzone":
                launchPackage(context, "com.qzone", null);
                return;
            case "sharp_func_sinaweibo":
                launchPackage(context, "com.sina.weibo", null);
                return;
            case "sharp_func_baidu":
                launchPackage(context, "com.baidu.searchbox", webSearch(context, ""));
                return;
            case "sharp_func_weather":
                ActionUtils.startWithFallback(context, webSearch(context, PanelUtils.getFunctionLabel(context, id)), settings(Settings.ACTION_SETTINGS));
                return;
            default:
                break;
        }
        Intent intent = settingsIntent(id);
        if (intent != null) {
            ActionUtils.startWithFallback(context, intent, settings(Settings.ACTION_SETTINGS));
        } else {
            Toast.makeText(context, R.string.sharp_func_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent settings(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent webSearch(Context context, String query) {
        Intent intent = settings(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query == null ? "" : query);
        return intent;
    }

    private static void launchPackage(Context context, String pkg, Intent fallback) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActionUtils.startActivitySafely(context, launch);
        } else if (fallback != null) {
            ActionUtils.startWithFallback(context, fallback, settings(Settings.ACTION_SETTINGS));
        } else {
            Toast.makeText(context, R.string.add_pkg_error_warning, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The system screen of a settings function: "sharp_func_action_wifi_settings" opens
     * android.settings.WIFI_SETTINGS; ids whose action differs otherwise are listed here.
     */
    private static Intent settingsIntent(String id) {
        switch (id) {
            case "sharp_func_manageapplications":
                return settings(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            case "sharp_func_application_development_settings":
                return settings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            case "sharp_func_action_accessibilityservice":
            case "sharp_func_action_vision_settings":
                return settings(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            case "sharp_func_action_network_operations":
                return settings(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
            case "sharp_func_action_night_mode":
                return settings("android.settings.NIGHT_DISPLAY_SETTINGS");
            case "sharp_func_action_dark_mode":
                return settings("android.settings.DARK_THEME_SETTINGS");
            case "sharp_func_action_battery_settings":
                return settings(Intent.ACTION_POWER_USAGE_SUMMARY);
            case "sharp_func_action_storage_settings":
                return settings(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            case "sharp_func_action_about_device":
                return settings(Settings.ACTION_DEVICE_INFO_SETTINGS);
            case "sharp_func_action_manage_users":
                return settings("android.settings.USER_SETTINGS");
            case "sharp_func_action_backup":
                return settings("android.settings.BACKUP_AND_RESET_SETTINGS");
            case "sharp_func_action_notification_settings":
                return settings("android.settings.NOTIFICATION_SETTINGS");
            case "sharp_func_action_notification_listener_settings":
                return settings(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            case "sharp_func_action_manage_overlay_permission":
                return settings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            case "sharp_func_action_search":
                return settings("android.search.action.GLOBAL_SEARCH");
            case "sharp_func_action_alarm":
                return settings(AlarmClock.ACTION_SHOW_ALARMS);
            case "sharp_func_action_timer":
            case "sharp_func_action_stopwatch":
                return settings(AlarmClock.ACTION_SHOW_TIMERS);
            case "sharp_func_action_voice_assistant":
                return settings(Intent.ACTION_VOICE_COMMAND);
            case "sharp_func_action_media_record":
                return settings(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            case "sharp_func_panel_internet":
                return settings("android.settings.panel.action.INTERNET_CONNECTIVITY");
            case "sharp_func_panel_nfc":
                return settings("android.settings.panel.action.NFC");
            case "sharp_func_panel_volume":
                return settings("android.settings.panel.action.VOLUME");
            default:
                break;
        }
        if (id.startsWith("sharp_func_action_")) {
            // Settings actions end in _SETTINGS: "airplane_mode" opens AIRPLANE_MODE_SETTINGS.
            String name = id.substring("sharp_func_action_".length()).toUpperCase(Locale.ROOT);
            return settings("android.settings." + (name.endsWith("_SETTINGS") ? name : name + "_SETTINGS"));
        }
        return null;
    }

    /** Switches the back camera's torch on or off. */
    private static void toggleTorch(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : manager.getCameraIdList()) {
                Boolean hasFlash = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (hasFlash != null && hasFlash) {
                    manager.setTorchMode(cameraId, !torchOn);
                    torchOn = !torchOn;
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        Toast.makeText(context, R.string.sharp_func_unavailable, Toast.LENGTH_SHORT).show();
    }

    /**
     * Covers the screen with an overlay that swallows every touch; a long press on it lifts the
     * lock again. Running the function while locked lifts it too.
     */
    private static void toggleTouchLock(Context context) {
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        if (touchLockView != null) {
            try {
                windowManager.removeViewImmediate(touchLockView);
            } catch (Exception ignored) {
            }
            touchLockView = null;
            return;
        }
        View cover = new View(context.getApplicationContext());
        cover.setBackgroundColor(0x22000000);
        cover.setOnTouchListener((v, event) -> false);
        cover.setOnLongClickListener(v -> {
            toggleTouchLock(v.getContext());
            return true;
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = FloatWindowManager.getWindowType();
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        try {
            windowManager.addView(cover, params);
            touchLockView = cover;
            Toast.makeText(context, PanelUtils.getFunctionLabel(context, "sharp_func_locktouchscreen"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.sharp_func_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops the background processes the system lets this app stop and reports the freed memory. */
    private static void clearMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(before);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (!pkg.equals(context.getPackageName())) {
                            try {
                                manager.killBackgroundProcesses(pkg);
                            } catch (SecurityException ignored) {
                            }
                        }
                    }
                }
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(after);
        long freedMb = Math.max(0L, after.availMem - before.availMem) / (1024L * 1024L);
        Toast.makeText(context, context.getString(R.string.func_clearmemory_done, freedMb), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Caches screen size, bar heights, system-bar insets and display density in static fields, for
 * layout and floating-window code to read. updateScreenMetrics fills width, height, insets, real
 * height and density, and loadBarHeights calls it before reading bar heights on devices below API
 * 30. Until one of these runs, the getters work from the built-in defaults. On API 30+ the status
 * bar height comes from insetTop, and below that from the resource-read statusBarHeight.
 */
package app.assist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.floatmenu.FloatWindowManager;
import app.util.ErrorLogger;

public abstract class ScreenUtils {


    /**
     * The defaults stay in effect until loadBarHeights or updateScreenMetrics overwrite them, so
     * getters called earlier see these values.
     */
    public static int statusBarHeight = 72;
    public static int navigationBarHeight = 144;

    public static int screenHeight = 1920;
    // Physical device height
    public static int realScreenHeight = 1920;
    public static int screenWidth = 1080;

    /** 安全 inset 缓存（Android 11+ 用 WindowMetrics） */
    public static int insetLeft, insetTop, insetRight, insetBottom;
    public static float density = 1.0f;
    /**
     * Shared, reused buffer that receives the real display metrics in updateScreenMetrics.
     */
    public static final DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Starts from the framework's config_showNavigationBar and then lets two system values
     * override it. The qemu.hw.mainkeys property set to "1", or the brand-specific navigation
     * setting set to 1, means no bar. mainkeys "0" forces true. Anything else keeps the framework
     * value. Example: mainkeys "" with setting 0 returns config_showNavigationBar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar;
        if (identifier > 0) {
            hasNavBar = resources.getBoolean(identifier);
        } else {
            hasNavBar = false;
        }

        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // here, including a missing class or method, falls back to the framework value.
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) propertiesClass.getMethod("get", String.class).invoke(propertiesClass, "qemu.hw.mainkeys");
            ContentResolver resolver = context.getContentResolver();
            String navigationKey = ScreenUtils.getNavigationModeKey();
            int navigationMode = Settings.Global.getInt(resolver, navigationKey, 0);
            if (!"1".equals(mainKeys) && 1 != navigationMode) {
                if ("0".equals(mainKeys)) {
                    return true;
                }
                return hasNavBar;
            } else {
                return false;
            }
        } catch (Exception e) {
            return hasNavBar;
        }
    }

    /**
     * Metric errors are caught and printed so that the bar-height lookup below still runs.
     */
    public static void loadBarHeights(Context context) {
        try {
            updateScreenMetrics(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only below API 30. On newer versions the bar heights keep their prior values, and
        // getStatusBarHeight uses insetTop instead.
        if (Build.VERSION.SDK_INT < 30) {
            Class<?> dimenClass = null;
            Object dimenInstance = null;
            int resourceId;
            try {
                // Reads the resource id from the internal R$dimen class by reflection first. If
                // that throws, the catch block retries with getIdentifier on the public "android"
                // package.
                dimenClass = Class.forName("com.android.internal.R$dimen");
                dimenInstance = dimenClass.newInstance();
                resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                try {
                    resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Keeps the status bar height from ever being negative, so height arithmetic never
            // adds space.
            if (statusBarHeight < 0) {
                statusBarHeight = 0;
            }

            // With no navigation bar the height is forced to 0. Otherwise it is read from the
            // navigation_bar_height dimension, and if that resource is missing the previous value
            // stays.
            if (!ScreenUtils.hasNavigationBar(context)) {
                navigationBarHeight = 0;
            } else {
                resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            }

        }
    }

    /** dp → px 转换 */
    public static int dpToPx(final float dp) {
        // Adds 0.5 and truncates to round to the nearest pixel. Example: density 2.625 and 10 dp
        // give 26.25 + 0.5, which truncates to 26.
        return (int) (dp * density + 0.5f);
    }

    /** 返回四舍五入的 dp→px */
    public static int dpToPxRounded(final float dp) {
        // Uses the same computation as dpToPx.
        return (int) (dp * density + 0.5f);
    }

    /**
     * When the nav bar counts as hidden, returns only the cached bottom inset. Otherwise it adds
     * 80 dp of space; for example, density 3 and insetBottom 0 give 240.
     */
    public static int getBottomInset() {
        if (isNavBarHidden()) return insetBottom;
        return insetBottom + dpToPx(80);
    }

    /**
     * Chooses the Settings.Global key that holds the navigation mode, matching brand names
     * case-insensitively. Xiaomi and Redmi use "force_fsg_nav_bar", vivo, OPPO and realme use
     * "navigation_gesture_on", and every other brand, or an empty brand, uses
     * "navigationbar_is_min".
     */
    public static String getNavigationModeKey() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("honor")) {
            return "navigationbar_is_min";
        } else if (!brand.equalsIgnoreCase("XIAOMI") && !brand.equalsIgnoreCase("Redmi")) {
            if (brand.equalsIgnoreCase("VIVO")) {
                return "navigation_gesture_on";
            } else {
                return !brand.equalsIgnoreCase("OPPO") && !brand.equalsIgnoreCase("realme") ? "navigationbar_is_min" : "navigation_gesture_on";
            }
        } else {
            return "force_fsg_nav_bar";
        }
    }

    /**
     * Screen height minus the status bar and the bottom inset. For example, 2400 − 100 − 60 gives
     * 2240. Below API 30 this method does not set insetBottom, so only the status bar is
     * subtracted unless it was set elsewhere.
     */
    public static int getContentHeight() {
        return ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight() - ScreenUtils.insetBottom;
    }

    public static int getStatusBarHeight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? insetTop : ScreenUtils.statusBarHeight;
    }

    @SuppressWarnings("deprecation")
    public static void updateScreenMetrics(Context context) {
        boolean widthResolved = false;
        // Width is read first, inside a try, so that any failure falls back to DisplayMetrics
        // through widthResolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager wm = context.getSystemService(WindowManager.class);
                WindowMetrics metrics = wm.getCurrentWindowMetrics();
                WindowInsets in = metrics.getWindowInsets();
                // 用 getInsetsIgnoringVisibility 读安全区 inset，不受系统栏当前显示状态影响。
                Insets ins = in.getInsetsIgnoringVisibility(
                        WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                ScreenUtils.insetLeft = ins.left;
                ScreenUtils.insetRight = ins.right;
                ScreenUtils.screenWidth = metrics.getBounds().width();
                widthResolved = true;
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("sScreenHeight  Metrics error = "), "display");
            }
        }
        // 低版本或读取失败时回退到 DisplayMetrics
        if (!widthResolved) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            ScreenUtils.screenWidth = displayMetrics.widthPixels;
        }

        // This height lookup has no try/catch, so an exception here leaves updateScreenMetrics.
        // loadBarHeights catches it, but direct callers do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
            WindowInsets in = metrics.getWindowInsets();
            // 用 getInsetsIgnoringVisibility 读安全区 inset，不受系统栏当前显示状态影响。
            Insets ins = in.getInsetsIgnoringVisibility(
                    WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            ScreenUtils.insetTop = ins.top;
            ScreenUtils.insetBottom = ins.bottom;
            ScreenUtils.screenHeight = metrics.getBounds().height();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            ScreenUtils.screenHeight = displayMetrics.heightPixels;
        }

        // Also record the real device height.
        WindowManager wm = FloatWindowManager.getWindowManager(context);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            ScreenUtils.realScreenHeight = metrics.heightPixels;
        }

        // 缓存 density
        ScreenUtils.density = context.getResources().getDisplayMetrics().density;
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** 屏幕高度不大于宽度时返回 true，视为导航栏隐藏。 */
    public static boolean isNavBarHidden() {
        return ScreenUtils.screenHeight <= ScreenUtils.screenWidth;
    }


    /**
     * Scores a string for display width. Letters outside ASCII, such as CJK characters, count 2,
     * and ASCII letters, digits and every other character count 1. Non-empty text scores at least
     * 5, and null or empty text scores 0. Example: "ab中" sums to 4 and returns 5.
     */
    public static int getTextWeight(String text) {
        int weight = 0;
        if (text != null && text.length() > 0) {  // 检查 text 是否为 null 或长度是否大于 0
            int len = text.length();
            for (int i = len - 1; i >= 0; i--) {
                char c = text.charAt(i);
                if (c < '0' || c > '9') {
                    if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && Character.isLetter(c)) {
                        weight += 2;
                    } else {
                        weight += 1;
                    }
                } else {
                    weight += 1;
                }
            }
            // 非空文本的权重至少为 5
            if (weight <= 5) {
                return 5;
            }
        }
        return weight;
    }


}

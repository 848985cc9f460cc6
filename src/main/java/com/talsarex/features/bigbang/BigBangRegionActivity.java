/*
 * Shows a full-screen overlay where the user picks a region of a screenshot. The caller must put
 * the screenshot in pendingBitmap before launching; onCreate takes it, trims the navigation bar
 * height off its bottom and shows it in a BigBangCropView. A picked gallery image can replace it.
 * recognizeRegion then closes the activity, crops the chosen rectangle and passes it to BigBangApi
 * for text or QR recognition. The finished flag marks when the screenshot has been released or
 * handed on, so cancel, onDestroy and recognizeRegion recycle it at most once.
 */
package com.talsarex.features.bigbang;

import app.edge.EdgeToEdge;

import app.dispatch.WrapperAdapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;

import app.bigbang.ApiCompat;
import app.bigbang.BigBangCropView;

import app.assist.ScreenUtils;

import camera2.LocaleUtils;

/**
 * Big Bang 的全屏区域截图识别 Activity。
 */
public final class BigBangRegionActivity extends Activity {

    /** 待显示的截图，onCreate 时取走。 */
    public static Bitmap pendingBitmap = null;

    /** 覆盖层当前是否正在显示。 */
    public static boolean overlayShowing = false;

    /**
     * Once true, this instance no longer owns screenBitmap; later close paths only finish the
     * activity.
     */
    public boolean finished = false;
    public BigBangCropView regionView;
    public Bitmap screenBitmap;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        EdgeToEdge.setEdgeToEdge(window, false);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.BLACK);

        // Layout-fullscreen flags let the view lay out under the status and navigation bars; on
        // Android P and later the short-edges cutout mode extends it into the display cutout as
        // well.
        int sdk = Build.VERSION.SDK_INT;
        @SuppressWarnings("deprecation")
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
        if (sdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            ApiCompat.setShortEdgesCutoutMode(lp);
            window.setAttributes(lp);
        }

        // 不进入最近任务列表
        try {
            // Blanks the task label, then finds this activity's own task and excludes it from
            // recents; any failure is swallowed so the overlay still opens.
            setTaskDescription(new ActivityManager.TaskDescription(""));
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                for (ActivityManager.AppTask task : am.getAppTasks()) {
                    if (task.getTaskInfo() != null
                            && task.getTaskInfo().id == getTaskId()) {
                        task.setExcludeFromRecents(true);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        // Takes the static bitmap and clears the field at once, so this instance alone owns it and
        // a later launch cannot pick up the same bitmap.
        Bitmap bmp = pendingBitmap;
        pendingBitmap = null;
        if (bmp == null || bmp.isRecycled()) {
            cancel();
            return;
        }
        // 按导航栏高度裁掉截图底部
        if (!bmp.isRecycled()) {
            int bottomIgnore = 0;
            // 取到窗口 insets 时直接采用，不再回退到 ScreenUtils
            boolean fromInsets = false;
            // On Android R and later the navigation bar inset is read from the current window
            // metrics, ignoring visibility; only if that fails does the code fall back to
            // ScreenUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    android.view.WindowManager wm =
                            getSystemService(android.view.WindowManager.class);
                    if (wm != null) {
                        android.view.WindowMetrics m = wm.getCurrentWindowMetrics();
                        android.graphics.Insets insets = m.getWindowInsets().getInsetsIgnoringVisibility(
                                android.view.WindowInsets.Type.navigationBars());
                        bottomIgnore = insets.bottom;
                        fromInsets = true;
                    }
                } catch (Exception ignored) {}
            }
            if (!fromInsets) {
                if (ScreenUtils.hasNavigationBar(this) && ScreenUtils.navigationBarHeight > 0) {
                    bottomIgnore = ScreenUtils.navigationBarHeight;
                } else {
                    bottomIgnore = Math.max(0, ScreenUtils.insetBottom);
                }
            }
            if (bottomIgnore > 0) {
                // Scales the inset from screen pixels to bitmap pixels, with screen height floored
                // at 1 to avoid dividing by zero. Example: a 126 px bar, a 2400 px screen and a
                // 1200 px bitmap give round(126 * 1200 / 2400) = 63 rows to cut.
                int screenH = Math.max(1, ScreenUtils.screenHeight);
                int bottomPx = Math.round(bottomIgnore * (float) bmp.getHeight() / screenH);
                // Crops only when more than 8 rows would remain; if createBitmap throws, the
                // uncropped bitmap is kept.
                if (bottomPx > 0 && bottomPx < bmp.getHeight() - 8) {
                    try {
                        Bitmap cropped = Bitmap.createBitmap(
                                bmp, 0, 0, bmp.getWidth(), bmp.getHeight() - bottomPx);
                        recycleBitmap(bmp);
                        bmp = cropped;
                    } catch (Exception ignored) {}
                }
            }
        }
        screenBitmap = bmp;
        overlayShowing = true;
        // 进入区域选择视图
        regionView = new BigBangCropView(this, screenBitmap, new WrapperAdapter(this, 24));
        setContentView(regionView);
    }

    @Override
    public final void onBackPressed() {
        // While pickingImage is true, back presses are ignored.
        if (pickingImage) return;
        cancel();
    }

    @Override
    public final void onPause() {
        // Suppresses the exit animation so the overlay vanishes at once.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        overlayShowing = false;
        // Reached without cancel or recognizeRegion having run, so the screenshot is still owned
        // here and is released.
        if (!finished) {
            recycleBitmap(screenBitmap);
            screenBitmap = null;
            finished = true;
        }
        super.onDestroy();
    }

    /** 立即取消并关闭覆盖层（无过渡动画）。 */
    public final void cancel() {
        // Already finished: the bitmap was released or handed off, so only the activity is closed.
        if (finished) { finish();
            overridePendingTransition(0, 0); return; }
        finished = true;
        overlayShowing = false;
        recycleBitmap(screenBitmap);
        screenBitmap = null;
        finish();
        overridePendingTransition(0, 0);
    }

    /** 相册选图请求码。 */
    private static final int REQUEST_PICK_IMAGE = 2;

    /** 是否正在等待相册结果。 */
    public boolean pickingImage = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including cancelled or unrelated ones, so back works again.
        pickingImage = false;
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            android.graphics.Bitmap bmp = null;
            try {
                android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                // The first pass reads only the image size without allocating pixels; the stream
                // is then opened again for the real decode.
                opts.inJustDecodeBounds = true;
                boolean opened = false;
                try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        opened = true;
                        android.graphics.BitmapFactory.decodeStream(in, null, opts);
                    }
                }
                if (opened) {
                    int max = Math.max(opts.outWidth, opts.outHeight);
                    int sample = 1;
                    while (max / sample > 4096) sample *= 2;
                    android.graphics.BitmapFactory.Options real = new android.graphics.BitmapFactory.Options();
                    real.inSampleSize = sample;
                    real.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                    try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                        if (in != null) bmp = android.graphics.BitmapFactory.decodeStream(in, null, real);
                    }
                }
            } catch (Exception ignored) {}
            if (bmp != null && !bmp.isRecycled()) {
                // The new image is swapped in before the old one is recycled, so the view never
                // holds a recycled bitmap; if no view exists yet, one is built as in onCreate.
                Bitmap old = screenBitmap;
                screenBitmap = bmp;
                if (regionView != null) {
                    regionView.setBitmap(screenBitmap);
                } else {
                    screenBitmap = bmp;
                    overlayShowing = true;
                    regionView = new BigBangCropView(this, screenBitmap, new WrapperAdapter(this, 24));
                    setContentView(regionView);
                }
                recycleBitmap(old);
            } else {
                Toast.makeText(this, R.string.bigbang_capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ── 关闭 → 裁剪 → Toast → 识别 ──────────────────────────────────

    public static void recognizeRegion(BigBangRegionActivity activity, Rect renderRect, boolean qrMode) {
        // Returns if the activity already closed, so a second call does nothing. Otherwise the
        // bitmap is detached and finished is set before finish(), so onDestroy will not recycle
        // the bitmap this method now owns.
        if (activity.finished) return;
        // 先取出 bitmap 并从 Activity 上解绑，再关闭 Activity
        Bitmap fullBmp = activity.screenBitmap;
        activity.screenBitmap = null;
        activity.finished = true;
        overlayShowing = false;
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // The application context is used because the activity is already finishing when the
        // toasts and recognition calls run.
        Context appCtx = activity.getApplicationContext();
        if (fullBmp == null || fullBmp.isRecycled()) {
            Toast.makeText(appCtx, R.string.bigbang_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Rect sys = clampRect(renderRect, fullBmp);
            // Rejects regions under 8 px on either side; clampRect can yield a zero or negative
            // width when the rect lies past the bitmap's edge, and this check catches that too.
            if (sys.width() < 8 || sys.height() < 8) {
                Toast.makeText(appCtx, R.string.bigbang_region_too_small, Toast.LENGTH_SHORT).show();
                recycleBitmap(fullBmp);
                return;
            }
            Bitmap crop = Bitmap.createBitmap(fullBmp, sys.left, sys.top, sys.width(), sys.height());
            // Only the crop goes on to BigBangApi, and the full bitmap is released here unless the
            // crop is that same bitmap.
            if (crop != fullBmp) recycleBitmap(fullBmp);
            Toast.makeText(appCtx, R.string.bigbang_recognizing, Toast.LENGTH_SHORT).show();
            if (qrMode) {
                // The region's center is given in bitmap coordinates, the same space as the crop.
                BigBangApi.recognizeQrAndHandle(appCtx, crop, sys.centerX(), sys.centerY(), null);
            } else {
                BigBangApi.recognizeAndOpen(appCtx, crop, sys.centerX(), sys.centerY(), null);
            }
        } catch (Exception e) {
            // recycleBitmap skips an already recycled bitmap, so this is harmless if the full
            // bitmap was released before the failure.
            recycleBitmap(fullBmp);
            Toast.makeText(appCtx, R.string.bigbang_capture_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clips the rect to the bitmap bounds and widens an empty side to one pixel where room allows.
     * Example on a 1080x1920 bitmap: (-10, 100, 1200, 100) becomes (0, 100, 1080, 101).
     */
    public static Rect clampRect(Rect r, Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int left = Math.max(0, r.left);
        int top = Math.max(0, r.top);
        int right = Math.min(w, r.right);
        int bottom = Math.min(h, r.bottom);
        if (right <= left) right = Math.min(w, left + 1);
        if (bottom <= top) bottom = Math.min(h, top + 1);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Ignores null and already recycled bitmaps, so every close path can call it without tracking
     * whether another path ran first.
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) bmp.recycle();
    }
}

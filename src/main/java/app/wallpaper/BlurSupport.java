package app.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;

/**
 * Wallpaper side of the blur: whether the app may read the wallpaper to blur it (without storage
 * permission up to API 32 this throws), and whether the window blurs in real time instead.
 */
public final class BlurSupport {
    private BlurSupport() {
    }

    public static boolean isWallpaperReadable(Context context) {
        try {
            return WallpaperManager.getInstance(context).getDrawable() != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isRealtimeBlurEnabled(Context context) {
        return app.blursupport.BlurSupport.isWindowBlurAvailable(context);
    }
}

package blurtask;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import app.core.ValueProvider;
import wallpaper.BlurResult;

// Fallback window blur below API 31: the part of the wallpaper behind a window (given as its
// distances from the screen edges), softened by down- and up-scaling and tinted with the window
// color. Any failure (no wallpaper, no permission to read it) gives an empty, unblurred result.
public final class BlurBitmapTask implements ValueProvider {
    private static final int SCALE = 8;

    public final Context context;
    public final int color;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public BlurBitmapTask(Context context, int color, int left, int top, int right, int bottom) {
        this.context = context;
        this.color = color;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public Object get2() {
        try {
            Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
            if (wallpaper == null) {
                return new BlurResult(null, false);
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenW = metrics.widthPixels;
            int screenH = metrics.heightPixels;
            int width = screenW - left - right;
            int height = screenH - top - bottom;
            if (width <= 0 || height <= 0) {
                return new BlurResult(null, false);
            }
            // The wallpaper is drawn at screen size, then only the window's part is kept.
            Bitmap screen = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            wallpaper.setBounds(0, 0, screenW, screenH);
            wallpaper.draw(canvas);
            Bitmap part = Bitmap.createBitmap(screen, left, top, width, height);
            Bitmap small = Bitmap.createScaledBitmap(part, Math.max(1, width / SCALE), Math.max(1, height / SCALE), true);
            Bitmap soft = Bitmap.createScaledBitmap(small, width, height, true);
            Bitmap out = soft.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(out).drawColor(color);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), out);
            drawable.setBounds(new Rect(0, 0, width, height));
            return new BlurResult(drawable, true);
        } catch (RuntimeException e) {
            return new BlurResult(null, false);
        }
    }
}

/*
 * Draws a BitmapDrawable clipped to a rounded rectangle with a fixed corner radius, and passes
 * alpha and color filter on to the bitmap.
 */
package app.blur;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class RoundedBlurDrawable extends Drawable {
    /**
     * The same Path is reused for each draw, and draw resets it first so old bounds do not build
     * up.
     */
    public final Path clipPath = new Path();
    public final float cornerRadius;
    public final BitmapDrawable bitmapDrawable;

    public RoundedBlurDrawable(float f, BitmapDrawable bitmapDrawable) {
        this.cornerRadius = f;
        this.bitmapDrawable = bitmapDrawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Restoring to the saved count removes the clip afterwards, so later drawing on the same
        // canvas is not clipped.
        int save = canvas.save();
        Path path = this.clipPath;
        path.reset();
        path.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        BitmapDrawable bitmapDrawable = this.bitmapDrawable;
        // The bitmap is stretched to this drawable's bounds on every draw, so changed bounds need
        // no extra handling.
        bitmapDrawable.setBounds(bounds);
        bitmapDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which fits the transparent pixels outside the rounded
        // corners.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.bitmapDrawable.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.bitmapDrawable.setColorFilter(colorFilter);
    }
}

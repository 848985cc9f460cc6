package app.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Background with a soft shadow: shadowPaint (carrying the shadow layer) draws the shape inset by
 * shadowRadius, then bgPaint fills it with bgColors (one colour, or a left-to-right gradient).
 * shape 1 is a rounded rectangle of shapeRadius, 2 a circle.
 */
public final class ShadowDrawable extends Drawable {
    public static final int SHAPE_ROUND = 1;
    public static final int SHAPE_CIRCLE = 2;
    public static final int DEFAULT_SHAPE = SHAPE_ROUND;

    public int shape = DEFAULT_SHAPE;
    public int[] bgColors;
    public int shapeRadius;
    public int shadowRadius;
    public Paint shadowPaint;
    public Paint bgPaint;
    public final RectF rect = new RectF();

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + shadowRadius, bounds.top + shadowRadius,
                bounds.right - shadowRadius, bounds.bottom - shadowRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bgPaint != null && bgColors != null && bgColors.length > 0) {
            if (bgColors.length == 1) {
                bgPaint.setShader(null);
                bgPaint.setColor(bgColors[0]);
            } else {
                bgPaint.setShader(new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(),
                        bgColors, null, Shader.TileMode.CLAMP));
            }
        }
        if (shape == SHAPE_CIRCLE) {
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            if (shadowPaint != null) canvas.drawCircle(rect.centerX(), rect.centerY(), radius, shadowPaint);
            if (bgPaint != null) canvas.drawCircle(rect.centerX(), rect.centerY(), radius, bgPaint);
        } else {
            if (shadowPaint != null) canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
            if (bgPaint != null) canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (shadowPaint != null) shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (shadowPaint != null) shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

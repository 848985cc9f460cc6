/*
 * Draws a rounded square that grows from the floating ball's centre to a target position, on top
 * of this frame's children; FolderView sets every field before the first draw.
 */
package app.floatmenu;

import app.assist.ScreenUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.widget.FrameLayout;

public final class FolderBackgroundView extends FrameLayout {
    public Paint fillPaint;
    public Paint strokePaint;
    public ValueAnimator animator;
    public int duration;
    public int size;
    public int targetX;
    public int targetY;
    public RectF bounds;
    public int bottomOffset;
    public int progress;

    public FolderBackgroundView(Context context) {
        super(context);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //进度曲线
        float t = (float) this.progress * 1.0F / (float) this.duration - 1.0F;
        float scale = (2.01F * t + 1.01F) * (t * t) + 1.0F;
        int size = this.size;
        int scaledSize = (int) ((float) size * scale);
        // Zero means not yet computed: the target is centred horizontally, and vertically within
        // the height above bottomOffset.
        if (this.targetX == 0) {
            this.targetX = (ScreenUtils.screenWidth - size) / 2;
        }

        if (this.targetY == 0) {
            this.targetY = (ScreenUtils.screenHeight - this.bottomOffset - size) / 2;
        }

        //从悬浮球中心移动到目标位置
        int x = FloatWindowManager.lunchParams.x;
        // Each edge moves from the ball centre toward the target by scale, so scale 0 gives an
        // empty square at the ball centre.
        int left = FloatMenuView.viewWidth / 2 + x + (int) ((float) (this.targetX - FloatWindowManager.lunchParams.x - FloatMenuView.viewWidth / 2) * scale);
        int y = FloatWindowManager.lunchParams.y;
        int top = FloatMenuView.viewHeight / 2 + y + (int) (scale * (float) (this.targetY - FloatWindowManager.lunchParams.y - FloatMenuView.viewHeight / 2));
        this.bounds.set((float) left, (float) top, (float) (left + scaledSize), (float) (scaledSize + top));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        float radius = ScreenUtils.dpToPx(18.0F);
        canvas.drawRoundRect(this.bounds, radius, radius, fillPaint);
        canvas.drawRoundRect(this.bounds, radius, radius, strokePaint);
    }
}

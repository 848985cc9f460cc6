/*
 * Draws a rounded dark panel that grows from the floating ball's centre until it covers the
 * screen, and hosts a centred KeepCountdownView that stays hidden until touched. The constructor
 * starts a 300 ms linear animator whose update listener is handed this view. dispatchDraw turns
 * progress into the panel's bounds each frame and draws the children on top. Touches go to
 * WindowTouchListener, which shows the countdown on press and resets and hides it on release or
 * cancel.
 */
package app.floatmenu;

import app.assist.ScreenUtils;
import app.dispatch3.DelegatingHandler;
import app.ui.anim.MultiAnimatorListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import com.talsarex.ui.window.KeepCountdownView;

import java.util.ArrayList;
import java.util.Arrays;

public final class CountdownOverlayView extends RelativeLayout {
    /**
     * Divisor for progress in dispatchDraw; it equals the animator's end value and duration, so
     * progress values of 0 to 300 map to fractions 0 to 1.
     */
    public final int durationMs;
    public int offsetX;
    public int offsetY;
    public final RectF bounds;
    public int progress;
    public final ArrayList exclusionRects;
    public final WindowTouchListener touchListener;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final KeepCountdownView countdownView;
    public final ValueAnimator animator;

    public CountdownOverlayView(Context context) {
        super(context);
        LinearInterpolator interpolator = new LinearInterpolator();
        this.durationMs = 300;
        this.offsetX = 0;
        this.offsetY = 0;
        this.bounds = new RectF();
        this.progress = 0;
        this.exclusionRects = new ArrayList(Arrays.asList(new Rect()));

        this.touchListener = new WindowTouchListener(this);
        //画制背景
        this.fillPaint = new Paint();
        this.fillPaint.setColor(context.getResources().getColor(R.color.monkey_black_bg));
        this.strokePaint = new Paint();
        this.strokePaint.setColor(context.getResources().getColor(R.color.txt_color_white));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(0.8F);
        // 17 is Gravity.CENTER, and -2 below is WRAP_CONTENT, so the countdown keeps its own size
        // in the middle.
        this.setGravity(17);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        this.countdownView = new KeepCountdownView(context, null);
        this.addView(this.countdownView, params);
        this.countdownView.setVisibility(View.GONE);
        this.animator = ValueAnimator.ofInt(new int[]{0, 300});
        this.animator.setDuration(300);
        this.animator.setInterpolator(interpolator);
        this.animator.addUpdateListener(new MultiAnimatorListener(this, 4));
        this.animator.start();

        this.countdownView.setCountdownListener(new DelegatingHandler(this, 16));
        this.setOnTouchListener(this.touchListener);
    }

    //从悬浮球位置展开到全屏
    @Override
    public final void dispatchDraw(Canvas canvas) {
        float fraction = (float) this.progress * 1.0F / (float) this.durationMs;
        int startX = FloatMenuView.viewWidth / 2 + FloatWindowManager.lunchParams.x;
        int startY = FloatMenuView.viewWidth / 2 + FloatWindowManager.lunchParams.y;
        // Linear move from the ball centre to the origin: with startX 500 and fraction 0.5,
        // offsetX is 250; at fraction 1 it is 0.
        this.offsetX = (int) ((float) (0 - startX) * fraction + (float) startX);
        this.offsetY = (int) ((float) (0 - startY) * fraction + (float) startY);
        // Width grows with fraction on top of the moving left edge; at fraction 1 the panel spans
        // 0 to screenWidth.
        float right = (float) ScreenUtils.screenWidth * fraction + (float) this.offsetX;
        int screenHeight = ScreenUtils.screenHeight;
        int statusBar = ScreenUtils.isNavBarHidden() ? 0 : ScreenUtils.getStatusBarHeight();
        // The bottom edge uses the screen height less the bottom inset, and also less the status
        // bar height unless isNavBarHidden() returns true.
        this.bounds.set((float) this.offsetX, (float) this.offsetY, right, fraction * (float) (screenHeight - statusBar - ScreenUtils.getBottomInset()) + (float) this.offsetY);
        // Flags 0 cleared and 3 set, which turns on anti-aliasing and bitmap filtering for smooth
        // rounded corners.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        float radius = ScreenUtils.dpToPx(16.0F);
        canvas.drawRoundRect(this.bounds, radius, radius, this.fillPaint);
        canvas.drawRoundRect(this.bounds, radius, radius, this.strokePaint);
        // Children are drawn after the panel, so the countdown appears on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setSystemGestureExclusionRects exists from API 29; the one reused Rect covers the whole
        // view, so system edge gestures do not take touches on it.
        if (Build.VERSION.SDK_INT >= 29) {
            Rect rect = (Rect) this.exclusionRects.get(0);
            rect.set(0, 0, this.getWidth(), this.getHeight());
            this.setSystemGestureExclusionRects(this.exclusionRects);
        }

    }
}

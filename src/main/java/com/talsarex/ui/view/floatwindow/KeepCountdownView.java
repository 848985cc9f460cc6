/*
 * Draws a circular countdown: an arc that shrinks from a full circle to nothing, and a centred
 * count of the whole seconds left. Styled attributes fix the colours, stroke, text size, radius,
 * start angle, direction and length, with a default of 8 seconds. start() plays two linear
 * animators together, which drive arcProgress and numProgress from their current values down to 0
 * and redraw on each frame. reset() cancels every animator and puts both values back to 1, and
 * detaching calls it. When the set ends without a cancel and a listener is set, the shared
 * floating view is removed from the window.
 */
package com.talsarex.ui.view.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.values.StyleableAttrs;
import app.core.ui.view.floatwindow.FloatWindowHolder;
import app.core.ui.view.floatwindow.FloatWindowManager;

public class KeepCountdownView extends View {
    public Paint arcPaint, textPaint;
    /**
     * The fraction of the countdown left, from 1 (full) down to 0; onDraw reads both values, and
     * the animators write them.
     */
    public float arcProgress = 1, numProgress = 1;
    public int arcColor, progressColor, startAngle;
    /**
     * totalSeconds scales the shown number and the number animation; durationSeconds scales only
     * the arc animation.
     */
    public float strokeWidth, radius, textSize, totalSeconds, durationSeconds;
    /**
     * Set by onAnimationCancel so that the end callback after a cancel skips the window removal
     * once.
     */
    public boolean clockwise, cancelled = false;
    /**
     * Centred on the origin because onDraw first moves the origin to the view centre.
     */
    public RectF arcBounds;
    public ValueAnimator arcAnimator;
    public ValueAnimator numAnimator;
    public ValueAnimator dismissAnimator;
    public AnimatorSet animatorSet;
    public CountdownListener countdownListener;

    public KeepCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeepCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.KeepCountdownView);
        arcColor = typedArray.getColor(0, 0xffeeeeee);
        progressColor = typedArray.getColor(5, 0xffffb74d);
        strokeWidth = typedArray.getDimension(1, dpToPx(1.5f));
        textSize = typedArray.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f,
                getResources().getDisplayMetrics()));
        radius = typedArray.getDimension(8, dpToPx(52f));
        startAngle = typedArray.getInt(2, 270);
        clockwise = typedArray.getBoolean(3, false);
        durationSeconds = totalSeconds = typedArray.getInt(4, 8);
        // Read but not used
        typedArray.getFloat(7, 0.8f);
        typedArray.recycle();
        // Whole turns are removed, so 630 becomes 270; a negative value keeps its sign, so -630
        // becomes -270.
        startAngle = startAngle % 360;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        arcBounds = new RectF(-radius, -radius, radius, radius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        canvas.save();
        // For example, arcProgress 0.25 gives a 90 degree sweep.
        float swipeAngle = 360 * arcProgress;
        // With startAngle 270 and a 90 degree sweep, clockwise draws 180 to 270 so the arc ends at
        // the start angle; otherwise it draws 270 to 360.
        float startDrawingAngle = clockwise ? startAngle - swipeAngle : startAngle;
        canvas.drawArc(arcBounds, startDrawingAngle, swipeAngle, false, arcPaint);
        canvas.restore();
        canvas.save();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so half their sum's negation centres the glyphs
        // on y = 0.
        float baselineY = -(fontMetrics.ascent + fontMetrics.descent) / 2;
        // Rounds up, so numProgress 0.3 of 8 seconds (2.4) shows 3; 0 is shown only when the
        // progress reaches 0.
        canvas.drawText("" + (int) Math.ceil(numProgress * totalSeconds), 0, baselineY, textPaint);
        canvas.restore();
    }

    /**
     * Replaces any earlier arc animator with one that runs from the current arcProgress to 0.
     */
    private ValueAnimator getArcAnim() {
        if (arcAnimator != null) {
            arcAnimator.cancel();
            arcAnimator = null;
        }
        float start = arcProgress;
        float end = 0.0f;
        arcAnimator = ValueAnimator.ofFloat(start, end);
        arcAnimator.setInterpolator(new LinearInterpolator());
        // The duration is the remaining share of the full time: arcProgress 0.5 with 8 seconds
        // gives 4000 ms, so a restart keeps the same speed.
        arcAnimator.setDuration((long) (arcProgress * durationSeconds * 1000));
        arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcProgress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        return arcAnimator;
    }

    /**
     * Same as getArcAnim, but for the number, timed by totalSeconds.
     */
    private ValueAnimator getNumAnim() {
        if (numAnimator != null) {
            numAnimator.cancel();
            numAnimator = null;
        }
        float start = numProgress;
        float end = 0.0f;
        numAnimator = ValueAnimator.ofFloat(start, end);
        numAnimator.setInterpolator(new LinearInterpolator());
        numAnimator.setDuration((long) (numProgress * totalSeconds * 1000));
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                numProgress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        return numAnimator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        // Only an EXACTLY spec is obeyed; AT_MOST and UNSPECIFIED both take getDesiredSize,
        // whatever limit the parent gave.
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else {
            width = getDesiredSize();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredSize();
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public CountdownListener getCountdownListener() {
        return countdownListener;
    }

    /**
     * Arc diameter including half the stroke on each side, plus 4 dp of padding: radius 52 dp and
     * stroke 1.5 dp give (52 + 0.75) * 2 + 4 = 109.5 dp, truncated to whole pixels.
     */
    public final int getDesiredSize() {
        float num = radius + strokeWidth / 2;
        float result = (num) * 2f;
        return (int) (result + dpToPx(4));
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    @Override
    public void onDetachedFromWindow() {
        // Stops every animator so none keeps updating this view once it leaves the window.
        reset();
        super.onDetachedFromWindow();
    }

    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
        if (numAnimator != null) {
            numAnimator.cancel();
            numAnimator = null;
        }
        if (arcAnimator != null) {
            arcAnimator.cancel();
            arcAnimator = null;
        }
        arcProgress = 1;
        numProgress = 1;
        invalidate();
    }

    public void start() {
        // A set that exists but is not running is simply replaced without being cancelled.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // Both animators are rebuilt from the current progress values, so calling reset() first
        // restarts from full.
        animatorSet.playTogether(getNumAnim(), getArcAnim());
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel is always followed by an end callback; this branch swallows that end
                // and clears the flag for the next run.
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                // The listener must be a FloatWindowHolder, because its this$0 supplies the
                // Context for the window manager.
                if (countdownListener != null) {
                    // Countdown finished: remove the floating view from the window
                    Context context = ((FloatWindowHolder) countdownListener).this$0.getContext();
                    if (FloatWindowManager.floatView != null) {
                        FloatWindowManager.getWindowManager(context).removeViewImmediate(FloatWindowManager.floatView);
                        FloatWindowManager.floatView = null;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        animatorSet.start();
    }

    /**
     * Declares no methods; start() only checks whether a listener is set and casts it.
     */
    public interface CountdownListener {
    }
}

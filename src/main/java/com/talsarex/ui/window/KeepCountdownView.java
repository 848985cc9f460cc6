/*
 * Draws a circular countdown: an arc that shrinks from a full circle and, at its centre, the whole
 * seconds left. start() runs two linear animators together, one for numProgress and one for
 * arcProgress, each going from its current value to 0. KeepCountdownUpdater listeners receive
 * their updates, and a CountdownEndListener is added to the set. onDraw renders both progress
 * fields. reset() cancels all animators and restores both values to 1, and it also runs when the
 * view is detached.
 */
package com.talsarex.ui.window;

import android.animation.Animator;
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


import floatmenu.CountdownListener;
import app.floatmenu.KeepCountdownUpdater;
import app.floatmenu.CountdownEndListener;

import app.attr.AttrIds;

public class KeepCountdownView extends View {
   public static final int DEFAULT_MODE;
   public final int startAngle;
   public final boolean clockwise;
   public final float strokeWidth;
   public final float radius;
   /**
    * Read from attribute index 4 with a default of 8; arcSeconds copies it, so the arc and the
    * number run for the same time.
    */
   public final float countdownSeconds;
   public final float arcSeconds;
   public CountdownListener countdownListener;
   public AnimatorSet animSet;
   public ValueAnimator arcAnim;
   public ValueAnimator numAnim;
   public float arcProgress = 1.0F;
   public float numProgress = 1.0F;
   public boolean running = false;
   public final RectF arcBounds;
   public final Paint textPaint;
   public final Paint arcPaint;

   static {
      DEFAULT_MODE = 0;
   }

   public KeepCountdownView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public KeepCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Attribute indices into AttrIds.attrIdsE are: 0 arc colour, 1 stroke width, 2 start angle,
      // 3 clockwise, 4 seconds, 5 text colour, 6 text size, 8 radius. Size fallbacks are scaled by
      // the display metrics.
      TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.attrIdsE);
      int arcColor = array.getColor(0, -1118482);
      int textColor = array.getColor(5, -18611);
      this.strokeWidth = array.getDimension(1, TypedValue.applyDimension(1, 1.5F, this.getResources().getDisplayMetrics()));
      float textSize = array.getDimension(6, TypedValue.applyDimension(2, 30.0F, this.getResources().getDisplayMetrics()));
      this.radius = array.getDimension(8, TypedValue.applyDimension(1, 52.0F, this.getResources().getDisplayMetrics()));
      int angle = array.getInt(2, 270);
      this.countdownSeconds = (float)array.getInt(4, 8);
      this.arcSeconds = this.countdownSeconds;
      this.clockwise = array.getBoolean(3, false);
      array.getFloat(7, 0.8F);
      array.recycle();
      // 450 becomes 90; a negative angle keeps its sign, because Java's % does.
      this.startAngle = angle % 360;
      this.arcPaint = new Paint(1);
      this.arcPaint.setColor(arcColor);
      this.arcPaint.setStrokeWidth(this.strokeWidth);
      this.arcPaint.setStyle(Paint.Style.STROKE);
      this.textPaint = new Paint(1);
      this.textPaint.setColor(textColor);
      this.textPaint.setTextSize(textSize);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      // Centred on the origin because onDraw first moves the canvas origin to the view's centre.
      this.arcBounds = new RectF(-this.radius, -this.radius, this.radius, this.radius);
   }

   private ValueAnimator getNumAnim() {
      if (this.numAnim != null) {
         this.numAnim.cancel();
         this.numAnim = null;
      }

      this.numAnim = ValueAnimator.ofFloat(new float[]{this.numProgress, 0.0F});
      this.numAnim.setInterpolator(new LinearInterpolator());
      // The duration scales with the progress still left, so numProgress 0.5 over 8 seconds gives
      // 4000 ms and the rate stays the same wherever the animation begins.
      this.numAnim.setDuration((long)(this.numProgress * this.countdownSeconds * 1000.0F));
      // Mode 0 marks the number animator; the arc animator below uses mode 1.
      this.numAnim.addUpdateListener(new KeepCountdownUpdater(this, 0));
      return this.numAnim;
   }

   private ValueAnimator getArcAnim() {
      if (this.arcAnim != null) {
         this.arcAnim.cancel();
         this.arcAnim = null;
      }

      this.arcAnim = ValueAnimator.ofFloat(new float[]{this.arcProgress, 0.0F});
      this.arcAnim.setInterpolator(new LinearInterpolator());
      this.arcAnim.setDuration((long)(this.arcProgress * this.arcSeconds * 1000.0F));
      this.arcAnim.addUpdateListener(new KeepCountdownUpdater(this, 1));
      return this.arcAnim;
   }

   /**
    * Cancels the set before the single animators, then redraws at full progress.
    */
   public final void reset() {
      if (this.animSet != null) {
         this.animSet.cancel();
         this.animSet = null;
      }

      if (this.numAnim != null) {
         this.numAnim.cancel();
         this.numAnim = null;
      }

      if (this.arcAnim != null) {
         this.arcAnim.cancel();
         this.arcAnim = null;
      }

      this.arcProgress = 1.0F;
      this.numProgress = 1.0F;
      this.invalidate();
   }

   @Override
   public final void onDetachedFromWindow() {
      this.reset();
      super.onDetachedFromWindow();
   }

   /**
    * Only a running set is cancelled here, and getNumAnim and getArcAnim cancel their own earlier
    * animators. Progress values are not restored, so call reset() first to count from full.
    */
   public final void start() {
      if (this.animSet != null && this.animSet.isRunning()) {
         this.animSet.cancel();
         this.animSet = null;
      }

      this.animSet = new AnimatorSet();
      this.animSet.playTogether(new Animator[]{this.getNumAnim(), this.getArcAnim()});
      this.animSet.setInterpolator(new LinearInterpolator());
      this.animSet.addListener(new CountdownEndListener(this));
      this.animSet.start();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.translate((float)this.getMeasuredWidth() / 2.0F, (float)this.getMeasuredHeight() / 2.0F);
      canvas.save();
      float sweep = 360.0F * this.arcProgress;
      // The sweep is 360 times arcProgress. When clockwise, the start moves back by the sweep so
      // the arc still ends at startAngle: startAngle 270 with progress 0.25 draws 90 degrees
      // starting at 180.
      float start = this.clockwise ? (float)this.startAngle - sweep : (float)this.startAngle;
      canvas.drawArc(this.arcBounds, start, sweep, false, this.arcPaint);
      canvas.restore();
      canvas.save();
      Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
      // Rounds up, so 0.51 of 8 seconds (4.08) shows 5, and 0 appears only when progress reaches
      // 0.
      String text = (int)Math.ceil((double)(this.numProgress * this.countdownSeconds)) + "";
      // Shifting the baseline down by half of ascent plus descent centres the digits vertically on
      // the origin.
      canvas.drawText(text, 0.0F, 0.0F - (metrics.ascent + metrics.descent) / 2.0F, this.textPaint);
      canvas.restore();
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      // Unless the spec mode is the one compared here, the size becomes the circle's diameter plus
      // the stroke plus 4 scaled units of padding. With the default sizes that is (0.75 + 52) * 2
      // + 4 = 109.5 scaled units, truncated to an int.
      if (widthMode != 1073741824) {
         width = (int)((this.strokeWidth / 2.0F + this.radius) * 2.0F + TypedValue.applyDimension(1, 4.0F, this.getResources().getDisplayMetrics()));
      }

      if (heightMode != 1073741824) {
         height = (int)((this.strokeWidth / 2.0F + this.radius) * 2.0F + TypedValue.applyDimension(1, 4.0F, this.getResources().getDisplayMetrics()));
      }

      this.setMeasuredDimension(width, height);
   }

   public void setCountdownListener(CountdownListener countdownListener) {
      this.countdownListener = countdownListener;
   }

   public CountdownListener getCountdownListener() {
      return this.countdownListener;
   }
}

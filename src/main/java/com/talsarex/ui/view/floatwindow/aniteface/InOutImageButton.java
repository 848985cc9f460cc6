/*
 * An ImageButton that can draw a small coloured circle badge holding one white character in its
 * top-right corner. It also shows or hides itself around InOutAnimation runs. setBadge builds the
 * paints and the text baseline, and onDraw paints the badge only after that has happened.
 * startAnimation records the animation, so the start callback makes the button visible and the end
 * callback hides it (GONE) when the direction is OUT.
 */
package com.talsarex.ui.view.floatwindow.aniteface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import app.core.ui.view.floatwindow.anim.InOutAnimation;
import app.core.util.DensityUtil;

public class InOutImageButton extends ImageButton {

  public InOutImageButton(Context context) {
    super(context);
  }

  public InOutImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InOutImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public Animation currentAnimation;

  public Paint circlePaint, textPaint;
  public float textBaselineY;
  public int badgeColor = Color.parseColor("#2eb5e6");
  public int textSize = DensityUtil.dpToPx(10f);
  public String badgeText;
  public int badgeRadius = DensityUtil.dpToPx(8f);
  public int badgeInset = DensityUtil.dpToPx(1.6f);

  /**
   * Null or empty text returns at once and keeps any earlier badge. "A B" becomes "A". An
   * all-space text leaves badgeText empty before substring throws, so the catch stops it and no
   * badge is drawn.
   */
  public void setBadge(String text, int color) {
    try {
      if (text == null || text.length() <= 0) {
        return;
      }
      badgeText = text.replace(" ", "");
      badgeText = badgeText.substring(0, 1);
      // A colour of 0 keeps the previous badge colour.
      if (color != 0) {
        badgeColor = color;
      }
      circlePaint = new Paint();
      circlePaint.setColor(badgeColor);
      circlePaint.setAntiAlias(true);

      textPaint = new Paint();
      textPaint.setTextSize(textSize);
      textPaint.setColor(Color.parseColor("#ffffff"));
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setAntiAlias(true);
      Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
      // Centres the text's top-to-bottom span in the band from 0 to badgeInset + 2 * badgeRadius;
      // top is negative, so subtracting it moves the baseline down.
      textBaselineY =
          ((float) (badgeInset + badgeRadius * 2.0f)
                  - (float) fontMetrics.bottom
                  + (float) fontMetrics.top)
              / 2.0f
              - (float) fontMetrics.top;
      invalidate();
    } catch (Exception ex) {
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (badgeText == null || badgeText.length() <= 0) {
      return;
    }
    if (circlePaint == null || textPaint == null) return;
    // The centre sits one radius plus the inset in from the right and top edges, so the badge
    // follows the measured width.
    canvas.drawCircle(
        (float) (getMeasuredWidth() - badgeRadius - badgeInset),
        (float) (badgeInset + badgeRadius),
        (float) badgeRadius,
        circlePaint);
    canvas.drawText(
        badgeText,
        (float) (getMeasuredWidth() - badgeRadius - badgeInset),
        (float) textBaselineY,
        textPaint);
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (currentAnimation instanceof InOutAnimation) {
      setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    if (currentAnimation instanceof InOutAnimation) {
      // OUT leaves the button GONE; any other direction leaves it visible.
      setVisibility(((InOutAnimation) currentAnimation).direction == InOutAnimation.Direction.OUT ? GONE : VISIBLE);
    }
  }

  @Override
  public void startAnimation(Animation animation) {
    super.startAnimation(animation);
    currentAnimation = animation;
    // The stored animation is what the start and end callbacks check; the whole root view is
    // redrawn.
    getRootView().postInvalidate();
  }
}

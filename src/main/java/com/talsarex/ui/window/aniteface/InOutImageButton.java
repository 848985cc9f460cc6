/*
 * An image button that can paint a one-character badge in a filled circle near its top-right
 * corner, and that sets its own visibility around an InOutAnimation. setBadge prepares the
 * character, both paints and the baseline, then invalidates. onDraw paints the badge only once
 * those are set. startAnimation stores the animation so the start and end callbacks can check its
 * type and state.
 */
package com.talsarex.ui.window.aniteface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

import animation.InOutAnimation;

import app.assist.ScreenUtils;

public class InOutImageButton extends ImageButton
{

    public Paint circlePaint;
    public Paint textPaint;
    public String text;
    public float textBaseline;
    public int circleColor;
    public int textSize;
    public Animation animation;
    public int radius;
    public int margin;

    public InOutImageButton(Context context) {
        super(context);
    }

    public InOutImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor = Color.parseColor("#2eb5e6");
        textSize = ScreenUtils.dpToPx(10.0f);
        radius = ScreenUtils.dpToPx(8.0f);
        margin = ScreenUtils.dpToPx(1.6f);
    }

    public InOutImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleColor = Color.parseColor("#2eb5e6");
        textSize = ScreenUtils.dpToPx(10.0f);
        radius = ScreenUtils.dpToPx(8.0f);
        margin = ScreenUtils.dpToPx(1.6f);
    }

    public final void setBadge(int color, String text) {

        try {
            // Example: "a b" becomes "a". A text of only spaces makes substring throw, and the
            // catch leaves the previous badge as it was. A color of 0 keeps the current
            // circleColor.
            if (text != null && text.length() > 0) {
                this.text = text.replace(" ", "").substring(0, 1);

                if (color != 0) {
                    this.circleColor = color;
                }
                circlePaint = new Paint();
                circlePaint.setColor(circleColor);
                circlePaint.setAntiAlias(true);

                textPaint = new Paint();
                textPaint.setTextSize(textSize);
                textPaint.setColor(Color.parseColor("#ffffff"));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setAntiAlias(true);
                // With radius 24, margin 5, top -28 and bottom 7, the baseline is (48 + 5 - 7 -
                // 28) / 2 + 28 = 37.
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // baseline that centres the text vertically inside the badge circle
                textBaseline = (radius * 2.0f + margin - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;
                invalidate();
            }
        }catch (Exception ex ){

        }

    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        if(animation instanceof InOutAnimation) {
            // GONE only when the animation's state is 2; any other state leaves the view VISIBLE.
            setVisibility(((InOutAnimation)animation).state!=2?VISIBLE:GONE);
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        if(animation instanceof InOutAnimation) {
            // Shown for the whole run, so an animation started on a GONE view can be seen.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(text!=null&&text.length()>0&&circlePaint!=null&&textPaint!=null){
            // Circle and text share the centre x, and the CENTER alignment set in setBadge centres
            // the character on it.
            canvas.drawCircle(getMeasuredWidth() - radius - margin, radius + margin, radius, circlePaint);
            canvas.drawText(text, getMeasuredWidth() - radius - margin, textBaseline, textPaint);
        }
    }

    @Override
    public final void startAnimation(Animation animation){
        super.startAnimation(animation);
        // Stored after super.startAnimation so the callbacks above can read it when the animation
        // starts and ends.
        this.animation = animation;
        getRootView().postInvalidate();
    }
}

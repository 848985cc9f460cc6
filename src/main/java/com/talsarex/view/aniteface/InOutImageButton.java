package com.talsarex.view.aniteface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.talsarex.tools.DisplayUtils;
import com.talsarex.view.animation.TabSelectListener;
import com.talsarex.view.animation.PagerChangeListener;

/**
 * @ClassName: InOutImageButton
 * @Description: 在动画出现和消失时，可以设置可见性的ImageButton
 */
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

	// 角标Paint
	private Paint circlePaint;
	private Paint textPaint;
	// 角标字号
	private int textSize = DisplayUtils.dpToPx(10.0F);
	// 角标半径
	private int radius = DisplayUtils.dpToPx(8.0F);
	// 角标颜色
	private int circleColor = Color.parseColor("#2eb5e6");
	// 显示内容
	private String initial;
	// 角标边距
	private int borderWidth = DisplayUtils.dpToPx(1.6f);
	// 角标文字基线位置
	private float textBaseline;

	/**
	 * Draws the badge only after setBadge has built both paints and stored a non-empty character.
	 * The circle sits radius + borderWidth in from the top-right corner, and the centre-aligned
	 * text uses the same x, so the character is centred horizontally in it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initial != null && initial.length() > 0) {
			if (circlePaint != null && textPaint != null) {
				canvas.drawCircle(
						(float) (getMeasuredWidth() - radius - borderWidth),
						(float) (radius + borderWidth), radius, circlePaint);

				canvas
						.drawText(
								initial,
								(float) (getMeasuredWidth() - radius - borderWidth),
								textBaseline, textPaint);
			}
		}
	}

	private Animation animation;

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		// Keeps the animation so onAnimationStart and onAnimationEnd can check whether it is a
		// TabSelectListener; animations of other types leave visibility unchanged.
		this.animation = animation;
		getRootView().postInvalidate();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (animation instanceof TabSelectListener) {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (animation instanceof TabSelectListener) {
			// A direction of OUT hides the button with GONE once the animation ends, so it stops
			// taking layout space; any other direction leaves it visible.
			setVisibility(((TabSelectListener) animation).direction == PagerChangeListener.OUT ? View.GONE : View.VISIBLE);
		}
	}

	public final void setBadge(String text, int color) {
		try {
			if (text != null && text.length() > 0) {
				// Keeps only the first non-space character. Text made only of spaces makes
				// substring throw, and the catch below swallows it, so the paints are not rebuilt.
				initial = text.replace(" ", "").substring(0, 1);
				// A color of 0 keeps the previous badge color, which starts as the default blue.
				if (color != 0) {
					circleColor = color;
				}
				circlePaint = new Paint();
				circlePaint.setColor(circleColor);
				circlePaint.setAntiAlias(true);

				textPaint = new Paint();
				textPaint.setTextSize(textSize);
				textPaint.setColor(Color.parseColor("#ffffff"));
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setAntiAlias(true);

				Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
				// Centres the text box vertically in a band borderWidth + 2·radius tall. For a 20
				// px band, top -10 and bottom 3: (20 - 3 - 10) / 2 = 3.5 is the box top, and 3.5 +
				// 10 = 13.5 is the baseline.
				textBaseline = (borderWidth + radius * 2.0F - fontMetrics.bottom
						+ fontMetrics.top)
						/ 2.0F - fontMetrics.top;
				invalidate();
			}
		} catch (Exception e) {
		}
	}
}

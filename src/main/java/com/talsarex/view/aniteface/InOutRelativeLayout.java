/*
 * A RelativeLayout whose visibility follows TabSelectListener animations. startAnimation records
 * the animation, onAnimationStart makes the layout visible, and onAnimationEnd sets it to GONE
 * when the direction is PagerChangeListener.OUT, or keeps it visible otherwise. Other animation
 * types leave visibility alone.
 */
package com.talsarex.view.aniteface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talsarex.view.animation.TabSelectListener;
import com.talsarex.view.animation.PagerChangeListener;

/**
 * @ClassName: InOutRelativeLayout
 * @Description: 在动画出现和消失时，可以设置可见性的RelativeLayout
 */
public class InOutRelativeLayout extends RelativeLayout {

	public InOutRelativeLayout(Context context) {
		super(context);
	}

	public InOutRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InOutRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Animation animation;

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		// Posts the invalidate on the root view, so the redraw is requested for the whole window
		// and not just this layout.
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
			setVisibility(((TabSelectListener) animation).direction == PagerChangeListener.OUT ? View.GONE : View.VISIBLE);
		}
	}
}

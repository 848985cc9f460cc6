/*
 * A RelativeLayout that makes itself visible when an InOutAnimation starts. When one ends, it
 * becomes GONE for the OUT direction and visible otherwise. Other animation types leave its
 * visibility alone.
 */
package com.talsarex.ui.view.floatwindow.aniteface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.core.ui.view.floatwindow.anim.InOutAnimation;

public class InOutRelativeLayout extends RelativeLayout {
  public InOutRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InOutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public Animation currentAnimation;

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
        setVisibility(((InOutAnimation) currentAnimation).direction == InOutAnimation.Direction.OUT ? GONE : VISIBLE);
    }
  }

  @Override
  public void startAnimation(Animation animation) {
    super.startAnimation(animation);
    // Stored after the parent call so the start and end callbacks can check its type and
    // direction.
    currentAnimation = animation;
    getRootView().postInvalidate();
  }
}

package app.floatmenu;

import android.animation.ValueAnimator;

import com.talsarex.ui.window.KeepCountdownView;

/**
 * Mode 0 writes the animated Float to numProgress, any other mode to arcProgress, then
 * redraws. The animator must produce Float values.
 */
public final class KeepCountdownUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final int mode;
   public final KeepCountdownView view;

   public KeepCountdownUpdater(KeepCountdownView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      KeepCountdownView view = this.view;
      switch (this.mode) {
         case 0:
            view.numProgress = (Float) animator.getAnimatedValue();
            view.postInvalidate();
            return;
         default:
            view.arcProgress = (Float) animator.getAnimatedValue();
            view.postInvalidate();
            return;
      }
   }
}

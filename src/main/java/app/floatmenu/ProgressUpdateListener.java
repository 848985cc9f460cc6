/*
 * On each animation frame, copies the animated float into the owner's progress. It turns that
 * value into a completed fraction, the distance from origin divided by range, and passes both in a
 * FeatureCallback. The callback goes to the skin of the owner's folderView when there is one.
 * Otherwise it goes to the skin registered under key, if any.
 */
package app.floatmenu;

import android.animation.ValueAnimator;

import app.panda.EffectController;
import app.panda.EffectSkinRegistry;
import app.panda.FeatureCallback;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatComposerView owner;

    public final float origin;

    public final float range;

    public final String key;

    /**
     * Note the parameter order: range comes before origin, and the int argument is not stored.
     */
    public ProgressUpdateListener(final FloatComposerView owner,
                                  final float range, final float origin,
                                  final int dummy, final String key) {
        this.owner = owner;
        this.range = range;
        this.origin = origin;
        this.key = key;
    }

    @Override
    public final void onAnimationUpdate(
            final ValueAnimator animation) {
        final FloatComposerView view = owner;
        float percent;
        view.progress = (Float) animation.getAnimatedValue();

        float currentProgress = view.progress;
        // Example: origin 0, range 200 and value 50 give 0.25. A range of 0 or less reports 1, so
        // there is never a division by zero.
        if (range > 0) {
            float deltaFromOrigin = Math.abs(currentProgress - origin);
            percent = deltaFromOrigin / range;
        } else percent = 1.0f;

        FeatureCallback callback
                = new FeatureCallback(percent, view.progress);
        EffectController controller = view.folderView;
        if (null != controller) {
            controller.skin.update(callback);
            return;
        }

        if (EffectSkinRegistry.isRegistered(key)) {
            EffectSkinRegistry.getInstance(key).update(callback);
        }

    }


}

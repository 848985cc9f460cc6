/*
 * An animation listener that stores value as the target's scale only when the animation ends: into
 * currentScale on a FloatMenuView for mode 0, and into baseScale on an ElementBox for any other
 * mode. The start and repeat callbacks do nothing in either mode.
 */
package app.floatmenu;

import android.view.animation.Animation;

import app.photoedit.ElementBox;

public final class FieldSetAnimationListener implements Animation.AnimationListener {
    public final float value;
    public final Object target;
    public final int mode;

    public FieldSetAnimationListener(final Object owner,
                                     final float value, final int mode) {
        super();
        this.mode = mode;
        target = owner;
        this.value = value;
    }

    @Override
    public final void onAnimationEnd(
            final Animation animation) {
        // The scale field is untouched while the animation plays. For example, a listener built
        // with value 0.5 changes currentScale to 0.5 only in this callback.
        switch (this.mode) {
            case 0:
                final FloatMenuView view0 = (FloatMenuView) this.target;
                view0.currentScale = this.value;
                break;
            default:
                final ElementBox view1 = (ElementBox) this.target;
                view1.baseScale = this.value;
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}

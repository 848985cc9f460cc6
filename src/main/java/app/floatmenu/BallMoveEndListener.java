package app.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.prefs2.SettingsStore;

/**
 * End of a ball move (a fling to the edge, or the slide back after a drag onto a slot): the place
 * it came to rest is saved as the last position, so the next show of the ball starts there.
 */
public final class BallMoveEndListener extends AnimatorListenerAdapter {
    public final FloatMenuView owner;

    public BallMoveEndListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (FloatWindowManager.lunchParams == null) return;
        SettingsStore store = SettingsStore.getInstance(owner.getContext().getApplicationContext());
        store.put(FloatWindowManager.lunchParams.x, "lastpositionx");
        store.put(FloatWindowManager.lunchParams.y, "lastpositiony");
    }
}

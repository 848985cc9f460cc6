/*
 * Reacts to the random switch and to grid item taps for a RandomSkinFragment; both paths change
 * ImageCacheManager's random-skin state.
 */
package app.skin;

import app.clicks.AnimationEndListener;
import app.prefs.ImageCacheManager;
import app.ui.anim.OnSwitchChangedListener;
import app.randomswitch.OnRandomSwitchListener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.SwitchButton;

public final class RandomSkinListener implements OnSwitchChangedListener, OnRandomSwitchListener {
    public final RandomSkinFragment fragment;

    public RandomSkinListener(RandomSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        // Turning the switch on enables random mode and shows the confirmation dialog; turning it
        // off disables random mode and shows a short toast.
        if (checked) {
            ImageCacheManager.getInstance().enable();
            fragment.showEnsureDialog();
        } else {
            ImageCacheManager.getInstance().disable();
            Context context = fragment.activity;
            Toast.makeText(context, context.getString(R.string.randomskinswitch_closed), 0).show();
        }
        // Reloading recomputes every item's state, since 0 versus 1 or 2 depends on the switch.
        fragment.loadSkinList();
    }

    @Override
    public void onItemClick(int position, View view) {
        RandomSkinFragment randomSkinFragment = fragment;
        // Spins one full turn about the view's center while shrinking to 75% and, with reverse
        // mode repeated once, growing back.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        Animation scale = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, 1, 0.5f, 1, 0.5f);
        scale.setRepeatMode(2);
        scale.setRepeatCount(1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(scale);
        animationSet.setDuration(300L);
        // toggleRandomSkin runs now, while the listener is built, and its result goes to the
        // end-of-animation listener; position must be valid in skinItems.
        animationSet.setAnimationListener(new AnimationEndListener(randomSkinFragment, 1, ImageCacheManager.getInstance().toggleRandomSkin(((SkinItem) randomSkinFragment.skinItems.get(position)).path)));
        view.startAnimation(animationSet);
    }
}

/*
 * Forwards each scroll change of the view it is attached to into the owner's scheduleScrollCheck,
 * ignoring the scroll offsets.
 */
package app.skin;

import android.view.View;

public final class SkinScrollListener implements View.OnScrollChangeListener {
    public final EffectSkinFragment owner;

    public SkinScrollListener(EffectSkinFragment EffectSkinFragment) {
        this.owner = EffectSkinFragment;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        this.owner.scheduleScrollCheck();
    }
}

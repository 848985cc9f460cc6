/*
 * Routes clicks for RandomSkinFragment: action 0 opens the confirmation dialog, and any other
 * value dismisses it.
 */
package app.skin;

import android.view.View;

public final class SkinClickHandler implements android.view.View.OnClickListener {
    public final int action;
    public final RandomSkinFragment fragment;

    public SkinClickHandler(RandomSkinFragment randomSkinFragment, int action) {
        this.action = action;
        fragment = randomSkinFragment;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                fragment.showEnsureDialog();
                return;
            default:
                // Needs showEnsureDialog to have run first, since ensureDialog is set only there.
                fragment.ensureDialog.dismiss();
                return;
        }
    }
}

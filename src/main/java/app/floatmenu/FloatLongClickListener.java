/*
 * Handles a long press on one composer item by turning its position into a function index. It then
 * either runs that function in place or launches it through an activity. Horizontal-style layouts
 * use the one-based index directly, and other layouts add 6. When floating setting 2 matches, the
 * owner handles the index itself. Otherwise an intent carrying FuncIndex opens EmptyActivity, the
 * flashlight flag is set, and the composer is toggled with animation switched off.
 */
package app.floatmenu;

import android.content.Intent;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.EmptyActivity;

import app.assist.ActionUtils;
import app.panel.AppContext;

public final class FloatLongClickListener implements View.OnLongClickListener {


    public final FloatComposerView owner;

    public final int index;

    public FloatLongClickListener(final FloatComposerView owner, final int index) {
        this.owner = owner;
        // Stored one-based, so a constructor index of 0 is kept as 1.
        this.index = index + 1;
    }

    @Override
    public final boolean onLongClick(final View v) {
        int macro = 0;
        if (FloatComposerView.layoutKind == R.layout.bottom
                || FloatComposerView.layoutKind == R.layout.horizontal
                || FloatComposerView.layoutKind == R.layout.centerhorizontal) {
            macro = 1;
        }
        FloatComposerView owner = this.owner;
        int resultIndex;
        switch (macro) {
            default:
                // Example: item 0 in a corner layout gives index 1 and resultIndex 7. In the
                // bottom layout the same item stays at 1.
                resultIndex = 6 + index;
                break;
            case 1:
                resultIndex = index;
                break;
        }
        if (owner.matchesFloatSetting(2)) {
            owner.handleAppClick(resultIndex, null);
            return true;
        }

        Intent handleActions = EmptyActivity
                .createLaunchIntent(owner.getContext().getApplicationContext(), 6);
        handleActions.putExtra("FuncIndex", resultIndex);

        ActionUtils.startActivitySafely(owner.getContext(), handleActions);
        FloatComposerView.flashlightPending = true;
        // Animation is switched off only around toggleComposer, so this toggle runs without
        // animating, and is switched back on right after.
        AppContext.animationEnabled = false;
        owner.toggleComposer();
        AppContext.animationEnabled = true;
        return true;
    }

}

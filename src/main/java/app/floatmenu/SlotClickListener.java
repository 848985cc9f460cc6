package app.floatmenu;

import android.view.View;

import com.ralderel.talsarex.R;

import app.panel.AppContext;

/**
 * Tap on one of the tray's six slot buttons: runs that slot's function. Horizontal layouts hold
 * slots 1-6, the others 7-12, as set up by FloatComposerView. Taps are ignored once the tray has
 * stopped accepting them (a slot was already tapped).
 */
public final class SlotClickListener implements View.OnClickListener {
    public final FloatComposerView owner;
    public final int position;

    public SlotClickListener(FloatComposerView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!AppContext.interactive) return;
        int kind = FloatComposerView.layoutKind;
        boolean horizontal = kind == R.layout.bottom || kind == R.layout.horizontal || kind == R.layout.centerhorizontal;
        owner.handleAppClick((horizontal ? 0 : 6) + position + 1, view);
    }
}

/*
 * Touch handler for the composer. On ACTION_UP it always toggles the composer. On ACTION_DOWN in
 * bottom or horizontal layouts, or while the flashlight flag is set, it may move the stored ball
 * position. The down point is shifted toward the aligned edges and centered on the button. The
 * result is kept in downX and downY and written to AppContext only when it lies at least 20dp from
 * the current ball position. Every path returns true, so each event is consumed.
 */
package app.floatmenu;

import android.view.MotionEvent;
import android.view.View;

import com.ralderel.talsarex.R;

import app.assist.ScreenUtils;
import app.panel.AppContext;
import app.floatwindow.FloatWindowHolder;

public final class FloatTouchListener implements View.OnTouchListener {

    /**
     * Top-left x of the button from the last down event that passed the layout checks; it stays 0
     * until one does.
     */
    public int downX;

    public int downY;

    public final FloatComposerView owner;

    public FloatTouchListener(final FloatComposerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        final FloatComposerView owner = this.owner;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Together the two checks toggle on every ACTION_UP. The second runs only when the
                // first fails, and the first fails only when enabled is false, which is exactly
                // what the second tests.
                if (downX == 0 || downY == 0 || FloatWindowHolder.getInstance().enabled) {
                    owner.toggleComposer();
                    return true;
                }
                if (!FloatWindowHolder.getInstance().enabled) {
                    owner.toggleComposer();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (FloatComposerView.layoutKind == R.layout.bottom
                        || FloatComposerView.layoutKind == R.layout.horizontal
                        || FloatComposerView.flashlightPending )
                {
                    // The outer test lets centerhorizontal through only while flashlightPending is
                    // set, and this check then turns it away.
                    if (FloatComposerView.layoutKind != R.layout.centerhorizontal) {
                        FloatComposerView.busy = false;
                        // Shifts the touch point by the icon size and margin toward the aligned
                        // edges, then converts it to a top-left corner. Example: x 300, icon 40,
                        // alignLeft, width 80 gives downX 300.
                        int desX = (int) ev.getX();
                        int desY = (int) ev.getY();
                        if (AppContext.alignLeft) {
                            desX += FloatComposerView.unusedIconSize;
                        } else {
                            desX -= FloatComposerView.unusedIconSize;
                        }
                        if (AppContext.alignBottom) {
                            desY -= FloatComposerView.unusedMargin;
                        } else {
                            desY += FloatComposerView.unusedMargin;
                        }
                        downX = desX - owner.buttonWidthPx / 2;
                        downY = desY - owner.buttonHeightPx / 2;
                        // only store the new position once the touch moved at least 20dp
                        if (Math.abs(downX - AppContext.ballX) >= ScreenUtils.dpToPx(20.0F)
                                || Math.abs(downY - AppContext.ballY) >= ScreenUtils.dpToPx(20.0F)) {

                            // For bottom and horizontal layouts only y moves. Corner layouts reach
                            // this point only while flashlightPending is set, and for them ballX
                            // is updated too.
                            if (FloatComposerView.layoutKind != R.layout.bottom
                                    && FloatComposerView.layoutKind != R.layout.horizontal
                                    && FloatComposerView.layoutKind != R.layout.centerhorizontal)
                                AppContext.ballX = downX;

                            AppContext.ballY = downY;
                            AppContext.docked = false;
                            FloatMenuView.edgeHidden = true;
                            return true;
                        }
                    }
                }
        }
        return true;
    }


}

/*
 * A TimerTask whose run method chooses its action by mode and casts owner to the type that mode
 * expects, so a mismatched owner makes run throw ClassCastException. Mode 0 checks a float menu
 * view and, unless the touch has moved beyond slop, posts a long-press step to that view's
 * handler. Modes 1 and the default case post a runnable to a service's or settings page's handler.
 * Mode 2 shows the soft keyboard for an edit field.
 */
package app.floatmenu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.view.diy.ClearEditText;

import java.util.TimerTask;

import app.callback2.TaskRunner;
import app.handler.TaskRunnable;
import app.ui.settings.FloatSettingsPage;

public final class DelayedTask extends TimerTask {

    public final int mode;

    public final Object owner;

    public DelayedTask(final Object owner, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final FloatMenuView owner0 = (FloatMenuView) owner;
                // The step is posted to the view's handler rather than run here, so it executes on
                // that handler's thread. A touch that has already moved beyond slop cancels the
                // long press.
                if (!owner0.isMovedBeyondSlop()) {
                    owner0.handler.post(
                            new BallLongPressStep(owner0));
                }
                break;
            case 1:
                final FloatWindowService owner1 = (FloatWindowService) owner;
                owner1.handler.post(new TaskRunnable(this, 20));
                break;
            case 2:
                final ClearEditText mPasswordField0 = (ClearEditText) owner;
                final InputMethodManager inputManager =
                        (InputMethodManager) mPasswordField0.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPasswordField0, 0);
                break;
            // Every mode other than 0, 1 or 2 lands here, so owner must then be a
            // FloatSettingsPage.
            default:
                final FloatSettingsPage owner2 = (FloatSettingsPage) owner;
                owner2.handler.post(new TaskRunner(this, 10));
                break;
        }

    }
}

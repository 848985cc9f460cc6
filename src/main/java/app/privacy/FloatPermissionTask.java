/*
 * Runnable that carries the last startup steps for a StartupBusiness, with kind choosing the step.
 * Kind 1 runs only after the privacy policy has been accepted: it starts the update check, and
 * when checkForUpdate returns false it schedules a kind 0 task on the owner's handler 500 ms
 * later. Kind 0 shows the overlay-permission toast when getOverlayStatus reports 1.
 */
package app.privacy;

import android.content.Context;
import android.widget.Toast;

import app.core.TalsaRexUtils;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

public final class FloatPermissionTask implements Runnable {

    public final int kind;
    public final StartupBusiness owner;

    public FloatPermissionTask(StartupBusiness startupBusiness, int i) {
        this.kind = i;
        this.owner = startupBusiness;
    }

    @Override
    public final void run() {
        int i = this.kind;
        StartupBusiness startupBusiness = this.owner;
        switch (i) {
            case 0:
                Context context = startupBusiness.context;
                try {
                    if (TalsaRexUtils.getOverlayStatus(context) == 1) {
                        // floatToastShown flips on each run that sees status 1. The first such run
                        // shows the toast and sets the flag, and the next one only clears it, so
                        // the toast appears on every other such run.
                        if (!startupBusiness.floatToastShown) {
                            startupBusiness.floatToastShown = true;
                            Toast.makeText(context, context.getString(R.string.floatview_permission), 0).show();
                        } else {
                            startupBusiness.floatToastShown = false;
                        }
                    }
                    return;
                } catch (Exception unused) {
                    // Any exception from the status check or the toast is swallowed, and the task
                    // just ends.
                    return;
                }
            default:
                startupBusiness.getClass();
                if (SoftApplication.privacyAccepted) {
                    if (startupBusiness.checkForUpdate()) {
                        return;
                    }
                    // A false result means no update or version dialog took over, so the overlay
                    // check follows after the delay.
                    startupBusiness.handler.postDelayed(new FloatPermissionTask(startupBusiness, 0), 500L);
                    return;
                }
                return;
        }
    }
}

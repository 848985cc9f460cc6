package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog that starts its SpinnerView animating on show and stops it on dismiss.
 */
public final class SpinnerDialog extends Dialog {

    public SpinnerView spinner;

    public SpinnerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // spinner must be assigned before show or dismiss is called, since both dereference it;
        // setting spinning and invalidating drives the redraw loop in onDraw.
        spinner.spinning = true;
        spinner.invalidate();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        spinner.spinning = false;
        spinner.invalidate();
    }
}

package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the search result list (kind 0): a touch on the list hides the soft keyboard
 * so the results are not covered. The touch itself is not consumed.
 */
public final class ListTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ListTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((SearchLayout) target).hideKeyboard();
        }
        return false;
    }
}

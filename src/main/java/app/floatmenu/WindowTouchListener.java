/*
 * Drives CountdownOverlayView's countdown from touches. A press (action 0) shows it and posts
 * start to the view's message queue. A release (1) or cancel (3) resets and hides it.
 */
package app.floatmenu;


import android.view.MotionEvent;
import android.view.View;

public final class WindowTouchListener implements View.OnTouchListener {
    public final CountdownOverlayView owner;

    public WindowTouchListener(CountdownOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            //抬起或取消时重置并隐藏倒计时
            if (action == 1 || action == 3) {
                this.owner.countdownView.reset();
                this.owner.countdownView.setVisibility(View.GONE);
            }
        } else {
            this.owner.countdownView.setVisibility(View.VISIBLE);
            this.owner.countdownView.post(this.owner.countdownView::start);
        }

        // Consuming every event keeps the rest of the gesture on this view.
        return true;
    }
}

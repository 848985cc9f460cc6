package app.floatmenu;

/**
 * One 6 ms step of a still press on the ball (posted to the main thread by the press timer).
 * After 300 ms without moving past the slop, the timer stops and the drag slots open around the
 * ball, keeping the ball's place for the slide back, as a first press in quick-function mode 2
 * does.
 */
public final class BallLongPressStep implements Runnable {
    // 50 steps of 6 ms: the same 300 ms that separates a tap from a press.
    public static final int STEPS = 50;

    public final FloatMenuView owner;

    public BallLongPressStep(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatMenuView view = this.owner;
        if (view.dragTimer == null || view.isMovedBeyondSlop()) return;
        view.dragStep++;
        if (view.dragStep < STEPS) return;
        view.dragTimer.cancel();
        view.dragTimer = null;
        if (FloatWindowManager.showBallView(view.getContext())) {
            view.touchStartX = FloatWindowManager.lunchParams.x;
            view.touchStartY = FloatWindowManager.lunchParams.y;
        }
    }
}

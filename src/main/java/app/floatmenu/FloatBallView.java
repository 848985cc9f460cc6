package app.floatmenu;

/**
 * State of the floating ball's window shared with the shadow behind the tray: pendingRestore is
 * set when a tap on the shadow (ClickDispatcher kind 8) brings the ball and tray back at their
 * last place.
 */
public final class FloatBallView {
    public static boolean pendingRestore;

    private FloatBallView() {
    }
}

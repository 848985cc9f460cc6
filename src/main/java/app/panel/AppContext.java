package app.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import animation.InOutAnimation;

/**
 * Shared state of the floating ball and its tray: the tray's alignment and offsets (set by
 * FloatMenuView.moveToLayout), the saved slot positions, panel placement flags, and the slide of
 * the tray buttons in and out.
 */
public final class AppContext {
    // Tray alignment: buttons are placed by their left/right and bottom/top margins.
    public static boolean alignLeft;
    public static boolean alignBottom;
    // Offset of the toggle from the tray corner, where the buttons slide from and back to.
    public static int xOffset;
    public static int yOffset;
    public static int panelHeight = 250;

    public static Context context;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static boolean started;
    public static boolean pending;

    // Tray buttons accept taps only while true.
    public static boolean interactive = true;
    public static boolean animationEnabled = true;
    public static boolean animateToggle = true;
    // Extra time added to the tray's 300 ms open/close animations.
    public static long animationDelay;

    // Position of the dragged slot button and whether it still sits at its default place.
    public static int ballX;
    public static int ballY;
    public static boolean docked = true;
    public static int savedX;
    public static int savedY;
    public static boolean atDefaultPosition = true;

    public static int panelX;
    public static int panelY;
    public static int panelSize = 420;
    public static boolean positionInitialized;
    public static boolean positionChanged;

    private AppContext() {
    }

    /**
     * Slides every button of the tray: state 1 moves them out from the toggle to their places,
     * state 2 moves them back (each button hides itself at the end, see InOutImageButton). Buttons
     * start one after another over 100 ms, in order when opening and in reverse when closing.
     */
    public static void animateChildren(ViewGroup group, int state) {
        // An opening tray takes taps again (a slot tap stops them until the tray closes).
        if (state == InOutAnimation.IN) interactive = true;
        int count = group.getChildCount();
        long duration = 300L + animationDelay;
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (!(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) continue;
            InOutAnimation animation = new InOutAnimation(state, duration, child);
            int step = state == InOutAnimation.IN ? i : count - 1 - i;
            animation.setStartOffset(count > 1 ? (step * 100L) / (count - 1) : 0L);
            animation.setInterpolator(state == InOutAnimation.IN
                    ? new OvershootInterpolator(2.0f) : new AnticipateInterpolator(2.0f));
            child.startAnimation(animation);
        }
    }
}

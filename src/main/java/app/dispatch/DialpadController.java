package app.dispatch;

/**
 * What the T9 dialpad asks of the animator that owns it (DialpadAnimator).
 */
public interface DialpadController {
    /** The dialpad's add-function button was tapped: show or hide the add-function panel. */
    void toggleAddFunc();
}

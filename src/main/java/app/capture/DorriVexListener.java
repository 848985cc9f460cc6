package app.capture;

/**
 * Told by a ViewAnimator around a capture animation of a blurred panel (search dialpad, add-function
 * panel, web tool bar): showBlur when the animation starts, so the animation's blur bar shows
 * behind the moving shape; hideBlur when it has ended, so the bar goes away and the panel's own
 * blur is refreshed.
 */
public interface DorriVexListener {
    void showBlur();

    void hideBlur();
}

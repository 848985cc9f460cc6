package floatmenu;

/**
 * Marker set on a KeepCountdownView by the countdown overlay: with a listener set, the overlay
 * window is removed when the countdown runs out (a cancelled countdown removes nothing).
 */
public interface CountdownListener {
}

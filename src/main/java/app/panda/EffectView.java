package app.panda;

/**
 * Marks the view an effect layer shows (the ball view of the 3-D ball effects).
 */
public interface EffectView {
}

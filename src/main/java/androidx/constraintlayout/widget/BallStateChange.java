package androidx.constraintlayout.widget;

/**
 * A state change fed to the ball's effect layer (the app's own class, moved here by R8): state is the
 * state as its ordinal plus one (the ball sends 1 down, 2 move, 3 up, 4 up after a long press,
 * 5 cancel, 6 fling; 7 is an impulse, 8 a reset), payload its payload or null.
 */
public final class BallStateChange {
    public final int state;
    public final Object payload;

    public BallStateChange(int state, Object payload) {
        this.state = state;
        this.payload = payload;
    }

    /** A state change without payload. */
    public static BallStateChange of(int state) {
        return new BallStateChange(state, null);
    }
}

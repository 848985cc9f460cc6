package androidx.constraintlayout.widget;

/**
 * A state change fed to the ball's effect layer (the app's own class, moved here by R8): b is the
 * state as its ordinal plus one (the ball sends 1 down, 2 move, 3 up, 4 up after a long press,
 * 5 cancel, 6 fling; 7 is an impulse, 8 a reset), c its payload or null.
 */
public final class r_2 {
    public final int b;
    public final Object c;

    public r_2(int b, Object c) {
        this.b = b;
        this.c = c;
    }

    /** A state change without payload. */
    public static r_2 d(int state) {
        return new r_2(state, null);
    }
}

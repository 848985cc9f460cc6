package panel;

/**
 * Receiver of a drag that starts inside the control panel's content but moves the panel window
 * itself: begin with the down point, then moves, then the end (cancelled for an aborted drag).
 */
public interface BuiltinSkin {
    void beginExternalDrag(long downTime, long eventTime, float downRawX, float downRawY,
                           float rawX, float rawY);

    void moveExternalDrag(long downTime, long eventTime, float rawX, float rawY);

    void endExternalDrag(long downTime, long eventTime, float rawX, float rawY, boolean cancelled);
}

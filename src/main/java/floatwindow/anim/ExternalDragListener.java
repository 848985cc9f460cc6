/*
 * Callbacks for a drag that starts elsewhere: begin with raw position and offset, then moves, then
 * an end that may be cancelled.
 */
package floatwindow.anim;

public interface ExternalDragListener {
    void beginExternalDrag(long downTime, long eventTime, float rawX, float rawY,
                           float offsetX, float offsetY);

    void moveExternalDrag(long downTime, long eventTime, float x, float y);

    void endExternalDrag(long downTime, long eventTime, float x, float y, boolean cancelled);
}

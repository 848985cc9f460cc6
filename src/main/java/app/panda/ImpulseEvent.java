package app.panda;

/**
 * An impact handed to a ball effect as the payload of state change 7: the edge it hit as a
 * direction (x, y), the ball's velocity in pixels per second and how many frames it lasts.
 */
public final class ImpulseEvent {
    public final float x;
    public final float y;
    public final float velocityX;
    public final float velocityY;
    public final int pointerId;

    public ImpulseEvent(float x, float y, float velocityX, float velocityY, int pointerId) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.pointerId = pointerId;
    }
}

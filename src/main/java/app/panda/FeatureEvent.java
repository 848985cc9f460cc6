package app.panda;

/**
 * A motion input for an effect: position and velocity in pixels (per second), the position
 * relative to the host view (0 to 1 on each axis, 0 when not from a touch), and its time in
 * milliseconds.
 */
public final class FeatureEvent {
    public final float x;
    public final float y;
    public final float velocityX;
    public final float velocityY;
    public final float relativeX;
    public final float relativeY;
    public final long time;

    public FeatureEvent(float x, float y, float velocityX, float velocityY, float relativeX, float relativeY, long time) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.time = time;
    }
}

package app.panda;

/**
 * A motion input for an effect: position and velocity in pixels (per second), the position
 * relative to the host view (0 to 1 on each axis, 0 when not from a touch), and its time in
 * milliseconds. An edge contact also carries its strength (contact, 0 for none) and the unit
 * direction it pushes the ball in (dirX, dirY).
 */
public final class FeatureEvent {
    public final float x;
    public final float y;
    public final float velocityX;
    public final float velocityY;
    public final float relativeX;
    public final float relativeY;
    public final long time;
    public final float contact;
    public final float dirX;
    public final float dirY;

    public FeatureEvent(float x, float y, float velocityX, float velocityY, float relativeX, float relativeY, long time) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.time = time;
        this.contact = 0.0f;
        this.dirX = 0.0f;
        this.dirY = 0.0f;
    }

    /** An edge contact of the given strength, pushing in the unit direction (dirX, dirY). */
    public FeatureEvent(float x, float y, float velocityX, float velocityY, long time, float contact, float dirX, float dirY) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.relativeX = 0.0f;
        this.relativeY = 0.0f;
        this.time = time;
        this.contact = contact;
        this.dirX = dirX;
        this.dirY = dirY;
    }
}

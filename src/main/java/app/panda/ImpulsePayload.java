package app.panda;

/**
 * The payload of an impulse state (BallStateChange state 7) for the face simulation: the unit direction the
 * ball was hit or thrown in, its velocity in pixels per second, and the gait (1 a bounce, 2 a
 * slide).
 */
public final class ImpulsePayload {
    public final float dirX;
    public final float dirY;
    public final int gaitType;
    public final float velocityX;
    public final float velocityY;

    public ImpulsePayload(float dirX, float dirY, int gaitType, float velocityX, float velocityY) {
        this.dirX = dirX;
        this.dirY = dirY;
        this.gaitType = gaitType;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }
}

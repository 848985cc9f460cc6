package app.panda;

/**
 * One frame of a ball: its centre and radius in the view, the squash scales around the centre and
 * the intensity (opacity, 0 to 1).
 */
public final class FrameData {
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float scaleX;
    public final float scaleY;
    public final float intensity;

    public FrameData(float centerX, float centerY, float radius, float scaleX, float scaleY, float intensity) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.intensity = intensity;
    }
}

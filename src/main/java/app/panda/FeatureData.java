package app.panda;

/**
 * The ball's current fling as its effect layer follows it: start, target and current position,
 * velocity in pixels per second, start time and elapsed milliseconds.
 */
public final class FeatureData {
    public final FeatureLayer layer;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public float currentX;
    public float currentY;
    public float velocityX;
    public float velocityY;
    public float offsetX;
    public float offsetY;
    public long elapsed;
    public long startTime;
    public boolean finished;
    public boolean cancelled;

    public FeatureData(FeatureLayer layer) {
        this.layer = layer;
    }
}

package app.panda;

/**
 * One step of the tray open/close animation handed to an effect: percent is the distance covered
 * (0 to 1, or more on overshoot), progress the animator's raw value.
 */
public final class FeatureCallback {
    public final float percent;
    public final float progress;

    public FeatureCallback(float percent, float progress) {
        this.percent = percent;
        this.progress = progress;
    }

    /** A step at one value, distance and progress alike (0: the tray at rest). */
    public FeatureCallback(float value) {
        this(value, value);
    }
}

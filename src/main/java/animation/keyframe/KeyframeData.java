/*
 * Mutable holder pairing from/to values, x/y endpoints and a progress fraction.
 */
package animation.keyframe;

public final class KeyframeData {
    public Object fromValue;
    public Object toValue;
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;
    public float progress;
}

/*
 * Plain record of one touch reading, filled in by InkRenderer.toSample.
 */
package app.ink;

public final class TouchSample {
    public int toolType;
    public float posX, posY, pressure;
}

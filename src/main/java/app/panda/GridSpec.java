/*
 * Holds four fixed unit counts: width 2, height 1, gap 2 and stride 1.
 */
package app.panda;

public final class GridSpec {
    public final int widthUnits = 2;
    public final int heightUnits = 1;
    public final int gapUnits = 2;
    public final int strideUnits = 1;
}

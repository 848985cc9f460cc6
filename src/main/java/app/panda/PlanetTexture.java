package app.panda;

/**
 * A decoded planet texture: its size and ARGB pixels, row by row (equirectangular map).
 */
public final class PlanetTexture {
    public final int width;
    public final int height;
    public final int[] pixels;

    public PlanetTexture(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}

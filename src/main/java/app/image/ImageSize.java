package app.image;

/**
 * Width and height in pixels that an image is decoded for.
 */
public final class ImageSize {
    /** Used when neither the request nor the view gives a size. */
    public static final ImageSize DEFAULT = new ImageSize(480, 800);

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

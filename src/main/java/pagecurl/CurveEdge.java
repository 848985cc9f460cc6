package pagecurl;

/**
 * One side edge of the folding picture: an S-shaped curve running from xTop at y = 0 to xBottom
 * at y = height (the view height of the mesh). Rows above or below take the end values.
 */
public final class CurveEdge {
    public final PageCurlMesh mesh;
    public final float xTop;
    public final float xBottom;
    public final float height;

    public CurveEdge(PageCurlMesh mesh, float xTop, float xBottom, float height) {
        this.mesh = mesh;
        this.xTop = xTop;
        this.xBottom = xBottom;
        this.height = height;
    }

    public float xAt(float y) {
        if (height <= 0f) return xBottom;
        float t = Math.max(0f, Math.min(1f, y / height));
        // Smooth step: the edge leaves and reaches its ends vertically.
        float s = (float) ((1.0 - Math.cos(Math.PI * t)) / 2.0);
        return xTop + (xBottom - xTop) * s;
    }
}

package pagecurl;

/**
 * The 40 x 40 grid a captured picture is drawn on while it folds into (or out of) a slot at the
 * bottom of the view (or the top with fromTop). At position 0 the picture fills the width; as the
 * position grows, its sides bend in toward the slot between curlStart and curlEnd (fractions of
 * the width) and the picture slides into it.
 */
public final class PageCurlMesh {
    public static final int MESH = 40;

    /** View size in px. */
    public float width;
    public float height;
    /** Height of the picture scaled to the view width. */
    public float scaledHeight;
    /** Slot bounds as fractions of the width. */
    public float curlStart = 0.4f;
    public float curlEnd = 0.6f;
    public boolean fromTop;

    private final float[] verts = new float[(MESH + 1) * (MESH + 1) * 2];

    /** Scales the picture height to the view width. */
    public void setBitmapSize(int bitmapWidth, int bitmapHeight) {
        if (width > 0f && bitmapWidth > 0) {
            scaledHeight = width / bitmapWidth * bitmapHeight;
        } else {
            scaledHeight = Math.max(bitmapHeight, 1);
        }
    }

    /** The left and right edges at position, as DorriVexView draws its outline. */
    public CurveEdge[] edges(float position) {
        float w = width;
        float h = height;
        CurveEdge left;
        CurveEdge right;
        if (position <= 0.5f) {
            float startX = position / 0.5f * (curlStart * w);
            float endX = (0.5f - position) * ((1.0f - curlEnd) * w) / 0.5f + w * curlEnd;
            if (fromTop) {
                left = new CurveEdge(this, startX, 0f, h);
                right = new CurveEdge(this, endX, w, h);
            } else {
                left = new CurveEdge(this, 0f, startX, h);
                right = new CurveEdge(this, w, endX, h);
            }
        } else if (fromTop) {
            left = new CurveEdge(this, curlStart * w, 0f, h);
            right = new CurveEdge(this, curlEnd * w, w, h);
        } else {
            left = new CurveEdge(this, 0f, curlStart * w, h);
            right = new CurveEdge(this, w, curlEnd * w, h);
        }
        return new CurveEdge[]{left, right};
    }

    /**
     * Vertices (x, y pairs, row by row) for Canvas.drawBitmapMesh with 40 x 40 cells. Rows slide
     * by the same offset as the outline and are clamped to the view, so the part that has gone
     * into the slot is squeezed there.
     */
    public float[] computeMesh(float position) {
        CurveEdge[] e = edges(position);
        float offset = (fromTop ? -scaledHeight : height) * position;
        int i = 0;
        for (int row = 0; row <= MESH; row++) {
            float y = scaledHeight * row / MESH + offset;
            float clampedY = Math.max(0f, Math.min(height, y));
            float left = e[0].xAt(clampedY);
            float right = e[1].xAt(clampedY);
            for (int col = 0; col <= MESH; col++) {
                verts[i++] = left + (right - left) * col / MESH;
                verts[i++] = clampedY;
            }
        }
        return verts;
    }
}

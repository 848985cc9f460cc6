/*
 * Value holder for a named glyph with a size and a spacing.
 */
package app.composition;

public final class GlyphInfo {
    public final String name;
    public final float spacing;
    public final float size;

    /**
     * The constructor takes size before spacing, the reverse of the field order.
     */
    public GlyphInfo(String str, float f, float f2) {
        this.name = str;
        this.spacing = f2;
        this.size = f;
    }
}

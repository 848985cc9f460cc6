/*
 * Eight distinct shared instances with no state, so only object identity tells them apart.
 */
package theme;

public final class Tint {

    public static final Tint PRIMARY = new Tint();

    public static final Tint SECONDARY = new Tint();

    public static final Tint ACCENT = new Tint();

    public static final Tint MUTED = new Tint();

    public static final Tint HIGHLIGHT = new Tint();

    public static final Tint SHADOW = new Tint();

    public static final Tint OUTLINE = new Tint();

    public static final Tint BACKGROUND = new Tint();

}

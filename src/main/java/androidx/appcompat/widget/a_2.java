package androidx.appcompat.widget;

/**
 * The app's settings for one shortcut notification (R8 placed it in this package): a is ongoing,
 * b the priority, c the custom content views (or null for title and text only).
 */
public final class a_2 {
    public boolean a;
    public int b;
    public Object c;
}

package androidx.appcompat.widget;

/**
 * The app's settings for one shortcut notification (R8 placed it in this package): ongoing says it is ongoing,
 * priority the priority, contentViews the custom content views (or null for title and text only).
 */
public final class ShortcutNotificationOptions {
    public boolean ongoing;
    public int priority;
    public Object contentViews;
}

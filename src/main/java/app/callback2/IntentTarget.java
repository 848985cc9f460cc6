package app.callback2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One openable page of an app in the intent shortcut picker: label, a one-line summary, the
 * activity class, the intent that opens it and that intent as a URI string.
 */
public final class IntentTarget {
    public final String label;
    public final String summary;
    public final String className;
    public final Intent intent;
    public final String uri;
    public final Drawable icon;

    public IntentTarget(String label, String summary, String className, Intent intent, String uri, Drawable icon) {
        this.label = label;
        this.summary = summary;
        this.className = className;
        this.intent = intent;
        this.uri = uri;
        this.icon = icon;
    }
}

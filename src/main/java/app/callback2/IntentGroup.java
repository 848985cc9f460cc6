package app.callback2;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** One app in the intent shortcut picker: its package, label, icon and openable targets. */
public final class IntentGroup {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public final ArrayList targets;

    public IntentGroup(String packageName, String label, Drawable icon, ArrayList targets) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.targets = targets;
    }
}

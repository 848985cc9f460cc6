/*
 * Groups widgets under a title and icon for one group row; the widgets list holds
 * AppWidgetProviderInfo entries and is stored by reference, not copied.
 */
package app.ui2;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class AppWidgetGroup {
    public final String title;
    public final Drawable icon;
    public final ArrayList widgets;

    public AppWidgetGroup(String title, Drawable icon, ArrayList widgets) {
        this.title = title;
        this.icon = icon;
        this.widgets = widgets;
    }
}

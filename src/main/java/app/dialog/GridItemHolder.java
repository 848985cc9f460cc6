/*
 * Caches a grid cell's title and check icon as its tag.
 */
package app.dialog;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemHolder {
    public TextView titleView;
    public ImageView checkIcon;

    public GridItemHolder() {
    }
}

/*
 * Caches the views of one group header as the row's tag, so recycled rows skip lookups.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public ImageView checkIcon;
    public View divider;
    public View editView;

    public GroupViewHolder() {
    }
}

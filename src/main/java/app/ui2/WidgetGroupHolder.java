/*
 * Holds the views of one widget group row; the fields start null and are filled by WidgetAdapter's
 * mode-1 onCreateViewHolder right after construction.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class WidgetGroupHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;
    public ImageView arrowView;
    public ExpandableLayout expandableLayout;
    /**
     * The grid's layout and decoration are set once, but its adapter is replaced on each bind.
     */
    public RecyclerView recyclerView;

    public WidgetGroupHolder(View view) {
        super(view);
    }
}

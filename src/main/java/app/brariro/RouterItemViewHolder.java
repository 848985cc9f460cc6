/*
 * Holds the views of one route entry row; the constructor only passes the view to RecyclerView, so
 * every field stays null until the code that binds the row assigns it.
 */
package app.brariro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RouterItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView leftIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView urlView;
    public View dragHandle;
    public ImageView moreIcon;
    public ImageView rightIcon;
    public View divider;
    public View container;

    public RouterItemViewHolder(View view) {
        super(view);
    }
}

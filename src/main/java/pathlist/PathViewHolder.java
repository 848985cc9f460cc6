/*
 * Holds a row's three entry slots, each with an icon, a name and a check mark. The constructor
 * only stores the item view, so the nine fields stay null until assigned elsewhere.
 */
package pathlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PathViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public TextView name1;
    public TextView name2;
    public TextView name3;
    public ImageView check1;
    public ImageView check2;
    public ImageView check3;

    public PathViewHolder(View view)
    {
        super(view);
        return;
    }
}

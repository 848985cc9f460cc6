/*
 * Holds the views of a function row: icon, check mark, arrow, name, description, tag and three
 * badge icons. The constructor binds none of them, so each stays null until assigned elsewhere.
 */
package app.selveza;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FuncItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView checkView;
    public ImageView arrowView;
    public TextView nameView;
    public TextView descView;
    public TextView tagView;
    public ImageView badgeIconOne;
    public ImageView badgeIconTwo;
    public ImageView badgeIconThree;

    public FuncItemViewHolder(View itemView) {
        super(itemView);
    }
}

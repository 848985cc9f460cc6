/*
 * Holds the views of one selectable row: parent container, check mark, name and delete icon. Each
 * is found once when the holder is created, so binding reuses them.
 */
package app.webtool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public final class SelectableItemViewHolder extends RecyclerView.ViewHolder {
    public final View parent;
    public final ImageView checkView;
    public final TextView nameView;
    public final ImageView deleteView;

    public SelectableItemViewHolder(View root) {
        super(root);
        this.parent = root.findViewById(R.id.parent);
        this.checkView = (ImageView) root.findViewById(R.id.item_check);
        this.nameView = (TextView) root.findViewById(R.id.item_name);
        this.deleteView = (ImageView) root.findViewById(R.id.item_delete);
    }
}

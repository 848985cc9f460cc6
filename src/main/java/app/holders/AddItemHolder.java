package app.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

/**
 * Row holder of the trailing "add" cell: the whole cell is the add button; iconView is its
 * optional "new" badge.
 */
public final class AddItemHolder extends RecyclerView.ViewHolder {
    public final View addButton;
    public final ImageView iconView;

    public AddItemHolder(View itemView) {
        super(itemView);
        this.addButton = itemView;
        this.iconView = (ImageView) itemView.findViewById(R.id.add_item_new_badge);
    }
}

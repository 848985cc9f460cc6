package app.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of one selectable function: the clickable cell and its name.
 */
public final class FuncItemHolder extends RecyclerView.ViewHolder {
    public View parent;
    public TextView nameView;

    public FuncItemHolder(View itemView) {
        super(itemView);
    }
}

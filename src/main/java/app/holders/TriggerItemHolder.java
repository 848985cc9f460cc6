package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of one Aito trigger: its mode, function and app sections and the remove button.
 */
public final class TriggerItemHolder extends RecyclerView.ViewHolder {
    public View parent;
    public View modeLayout;
    public View funcLayout;
    public View whitelistLayout;
    public ImageView modeIcon;
    public ImageView whitelistIcon;
    public ImageView removeButton;
    public TextView modeText;
    public TextView funcText;
    public TextView whitelistText;

    public TriggerItemHolder(View itemView) {
        super(itemView);
    }
}

package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the trigger list's title, with the view its background colour is set on.
 */
public final class TitleBgHolder extends RecyclerView.ViewHolder {
    public View background;

    public TitleBgHolder(View itemView) {
        super(itemView);
    }
}

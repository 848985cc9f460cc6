package ui.urllist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of three grid cells (layout url_item); the adapter fills the slots: each
 * cell's background view, label and check badge.
 */
public final class UrlGridHolder extends RecyclerView.ViewHolder {
    public View icon1;
    public View icon2;
    public View icon3;
    public TextView name1;
    public TextView name2;
    public TextView name3;
    public ImageView check1;
    public ImageView check2;
    public ImageView check3;

    public UrlGridHolder(View itemView) {
        super(itemView);
    }
}

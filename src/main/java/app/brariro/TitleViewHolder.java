/*
 * Holds the title and subtitle views of a group header row, looked up once when the holder is
 * created so binding does not search the view tree again.
 */
package app.brariro;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;

    public TitleViewHolder(View root) {
        super(root);
        this.titleView = (TextView) root.findViewById(R.id.tv_title);
        this.subtitleView = (TextView) root.findViewById(R.id.tv_subtitle);
    }
}

/*
 * Holds the title and subtitle views of a list header row, looked up once by id when the holder is
 * created so binding does not search again.
 */
package app.selveza;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public final class FuncHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;

    public FuncHeaderViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.subtitleView = itemView.findViewById(R.id.tv_subtitle);
    }
}

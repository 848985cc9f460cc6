package app.skin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

/**
 * Holder of one cell in a skin grid (layout checkicon_item): the skin image, its name and the
 * random-skin check mark.
 */
public final class SkinViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final ImageView checkView;

    public SkinViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.skin_icon);
        titleView = itemView.findViewById(R.id.skin_title);
        checkView = itemView.findViewById(R.id.checkicon);
    }
}

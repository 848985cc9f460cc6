package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

/**
 * Holder of one app row (layout menu_item): the app icon and its label.
 */
public final class MenuItemHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public MenuItemHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_content);
    }
}

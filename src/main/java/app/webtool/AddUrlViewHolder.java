/*
 * Holds the add-link view of the list's add row, found once when the holder is created.
 */
package app.webtool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public final class AddUrlViewHolder extends RecyclerView.ViewHolder {
    public final View addView;

    public AddUrlViewHolder(View root) {
        super(root);
        this.addView = root.findViewById(R.id.add_url);
    }
}

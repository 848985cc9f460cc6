/*
 * Caches the three views of a shortcut cell, found once in ShortcutAdapter.onCreateViewHolder and
 * reused on every bind.
 */
package shortcuts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView contentView;
    public View parentView;

    public ShortcutViewHolder(View itemView) {
        super(itemView);
    }
}

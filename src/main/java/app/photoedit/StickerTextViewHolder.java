/*
 * Row holder for the sticker category text list. Both views start null and are filled in by
 * StickerTextAdapter.onCreateViewHolder.
 */
package app.photoedit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerTextViewHolder extends RecyclerView.ViewHolder {
    public View background;
    public TextView textView;

    public StickerTextViewHolder(View view) {
        super(view);
        this.textView = null;
        this.background = null;
    }
}

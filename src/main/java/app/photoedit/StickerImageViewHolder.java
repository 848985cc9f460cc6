/*
 * Row holder for the sticker image list. imageView starts null and is left for the creating code
 * to set.
 */
package app.photoedit;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public StickerImageViewHolder(View view) {
        super(view);
        this.imageView = null;
    }
}

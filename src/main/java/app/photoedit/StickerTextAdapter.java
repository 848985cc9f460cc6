/*
 * Feeds StickerItem category names into a RecyclerView of text rows. Each row gets the normal or
 * highlighted background color, and, when a listener is set, a click handler built with its
 * position. A row can be highlighted for a single bind by tagging its text view "ff", or row 0 can
 * be highlighted through highlightFirst.
 */
package app.photoedit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

import java.util.ArrayList;

import app.assist.ActionClickListener;

public final class StickerTextAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public LayoutInflater inflater;
    public StickerClickListener listener;
    public boolean highlightFirst;

    @Override
    public final int getItemCount() {
        // items must be set before the list is laid out, because a null list throws here.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerTextViewHolder stickerTextViewHolder = (StickerTextViewHolder) viewHolder;
        stickerTextViewHolder.textView.setText(((StickerItem) this.items.get(i)).typeName);
        // An "ff" tag gives one bind with the stronger highlight, 0x95 alpha against 0x65. The tag
        // is then cleared so the next bind of this view falls back to normal colors.
        if ("ff".equals(stickerTextViewHolder.textView.getTag())) {
            stickerTextViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            stickerTextViewHolder.background.setBackgroundColor(Color.parseColor("#95808A87"));
            stickerTextViewHolder.textView.setTag("");
        } else {
            stickerTextViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            stickerTextViewHolder.background.setBackgroundColor(Color.parseColor("#65808A87"));
            // Row 0 gets the highlight on every bind while highlightFirst is true, unless it was
            // just handled by the tag branch.
            if (i == 0 && this.highlightFirst) {
                stickerTextViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                stickerTextViewHolder.background.setBackgroundColor(Color.parseColor("#95808A87"));
            }
        }
        // Without a listener no click handler is attached. A recycled view keeps any handler set
        // by an earlier bind.
        if (this.listener != null) {
            stickerTextViewHolder.itemView.setOnClickListener(new ActionClickListener(this, stickerTextViewHolder, i, 3));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The parent is passed only for layout parameters, and the view is not attached, because
        // RecyclerView adds it itself.
        View viewInflate = this.inflater.inflate(R.layout.sticker_list_txtitem, parent, false);
        StickerTextViewHolder stickerTextViewHolder = new StickerTextViewHolder(viewInflate);
        stickerTextViewHolder.textView = (TextView) viewInflate.findViewById(R.id.stickertxt);
        stickerTextViewHolder.background = viewInflate.findViewById(R.id.stickerback);
        return stickerTextViewHolder;
    }
}

package app.dialog3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.recyclerview.holder.SelectItem;

import java.util.List;

import app.assist.ScreenUtils;
import viewholder.ItemCallback;

/**
 * Single-choice list for select dialogs and popups. Each row shows an item's title and, for
 * SelectItem rows, its checked state. A tap selects that row only, tells the item's own listener
 * and the adapter's listener, then runs onDone (which closes the dialog or popup).
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.Holder> {
    public final Context context;
    public final int layoutRes;
    public final List items;
    public final ItemCallback listener;
    public final boolean hasPadding;
    public final Runnable onDone;
    /** Row style the caller picked (23 popup rows, 24 dialog rows). */
    public final int style;

    public SelectAdapter(Context context, int layoutRes, List items, ItemCallback listener,
            boolean hasPadding, Runnable onDone, int style) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.listener = listener;
        this.hasPadding = hasPadding;
        this.onDone = onDone;
        this.style = style;
    }

    /** Selects the row at position, notifies the listeners and finishes the selection. */
    public static void selectItem(SelectAdapter adapter, int position) {
        if (position < 0 || position >= adapter.items.size()) return;
        for (int i = 0; i < adapter.items.size(); i++) {
            Object item = adapter.items.get(i);
            if (item instanceof SelectItem) {
                ((SelectItem) item).setSelected(i == position);
            }
        }
        adapter.notifyDataSetChanged();
        Object item = adapter.items.get(position);
        if (item instanceof SelectItem && ((SelectItem) item).getmSelectChangeListener() != null) {
            ((SelectItem) item).getmSelectChangeListener().onItemClick(position);
        }
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
        if (adapter.onDone != null) {
            adapter.onDone.run();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        if (hasPadding) {
            int pad = ScreenUtils.dpToPx(16.0f);
            view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        if (holder.title != null) {
            holder.title.setText(item instanceof SelectItem ? ((SelectItem) item).getmTitle() : String.valueOf(item));
        }
        if (holder.status != null) {
            boolean selected = item instanceof SelectItem && ((SelectItem) item).isSelected();
            holder.status.setImageResource(selected ? R.drawable.checked : R.drawable.checknot);
        }
        holder.itemView.setOnClickListener(v -> selectItem(this, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Row views: the title and the check mark. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView status;

        public Holder(View itemView) {
            super(itemView);
            View titleView = itemView.findViewById(R.id.select_title);
            if (titleView == null) titleView = itemView.findViewById(R.id.title);
            title = titleView instanceof TextView ? (TextView) titleView : null;
            status = itemView.findViewById(R.id.select_status);
        }
    }
}

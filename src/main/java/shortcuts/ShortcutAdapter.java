/*
 * Shows a shortcut list as grid cells, with an add cell appended while the list is below its
 * type's limit. Cells in range show an entry's icon and label, and the trailing cell shows the add
 * label and icon. The list is kept by reference, so ShortcutsFragment.refreshShortcuts can replace
 * its contents and notify.
 */
package shortcuts;

import app.shape.FuncHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ConfigEntry;
import com.talsarex.ui.window.floats.controlpanel.view.ColorPickerClickListener;

import java.util.List;

import app.calc.CalcErrorState;

public final class ShortcutAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given and refilled in place by refreshShortcuts.
     */
    public final List items;

    /**
     * The default 8 is replaced in the constructor by the FuncHelper limit for shortcutType.
     */
    public int maxCount = 8;

    public final Context context;

    public final LayoutInflater inflater;

    public final int shortcutType;

    public ShortcutAdapter(Context context,
                           List items,
                           int shortcutType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.shortcutType = shortcutType;
        this.maxCount = FuncHelper.getPlainInstance()
                .getMaxShortcutCount(context, shortcutType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        ShortcutViewHolder viewHolder = new ShortcutViewHolder(
                itemView = inflater.inflate(R.layout.menu_item, viewGroup, false));
        viewHolder.parentView = itemView.findViewById(R.id.parent);
        viewHolder.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        viewHolder.contentView = (TextView) itemView.findViewById(R.id.tv_content);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShortcutViewHolder holder = (ShortcutViewHolder) viewHolder;
        // A new kind-3 listener is made on every bind; the add cell passes position items.size().
        holder.parentView.setOnClickListener(
                new ColorPickerClickListener(this, position, 3));
        ImageView iconView = holder.iconView;
        TextView contentView = holder.contentView;
        CharSequence text;
        if (position < items.size()) {
            ConfigEntry item = (ConfigEntry) items.get(position);
            CalcErrorState.loadIcon(iconView, item.value);
            text = item.key;
        } else {
            text = context.getString(R.string.funccuts_add);
            CalcErrorState.loadIcon(iconView, R.drawable.folder_add);
        }

        // contentView is null when the layout lacks tv_content. An entry with a null key leaves a
        // recycled cell's previous text in place.
        if (contentView != null && text != null) {
            contentView.setText(text);
        }
    }

    /**
     * Example: 3 items with a limit of 8 give 4 cells. At 8 items the add cell is dropped and 8
     * cells show, and above the limit every item still shows.
     */
    @Override
    public int getItemCount() {
        // One extra slot for the "add" item while below the limit
        return items.size() + (items.size() < maxCount ? 1 : 0);
    }
}

package app.dispatch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dorrivex.AppSearchIndex;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ChatState;
import com.talsarex.data.bean.LaunchType;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the search tab's result grid. View type 0 is a type header (an entry with version 0
 * whose key is the type's label), 1 a result, 2 the footer that keeps the last rows clear of the
 * dialpad. A tap on a result opens it through SearchResultClickListener.
 */
public final class SearchResultsView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final PackageManager packageManager;
    public final WrapperAdapter wrapper;
    public final AppSearchIndex index;
    public List entries;
    public boolean showFooter;
    public int footerHeight;

    public SearchResultsView(Context context, ArrayList entries, WrapperAdapter wrapper, AppSearchIndex index) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.entries = entries != null ? new ArrayList(entries) : new ArrayList();
        this.wrapper = wrapper;
        this.index = index;
    }

    /** Height of the footer row, the dialpad's height, so the last results can scroll above it. */
    public final void setFooterHeight(int height) {
        if (footerHeight != height) {
            footerHeight = height;
            if (showFooter) {
                notifyItemChanged(entries.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return entries.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= entries.size()) {
            return 2;
        }
        Object item = entries.get(position);
        return item instanceof ChatState && ((ChatState) item).version == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 2) {
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
        } else if (viewType == 0) {
            view = inflater.inflate(R.layout.search_result_header, parent, false);
        } else {
            view = inflater.inflate(R.layout.search_result_item, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int type = getItemViewType(position);
        if (type == 2) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height != footerHeight) {
                lp.height = footerHeight;
                view.setLayoutParams(lp);
            }
            return;
        }
        ChatState item = (ChatState) entries.get(position);
        if (type == 0) {
            TextView title = view.findViewById(R.id.search_header_title);
            title.setText(item.key);
            if (item.mode != null && index != null) {
                title.setTextColor(index.typeColor(item.mode));
            }
            return;
        }
        TextView title = view.findViewById(R.id.search_item_title);
        ImageView icon = view.findViewById(R.id.search_item_icon);
        title.setText(item.key);
        icon.setImageDrawable(loadIcon(item));
        view.setOnClickListener(new SearchResultClickListener(this, item.label, item.tag));
        view.setOnLongClickListener(new PopupLongClickListener(this, item));
    }

    /** An app result shows its launcher icon; other results their own icon, or the app icon. */
    private Drawable loadIcon(ChatState item) {
        if (item.mode == LaunchType.APP && item.label != null) {
            try {
                return packageManager.getApplicationIcon(item.label);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        int res = item.icon != 0 ? item.icon : R.drawable.app_icon;
        return context.getDrawable(res);
    }
}

/*
 * Fills the mode and function selection dialogs from a flat list of TitleBean entries. An entry
 * with a non-null title becomes a full-width section header, and every other entry becomes an item
 * card. AitoAdapter.setupRecycler pairs this adapter with a six-column GridLayoutManager whose
 * span lookup calls getSpanSize. Taps on a card go to ColorPickerClickListener and long presses go
 * through ItemLongClickListener to the listener given at construction.
 */
package app.aito;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.UiTaskRunnable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.TitleBean;
import com.talsarex.ui.window.floats.controlpanel.view.ColorPickerClickListener;

import java.util.ArrayList;

import app.assist.PanelUtils;
import app.holders.FuncItemHolder;
import app.select.OnItemLongClickListener;
import app.titles.TitleHolder;

// 功能适配器（RecyclerView 适配器）
public final class FuncAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final OnItemLongClickListener listener;
    public RecyclerView recyclerView;

    public FuncAdapter(Context context, ArrayList aitoBeans, OnItemLongClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = aitoBeans;
        this.listener = listener;
    }

    // 获取当前项占用的列数
    public final int getSpanSize(int position) {
        // Six spans fill the whole row of the six-column grid, so each header sits on its own
        // line.
        if (getItemViewType(position) == 0) {  // title项占满一行
            return 6;
        } else {
            String name = ((TitleBean) items.get(position)).getName();
            // Only the item whose name equals the second entry of the aitodiyname array is four
            // columns wide; that leaves room for one two-column item beside it, while other rows
            // hold three items.
            String[] diyName = context.getResources().getStringArray(R.array.aitodiyname);
            String diyLaunchName = diyName[1];
            if (diyLaunchName.equals(name)) {// 该项固定占4格
                return 4;
            } else {
                return 2;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every entry is cast to TitleBean, and a non-null title is what marks a section header.
        if (((TitleBean) items.get(position)).getTitle() != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps a reference to the RecyclerView this adapter is attached to, in the public field.
        this.recyclerView = recyclerView;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同的视图类型加载不同的布局文件
        if (viewType == 0) {
            View titleView = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(titleView);
        } else {
            View view = inflater.inflate(R.layout.aito_func_item, parent, false);
            FuncItemHolder holder = new FuncItemHolder(view);
            holder.parent = view.findViewById(R.id.parent);
            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            ImageView checkView = (ImageView) view.findViewById(R.id.item_check);
            return holder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 根据不同的视图类型绑定数据
        final int viewType = getItemViewType(position);
        if (viewType == 0) {  // 绑定title
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleView.setText(((TitleBean) items.get(position)).getTitle());
        } else if (viewType == 1) {  // 绑定普通item
            FuncItemHolder funcHolder = (FuncItemHolder) holder;
            funcHolder.parent.setBackgroundResource(PanelUtils.randomBgDrawable());
            funcHolder.nameView.setText(((TitleBean) items.get(position)).getName());
            funcHolder.nameView.setSelected(true);
            // 设置点击事件监听器
            funcHolder.parent.setOnClickListener(new ColorPickerClickListener(this, position,2));
            // 设置长按事件监听器
            funcHolder.parent.setOnLongClickListener(new ItemLongClickListener(this, position));

            // Posting queues the task on the view's message queue, so it runs after binding
            // returns and not during it.
            funcHolder.itemView.post(new UiTaskRunnable(this,funcHolder.itemView,position,5));
        }
    }

}

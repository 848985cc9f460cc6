/*
 * Supplies the cells of one group's grid from a list of CutItem objects, with context and items
 * set directly by CutGroupAdapter before use. Each cell shows the item's title over its background
 * drawable, dims disabled items, and shows a check icon whose state comes from FuncMenuManager.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.clicks.FuncMenuManager;

import com.ralderel.talsarex.R;

import java.util.ArrayList;

/**
 * GridView 适配器（每个分组内的功能网格）
 */
public final class GridItemAdapter extends BaseAdapter {
    public FragmentActivity context;
    public ArrayList items;

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        Context ctx = this.context;
        // A recycled view with no tag is inflated afresh, so the holder is never missing.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(ctx, R.layout.item_gridview_sort, null);
            holder = new GridItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.grive_item_tv);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkicon);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        CutItem item = (CutItem) this.items.get(position);
        // The background is the item's iconRes, which buildGroup sets to a random drawable for
        // built-in items.
        convertView.setBackgroundResource(item.iconRes);
        holder.titleView.setText(item.title);
        // The selected state lets a marquee-ellipsized title scroll.
        holder.titleView.setSelected(true);
        if (item.enabled) {
            convertView.setAlpha(1.0f);
        } else {
            convertView.setAlpha(0.45f);
        }
        // The adapter doesn't override isEnabled, so taps on disabled cells still reach the grid's
        // item click listener, which reports the missing app.
        convertView.setEnabled(item.enabled);
        // 网格内的子项不拦截点击事件，由 GridView 的 OnItemClickListener 统一处理。
        convertView.setClickable(false);
        ImageView checkImg = holder.checkIcon;
        String url = item.url;
        // Hidden for disabled items; otherwise shown when folderEnabled is on or
        // containsClass(url) holds, and checked only in the second case.
        if (!item.enabled) {
            checkImg.setVisibility(4);
        } else if (FuncMenuManager.getInstance(ctx).folderEnabled || FuncMenuManager.getInstance(ctx).containsClass(url)) {
            checkImg.setVisibility(0);
            checkImg.setImageResource(FuncMenuManager.getInstance(ctx).containsClass(url) ? R.drawable.checked : R.drawable.checknot);
        } else {
            checkImg.setVisibility(4);
        }
        return convertView;
    }
}

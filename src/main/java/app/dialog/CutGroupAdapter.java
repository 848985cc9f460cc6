/*
 * Binds the groups list to an ExpandableListView whose group headers show an app icon and label,
 * with a grid of the group's items as each group's only child. Each time a child is bound, its
 * grid gets a new GridItemAdapter plus click and long-click listeners carrying the group position,
 * so they match the list as currently sorted. Headers of disabled groups are greyed out.
 * CutItemClickListener calls showEditDialog for items whose URL needs editable name and content
 * fields.
 */
package app.dialog;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.BlurDialog;
import app.dispatch.ClickDispatcher;
import app.dispatch3.DelegatingHandler;
import app.ui.ButtonClickListener;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.funccut.MyGridView;
import com.talsarex.ui.view.diy.ClearEditText;

import java.util.ArrayList;

public final class CutGroupAdapter extends BaseExpandableListAdapter {
    public final FragmentActivity context;
    /**
     * The same list object the fragment fills, never copied, so reloads there show up after
     * notifyDataSetChanged.
     */
    public final ArrayList groups;
    public final DelegatingHandler listener;
    /**
     * Title colours for expanded groups, picked by position modulo the array length.
     */
    public final int[] colors = {-434863, -25600, -8532669, -434863, -13323282, -7326054};

    /**
     * Rewritten by every getGroupView call, so it only refers to the most recently bound header.
     */
    public GroupViewHolder groupHolder;
    /**
     * Holds the most recently opened edit dialog, and each showEditDialog call replaces it.
     */
    public BlurDialog editDialog;

    public CutGroupAdapter(FragmentActivity context, ArrayList groups, DelegatingHandler listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * 显示自定义功能的编辑对话框（含名称、内容编辑框及确认/取消按钮）。
     */
    public static void showEditDialog(CutGroupAdapter adapter, String title, String url, String packageName) {
        adapter.editDialog = new BlurDialog(adapter.context, R.layout.add_functxt);
        adapter.editDialog.show();
        // 清除 FLAG_ALT_FOCUSABLE_IM，使编辑框可以弹出软键盘。
        adapter.editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 对话框显示时弹出软键盘。
        adapter.editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView nameLabel = (TextView) adapter.editDialog.findViewById(R.id.func_attent_name);
        // A null title keeps the layout's default label text.
        if (title != null) {
            nameLabel.setText(title);
        }
        ClearEditText nameInput = (ClearEditText) adapter.editDialog.findViewById(R.id.funcname);
        ClearEditText contentInput = (ClearEditText) adapter.editDialog.findViewById(R.id.funccontent);
        Button confirmBtn = (Button) adapter.editDialog.findViewById(R.id.EnsureBtn1);
        Button cancelBtn = (Button) adapter.editDialog.findViewById(R.id.EnsureBtn2);
        // The confirm listener gets both input fields plus the item's URL and package, so it reads
        // the typed values only when tapped.
        confirmBtn.setOnClickListener(new ButtonClickListener(adapter, nameInput, contentInput, url, packageName));
        cancelBtn.setOnClickListener(new ClickDispatcher(adapter, 5));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((CutGroup) this.groups.get(groupPosition)).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context ctx = this.context;
        GridViewHolder holder;
        // A recycled view with no tag is treated as new, so a holder is always present after this
        // block.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(ctx, R.layout.item_expandlistview_sort, null);
            holder = new GridViewHolder();
            holder.gridView = (MyGridView) convertView.findViewById(R.id.sort_gridview);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        CutGroup group = (CutGroup) this.groups.get(groupPosition);
        ArrayList items = group.items;

        // A new adapter on every bind points the grid at this group's items, so a recycled row
        // never shows another group's cells.
        GridItemAdapter newAdapter = new GridItemAdapter();
        newAdapter.context = this.context;
        newAdapter.items = items;
        holder.gridView.setAdapter(newAdapter);

        // The listeners capture groupPosition when the row is bound and look the group up again
        // when the cell is tapped.
        holder.gridView.setOnItemClickListener(new CutItemClickListener(this, groupPosition));
        holder.gridView.setOnItemLongClickListener(new CutItemLongClickListener(this, groupPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, the grid holding all its items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context ctx = this.context;
        this.groupHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(ctx, R.layout.sort_fragment_listview_group_item, null);
            this.groupHolder = new GroupViewHolder();
            this.groupHolder.iconView = (ImageView) convertView.findViewById(R.id.sort_icon_iv1);
            this.groupHolder.titleView = (TextView) convertView.findViewById(R.id.sort_tv1);
            this.groupHolder.checkIcon = (ImageView) convertView.findViewById(R.id.sort_iv1);
            this.groupHolder.divider = convertView.findViewById(R.id.view_sort_group_item);
            this.groupHolder.editView = convertView.findViewById(R.id.sort_edit);
            convertView.setTag(this.groupHolder);
        } else {
            this.groupHolder = (GroupViewHolder) convertView.getTag();
        }
        CutGroup group = (CutGroup) this.groups.get(groupPosition);
        // Failures while setting the icon or label are swallowed, so the row keeps whatever it
        // showed before.
        try {
            // The icon is the cached activity's app icon, else the installed package's icon by
            // name, else the default app icon, and the normal group never looks up a package.
            if (group.activityInfo != null) {
                this.groupHolder.iconView.setImageDrawable(ctx.getPackageManager().getApplicationIcon(group.activityInfo.applicationInfo));
            } else if (group.enabled && group.packageName != null && !"normalsoftcircle".equals(group.packageName)) {
                try {
                    this.groupHolder.iconView.setImageDrawable(ctx.getPackageManager().getApplicationIcon(group.packageName));
                } catch (Exception e) {
                    this.groupHolder.iconView.setImageResource(R.drawable.app_icon);
                }
            } else {
                this.groupHolder.iconView.setImageResource(R.drawable.app_icon);
            }
            this.groupHolder.titleView.setText(group.label);
        } catch (Exception e2) {
        }
        if (isExpanded) {
            // 8 is View.GONE, so an expanded header hides its divider and shows the 'on' mark.
            this.groupHolder.divider.setVisibility(8);
            this.groupHolder.checkIcon.setImageResource(R.mipmap.on);
            // For example, position 7 with six colours uses colors[1].
            this.groupHolder.titleView.setTextColor(this.colors[groupPosition % this.colors.length]);
        } else {
            // 0 is View.VISIBLE, and collapsed headers use a single fixed title colour.
            this.groupHolder.divider.setVisibility(0);
            this.groupHolder.checkIcon.setImageResource(R.mipmap.off);
            this.groupHolder.titleView.setTextColor(-6381922);
        }

        // 未安装应用置灰并降低透明度
        if (group.enabled) {
            // The enabled branch resets the filter and alpha, because a recycled row may still be
            // greyed from a disabled group.
            this.groupHolder.iconView.clearColorFilter();
            this.groupHolder.titleView.setAlpha(1.0f);
            this.groupHolder.iconView.setAlpha(1.0f);
        } else {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the icon greyscale.
            cm.setSaturation(0.0f);
            this.groupHolder.iconView.setColorFilter(new ColorMatrixColorFilter(cm));
            this.groupHolder.titleView.setAlpha(0.45f);
            this.groupHolder.iconView.setAlpha(0.45f);
        }
        convertView.setAlpha(1.0f);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever groups are reloaded or re-sorted.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

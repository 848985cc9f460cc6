/*
 * Handles taps on grid cells by reading the item from the adapter's current groups list at the
 * captured group index. A disabled item gets a toast naming the missing app. A URL with the marker
 * digit run opens the edit dialog. Any other item goes to FuncMenuManager.handleClick, and the
 * cell's check icon is then updated.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import app.clicks.FuncMenuManager;

import com.ralderel.talsarex.R;

import java.util.ArrayList;

public final class CutItemClickListener implements AdapterView.OnItemClickListener {

    public final CutGroupAdapter adapter;

    public final int groupIndex;

    public CutItemClickListener(CutGroupAdapter adapter, int groupIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int pos = this.groupIndex;
        CutGroupAdapter adapter = this.adapter;
        ArrayList groups = adapter.groups;
        Context ctx = adapter.context;

        try {
            CutGroup group = (CutGroup) groups.get(pos);
            CutItem item = (CutItem) group.items.get(position);

            if (!item.enabled) {
                String appName = group.label;
                // Items in the normal group name one of two brand strings, chosen by a substring
                // of the URL, instead of the group label.
                if ("normalsoftcircle".equals(item.packageName)) {
                    appName = item.url != null && item.url.contains("alipay") ? ctx.getString(R.string.brand_alipay) : ctx.getString(R.string.brand_wechat);
                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ctx, ctx.getString(R.string.cut_app_not_installed, appName), 0).show();
                return;
            }

            String url = item.url;
            String title2 = item.title;
            String cats = item.packageName;

            // URLs containing the digit run built here open the edit dialog instead of being
            // handled directly.
            if (!url.contains("" + 1 + "" + 2 + "" + 3 + "" + 4 + "" + 5 + "" + 6 + "" + 7 + "" + 8)) {
                FuncMenuManager.getInstance(ctx).handleClick(title2, url, cats, adapter.listener, false);
                // The check icon is redrawn in place from the state after handleClick, with the
                // same rule GridItemAdapter uses, without rebinding the grid.
                ImageView bgView = (ImageView) view.findViewById(R.id.checkicon);

                if (FuncMenuManager.getInstance(ctx).folderEnabled || FuncMenuManager.getInstance(ctx).containsClass(url)) {
                    bgView.setVisibility(0);
                    bgView.setImageResource(FuncMenuManager.getInstance(ctx).containsClass(url) ? R.drawable.checked : R.drawable.checknot);
                } else {
                    bgView.setVisibility(4);
                }
            } else {
                CutGroupAdapter.showEditDialog(adapter, title2, url, cats);
            }
        } catch (Exception e) {
            // On any failure the item's title is shown as a toast.
            Toast.makeText(ctx, ((CutItem) ((CutGroup) groups.get(pos)).items.get(position)).title, 0).show();
        }
    }
}

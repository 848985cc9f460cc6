/*
 * Handles a tap on one function cell. It passes the cell's label and key to the menu manager with
 * the adapter's callback, then updates the tapped icon's check state and redraws the captured
 * adapter row.
 */
package app.selveza;

import android.view.View;
import android.widget.ImageView;

import app.clicks.FuncMenuManager;

import java.util.HashMap;

public final class FuncItemClickListener implements View.OnClickListener {
    public final SelveZaAdapter adapter;
    public final HashMap itemData;
    public final String appKey;
    public final ImageView iconView;
    public final int position;

    public FuncItemClickListener(SelveZaAdapter adapter, HashMap itemData, String appKey, ImageView iconView, int position) {
        this.adapter = adapter;
        this.itemData = itemData;
        this.appKey = appKey;
        this.iconView = iconView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SelveZaAdapter adapter = this.adapter;
        // Only the label is taken from the map; the function itself is identified by appKey, given
        // at construction.
        String functionName = (String) itemData.get("appName");
        FuncMenuManager.getInstance(adapter.context).handleClick(
                functionName, appKey, null, adapter.itemCallback, false
        );
        adapter.setCheckStateForMap(iconView, appKey);
        adapter.notifyItemChanged(position);
    }
}

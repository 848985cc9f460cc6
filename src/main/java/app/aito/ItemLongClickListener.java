/*
 * Forwards a long press on a FuncAdapter item to the adapter's OnItemLongClickListener, passing
 * the TitleBean at the position captured when the card was bound.
 */
package app.aito;

import android.view.View;

import com.talsarex.data.bean.TitleBean;

import app.select.OnItemLongClickListener;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final FuncAdapter adapter;
    public final int position;

    public ItemLongClickListener(FuncAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        OnItemLongClickListener listener = adapter.listener;
        // Returns true to consume the press only when a listener is set; otherwise false lets the
        // view's default long-click handling run.
        if (listener != null) {
            listener.onItemLongClick((TitleBean) adapter.items.get(position));
            return true;
        }
        return false;
    }

}

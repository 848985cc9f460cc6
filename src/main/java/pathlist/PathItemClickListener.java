/*
 * Handles a tap on one entry of a path row by passing its path, title and type, with the adapter's
 * item callback, to the function menu manager. It then updates the entry's check mark by title and
 * asks the adapter to rebind the row at the stored position.
 */
package pathlist;

import android.view.View;
import android.widget.ImageView;

import app.clicks.FuncMenuManager;
import app.selveza.SelveZaAdapter;

public final class PathItemClickListener implements View.OnClickListener {
    public final SelveZaAdapter adapter;
    public final String path;
    public final String title;
    public final String type;
    public final ImageView check;
    public final int position;

    public PathItemClickListener(SelveZaAdapter adapter, String path, String title, String type, ImageView check, int position)
    {
        this.adapter = adapter;
        this.path = path;
        this.title = title;
        this.type = type;
        this.check = check;
        this.position = position;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        FuncMenuManager.getInstance(this.adapter.context).handleClick(this.path, this.title, this.type, this.adapter.itemCallback, false);
        this.adapter.setCheckStateForItem(this.check, this.title);
        this.adapter.notifyItemChanged(this.position);
        return;
    }

}

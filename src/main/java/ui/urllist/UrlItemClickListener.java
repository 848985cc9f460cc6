/*
 * Click handler for one item of a SelveZaAdapter list. It forwards key, url and funcName with the
 * adapter's item callback to FuncMenuManager.handleClick. It refreshes the check icon as a grid
 * cell in mode 0 and as an app row in every other mode.
 */
package ui.urllist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.FuncMenuManager;
import app.selveza.SelveZaAdapter;

public final class UrlItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter holder;

    public final String key;

    public final String url;

    public final String funcName;

    /**
     * The view whose check state is redrawn after the click is handled.
     */
    public final ImageView icon;

    public UrlItemClickListener(final RecyclerView.Adapter dataHolder, final String key,
                                final String url, final String funcName,
                                final ImageView imageView, final int mode) {
        // mode is assigned here even though its field is declared at the end of the class. Only 0
        // selects the grid refresh.
        this.mode = mode;
        this.holder = dataHolder;
        this.key = key;
        this.url = url;
        this.funcName = funcName;
        this.icon = imageView;

    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                final SelveZaAdapter adapter = (SelveZaAdapter) holder;
                // In both modes the holder must be a SelveZaAdapter. The click is handled first,
                // and only then is the icon's check state refreshed for this url.
                FuncMenuManager.getInstance(adapter.context).handleClick(key,
                        url, funcName, adapter.itemCallback, false);
                adapter.setCheckStateForGrid(icon, url);
                break;
            default:
                final SelveZaAdapter adapter2 = (SelveZaAdapter) holder;
                FuncMenuManager.getInstance(adapter2.context).handleClick(key,
                        url, funcName, adapter2.itemCallback, false);
                adapter2.setCheckStateForApp(icon, url);
                break;
        }
    }

    public final int mode;
}

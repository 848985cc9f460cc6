/*
 * Handles a tap on a link item. It loads the item's data as a URL in the adapter's WebView. For
 * any mode other than 0, it also clears the selection on entries whose index is 1 or 3, marks the
 * tapped item selected and redraws the whole list.
 */
package app.webtool;

import android.view.View;
import android.webkit.WebView;

import com.talsarex.ui.view.recyclerview.holder.SelectItem;

/** URL 项点击：在 WebView 中加载该项 URL；mode 非 0 时同时把选中状态移到该项 */
public final class LinkItemClickListener implements View.OnClickListener {
    public final WebToolLinksAdapter adapter;
    public final SelectItem item;
    public final int mode;

    public LinkItemClickListener(WebToolLinksAdapter adapter, SelectItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                WebView wv = adapter.webView;
                // Both branches skip the load when the WebView is absent or the item has no data.
                // In the default branch, selection still changes in that case.
                if (wv != null && item.getData() != null)
                    wv.loadUrl((String) item.getData());
                break;
            default:
                WebView webView = adapter.webView;
                if (webView != null && item.getData() != null)
                    webView.loadUrl((String) item.getData());
                for (IndexedItem entry : adapter.items) {
                    if ((entry.index == 1 || entry.index == 3) && entry.item != null)
                        entry.item.setSelected(false);
                }
                // This runs after the clearing loop, so the tapped item ends up selected even when
                // it is one of the entries just cleared.
                item.setSelected(true);
                adapter.notifyDataSetChanged();
        }
    }
}

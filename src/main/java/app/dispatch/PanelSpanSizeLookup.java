/*
 * Gives grid span sizes for three different adapters, chosen by kind, with source cast to match:
 * kind 0 reads a SearchLayout's adapter, kind 1 reads a WebToolLinksAdapter, and any other kind
 * delegates to FuncAdapter.
 */
package app.dispatch;

import androidx.recyclerview.widget.GridLayoutManager;

import app.aito.FuncAdapter;
import app.webtool.WebToolLinksAdapter;

public final class PanelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    
    public final int kind;
    public final Object source;

    public PanelSpanSizeLookup(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (kind) {
            case 0:
                SearchLayout layout = (SearchLayout)this.source;
                // View types 0 and 2 take 12 spans. Type 1 takes 3 spans when the adapter holds
                // more than 12 items and 4 otherwise, so 13 items give 3 and 12 items give 4.
                switch (layout.adapter.getItemViewType(position)) {
                    case 2:
                        return 12;
                    case 1:
                        return layout.adapter.getItemCount() > 12 ? 3 : 4;
                    case 0:
                        return 12;
                }
                // Any other view type gets span 0.
                return 0;
            case 1:
                WebToolLinksAdapter linksAdapter = (WebToolLinksAdapter)this.source;
                // The bounds check keeps getItemViewType from seeing out-of-range positions. Those
                // positions, and every type other than 3, take 1 span; type 3 takes 3.
                if (position >= 0 && position < linksAdapter.items.size()) {
                    int viewType = linksAdapter.getItemViewType(position);
                    if (viewType == 3) {
                        return 3;
                    }
                }
                return 1;
        }
        FuncAdapter funcAdapter = (FuncAdapter)this.source;
        return funcAdapter.getSpanSize(position);
    }
}

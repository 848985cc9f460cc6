/*
 * Shows MatchSpan category chips in a RecyclerView and can write their order back to the T9 search
 * index. items holds MatchSpan entries whose item is a LaunchType, and the stable ids come from
 * that ordinal. Each bound chip shows its keyword followed by start in parentheses, and a click
 * goes through ClickDispatcher2. applyCutOrder reads items in their current order and stores them
 * as the index's launch types. It then re-sorts the result items and refreshes the search list.
 */
package app.dispatch;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.LaunchType;
import com.talsarex.tools.search.view.T9TelephoneDialpadView;

import app.dorrivex.AppSearchIndex;
import app.dorrivex.ItemSource;
import app.dorrivex.MatchSpan;
import app.camera.ViewAnimator;
import app.calc.CalcErrorState;

import java.util.ArrayList;
import java.util.Collections;

public final class CutItemAdapter
extends RecyclerView.Adapter {
    /**
     * A raw list of MatchSpan. getItemId and onBindViewHolder cast each element, so any other type
     * fails at bind time.
     */
    public final ArrayList items = new ArrayList();

    public final EffectRenderer host;

    public CutItemAdapter(EffectRenderer host) {
        this.host = host;
        // Ids are LaunchType ordinals, so each type must appear at most once or RecyclerView sees
        // duplicate ids.
        this.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CateViewHolder cateViewHolder = (CateViewHolder)viewHolder;
        MatchSpan item = (MatchSpan)this.items.get(position);
        StringBuilder stringBuilder = new StringBuilder();
        // For example, keyword "Apps" with start 3 gives "Apps(3)", used as both the label and the
        // content description.
        String string2 = stringBuilder.append(item.keyword).append("(").append(item.start).append(")").toString();
        cateViewHolder.itemView.setBackgroundResource(R.drawable.blackcornerbg);
        // A start of 0 dims the chip to 25% opacity; any other value shows it fully opaque.
        cateViewHolder.itemView.setAlpha(item.start == 0? 0.25f : 1.0f);
        cateViewHolder.itemView.setContentDescription(string2);
        // end is used directly as a color int for the title text.
        cateViewHolder.cateTitle.setTextColor(item.end);
        CalcErrorState.bindText(cateViewHolder.cateTitle, string2, String.valueOf(item.start));
        cateViewHolder.itemView.setOnClickListener(new ClickDispatcher2(0, this, cateViewHolder));
    }

    /**
     * Writes the current item order back as the search index's type order, then re-sorts the recent items and
     * refreshes the search list.
     */
    public void applyCutOrder() {
        if (this.host == null) {
            return;
        }
        if (this.items.isEmpty()) {
            return;
        }
        ArrayList arrayList = new ArrayList(this.items.size());
        ArrayList spans = this.items;
        int size = spans.size();
        int index = 0;
        while (index < size) {
            Object span = spans.get(index);
            index++;
            arrayList.add(((MatchSpan) span).item);
        }
        T9TelephoneDialpadView t9TelephoneDialpadView = (T9TelephoneDialpadView)this.host.target;
        // The order is applied only with exactly five entries. Any other count leaves the index
        // untouched and refreshes nothing.
        if (t9TelephoneDialpadView.searchIndex != null && arrayList.size() == 5) {
            t9TelephoneDialpadView.searchIndex.launchTypes = (LaunchType[])arrayList.toArray(new LaunchType[0]);
            ItemSource itemSource = t9TelephoneDialpadView.itemSource;
            if (itemSource != null) {
                WrapperAdapter wrapper = (WrapperAdapter)itemSource;
                // Any exception in the refresh steps is swallowed. By then launchTypes has already
                // been replaced.
                try {
                    AppSearchIndex searchModel = ((SearchLayout)wrapper.target).searchModel;
                    ArrayList recentItems = searchModel.resultItems;
                    if (recentItems != null && !recentItems.isEmpty()) {
                        // Sorting a copy and then swapping the reference leaves the previous list
                        // unchanged for anyone still holding it.
                        ArrayList sorted = new ArrayList(recentItems);
                        Collections.sort(sorted, searchModel.defaultComparator);
                        searchModel.resultItems = sorted;
                    }
                    ((SearchLayout)wrapper.target).refreshAdapter(true);
                    ((SearchLayout)wrapper.target).list.scrollToPosition(0);
                    ViewAnimator animator = ((SearchLayout)wrapper.target).panel.dialpadAnimHelper;
                    if (animator != null) {
                        // Only flags the animator; nothing here runs the animation itself.
                        animator.needsRefresh = true;
                    }
                }
                catch (Exception exception) {
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int n) {
        return ((MatchSpan)this.items.get(n)).item.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        return new CateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cut_item_layout, viewGroup, false));
    }
}

/*
 * Adds spacing around list rows, with kind choosing the rule. Kind 0 puts 3dp above and below rows
 * of view type 2 or 4 and leaves the offsets of other rows unchanged. Any other kind keeps the
 * default offsets and adds an 8dp gap below every row.
 */
package app.webtool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.assist.ScreenUtils;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int kind;

    public SpacingItemDecoration(int kind) {
        this.kind = kind;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (this.kind) {
            case 0:
                // Despite its name, this holds the row's view type, not its adapter position.
                int position = parent.getChildViewHolder(view).getItemViewType();
                if (position == 2 || position == 4) {
                    outRect.top = ScreenUtils.dpToPx(3.0f);
                    outRect.bottom = ScreenUtils.dpToPx(3.0f);
                    break;
                }
                break;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = ScreenUtils.dpToPx(8.0f);
                break;
        }
    }
}

/*
 * Sets vertical offsets for list rows by adapter view type: type 0 rows get headerSpacing above at
 * position 0 and spacing above elsewhere, type 1 rows get spacing above and bottomSpacing below.
 * Any other view type leaves outRect unchanged, so such rows get no offset.
 */
package itemdecor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为RecyclerView的item设置间距
 */
public final class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * No constructor assigns these, so each stays 0 until set from outside.
     */
    public int headerSpacing;
    public int bottomSpacing;
    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        switch (parent.getAdapter().getItemViewType(position)) {
            case 0:
                if (position == 0) {
                    outRect.set(0, this.headerSpacing, 0, 0);
                } else {
                    outRect.set(0, this.spacing, 0, 0);
                }
                break;
            case 1:
                outRect.set(0, this.spacing, 0, this.bottomSpacing);
                break;
        }
        return;
    }

}

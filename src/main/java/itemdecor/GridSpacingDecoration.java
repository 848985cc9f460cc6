package itemdecor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.assist.ScreenUtils;

/**
 * 为RecyclerView的item设置间距
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int vspacing;
    public final boolean flag;

    /**
     * @param flag true: spread the three columns over the full RecyclerView width;
     *             false: lay them out within a fixed 308dp width
     */
    public GridSpacingDecoration(int spacing, int vspacing, boolean flag)
    {
        this.spacing = spacing;
        this.vspacing = vspacing;
        this.flag = flag;
        return;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // The grid is assumed three columns wide, with columns counted from the first adapter
        // position.
        int column = (position % 3);
        if (!this.flag) {
            // Each column gets 2*half/3 of horizontal padding in total. For example, 924px with
            // spacing 240 gives free 204 and half 102. Column 0 then gets 0/68, column 1 gets 34/34
            // and column 2 gets 68/0.
            float free = (ScreenUtils.dpToPx(308.0F) - (((float) this.spacing) * 3));
            float half = (free / 2);
            outRect.left = ((int) ((((float) column) * half) / 3));
            outRect.right = ((int) (half - ((((float) (column + 1)) * half) / 3)));
            // In this mode every row after the first gets vspacing above. The full-width mode
            // instead adds it only above the first row.
            if (position >= 3) {
                outRect.top = this.vspacing;
            }
            outRect.bottom = this.vspacing;
        } else {
            // The leftover width is split into four equal gaps, two at the edges and two between
            // columns. For example, width 1080 and spacing 300 give gap 45. The left/right offsets
            // are then 45/15, 30/30 and 15/45, so every gap is 45.
            int gap = ((int) ((((float) parent.getWidth()) - (((float) this.spacing) * 3)) / 4));
            outRect.left = (gap - ((column * gap) / 3));
            outRect.right = (((column + 1) * gap) / 3);
            if (position < 3) {
                outRect.top = this.vspacing;
            }
            outRect.bottom = this.vspacing;
        }
        return;
    }

}

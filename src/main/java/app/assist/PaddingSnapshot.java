/*
 * Records a view's four padding values when it is constructed. The fields are final, so later
 * padding changes on the view do not show up here.
 */
package app.assist;

import android.view.View;

/** 捕获原始 padding 快照 */
public final class PaddingSnapshot {
    public final int left, top, right, bottom;

    public PaddingSnapshot(View v) {
        left = v.getPaddingLeft();
        top = v.getPaddingTop();
        right = v.getPaddingRight();
        bottom = v.getPaddingBottom();
    }
}

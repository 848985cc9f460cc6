/*
 * A RelativeLayout that adds no behaviour beyond its context constructor.
 */
package app.floatmenu;

import android.content.Context;
import android.widget.RelativeLayout;

public final class RelativeContainerView extends RelativeLayout {
    public RelativeContainerView(Context context) {
        super(context);
    }
}

/*
 * A RelativeLayout that only carries state; its constructor assigns nothing, and FolderView fills
 * the table, handler, interpolator, colour and theme fields after creating it.
 */
package app.floatmenu;

import app.dispatch.DispatchHandler;

import android.content.Context;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public final class OpenedFolderView extends RelativeLayout {
    public TableLayout openedTable;
    public DispatchHandler callback;
    public PathInterpolator interpolator;
    public int backColor;
    public boolean darkTheme;

    public OpenedFolderView(Context context) {
        super(context);
    }
}

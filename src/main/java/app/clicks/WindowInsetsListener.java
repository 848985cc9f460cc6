/*
 * Inset listener that pads a view so its content clears the system bars and display cutout, never
 * going below the padding captured at construction. It also passes the bottom inset on to an
 * optional second view. The SelectApp argument is not kept.
 */
package app.clicks;

import android.view.View;

import androidx.activity.UiTaskRunnable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talsarex.features.selectfunc.SelectApp;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final int paddingLeft;

    public final int paddingTop;

    public final int paddingRight;

    public final int paddingBottom;

    public final View view;

    public WindowInsetsListener(
            SelectApp app, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, View view) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int flags = SelectApp.NONE;
        androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Left, top and right each take the larger of the stored padding and the inset, so
        // paddingTop 16 with a 63 px status bar gives 63; the bottom always keeps the stored
        // value.
        view.setPadding(
                Math.max(this.paddingLeft, systemBars.left),
                Math.max(this.paddingTop, systemBars.top),
                Math.max(this.paddingRight, systemBars.right),
                this.paddingBottom);
        // the second view, when given, receives systemBars.bottom through a posted UiTaskRunnable task on a later
        // frame
        if (this.view != null) {
            this.view.post(new UiTaskRunnable(this.view, view, systemBars.bottom, 3));
        }
        // Returning the insets unconsumed lets child views still see them.
        return insets;
    }
}

/*
 * Animation listener that swaps the floating edge window around an animation. At start it removes
 * the current edge window. At end, if FloatWindowManager holds no edge window, it creates a
 * FuncTextLayout and adds it through the WindowManager at the stored position and width, then
 * plays its entry animation. The window and its layout params live in FloatWindowManager's static
 * fields, so they are shared with every other user of that manager.
 */
package app.garsarix;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;

import app.assist.ScreenUtils;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.floatmenu.FuncTextLayout;

public final class OverlayShowListener implements Animation.AnimationListener {

    /**
     * Position and width given at construction and applied when the window is added; the window is
     * placed above y by dpToPx(35).
     */
    public final int x;
    public final int y;
    public final int width;
    public final FunctionDragLayout owner;

    public OverlayShowListener(final FunctionDragLayout owner, int x, int y, int width) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.width = width;

    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {

        Context context = this.owner.getContext();
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        // 如果浮动窗口不存在则创建一个
        if (FloatWindowManager.edgeWindow == null) {
            FloatWindowManager.edgeWindow = new FuncTextLayout(context);
            // The params are built once and cached. Type, format, flags, gravity and height are
            // fixed on first creation, while width, x and y are refreshed for each new window.
            if (FloatWindowManager.edgeParams == null) {
                FloatWindowManager.edgeParams = new WindowManager.LayoutParams();
                FloatWindowManager.edgeParams.type = FloatWindowManager.getWindowType();
                FloatWindowManager.edgeParams.format = PixelFormat.RGBA_8888;
                FloatWindowManager.edgeParams.flags = FloatWindowManager.getWindowFlags();
                FloatWindowManager.applySystemUiFlags(FloatWindowManager.edgeParams);
                // LEFT|TOP gravity makes x and y offsets from the top-left corner of the screen.
                FloatWindowManager.edgeParams.gravity = Gravity.LEFT | Gravity.TOP;
                FloatWindowManager.edgeParams.height = FloatMenuView.viewHeight / 2;
            }
            FloatWindowManager.edgeParams.width = width;
            FloatWindowManager.edgeParams.x = x;
            FloatWindowManager.edgeParams.y = y - ScreenUtils.dpToPx(35.0F);
            windowManager.addView(FloatWindowManager.edgeWindow, FloatWindowManager.edgeParams);
            // Runs after addView, so the entry animation plays on a view that is already attached.
            FloatWindowManager.edgeWindow.playEntryAnimation(false);

        }
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
        // Runs before the end callback, which then creates and adds a window only if
        // FloatWindowManager.edgeWindow is null.
        FloatWindowManager.removeEdgeWindow(owner.getContext());
    }

}

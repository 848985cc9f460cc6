/*
 * A full-width floating panel window that slides in from the left and follows finger drags passed
 * in through beginExternalDrag, moveExternalDrag and endExternalDrag. On release it animates to x
 * 0 or to x -321 dp. Each drag step records the motion in dragTracker and velocityHelper, damps x
 * beyond the collapsed width and moves barWindow in step. While more than a third of its width is
 * on screen it clears NOT_FOCUSABLE and LAYOUT_NO_LIMITS; otherwise it sets them. onResume and
 * onPause move it in and out and pass the lifecycle to a view that implements FloatLifecycle.
 */
package com.talsarex.ui.window.floats.controlpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.window.floats.controlpanel.view.ControlPanelLayout;

import app.assist.ScreenUtils;
import app.core.TalsaRexUtils;
import app.dispatch.ViewTouchDispatcher;
import app.welbetix.BaseFloatWindow;
import app.floatmenu.FloatWindowManager;
import app.handler.TaskRunnable;
import app.ui.anim.MultiAnimatorListener;

import app.panel.FloatLifecycle;

import panel.BuiltinSkin;
import floatwindow.anim.PanelEndAdapter;

import motion.DragTracker;
import motion.PointFEvaluator;
import motion.SearchOrderComparator;

public class FloatControlPanelWindow extends BaseFloatWindow implements BuiltinSkin {
    public FloatControlBarWindow barWindow;
    public SearchOrderComparator velocityHelper;
    public DragTracker dragTracker;
    /**
     * Holds the last animator built by goToEdge, so cancelEdgeAni can stop it when a new drag
     * begins.
     */
    public ValueAnimator edgeAnimator = null;

    public final OvershootInterpolator interpolator = new OvershootInterpolator(1f);

    /**
     * Set by beginExternalDrag, which also stores the DOWN time in dragStartTime; endExternalDrag
     * clears both.
     */
    public boolean dragging = false;
    public long dragStartTime = 0;

    public boolean pendingReset = false;


    public FloatControlPanelWindow(Context context) {
        super(context);
    }

    /**
     * Walks the view tree and refreshes every blur layout in it.
     */
    public static void refreshBlurViews(View view) {
        // Depth first: a node is refreshed before its children, and a BlurLinearLayout that is
        // also a ViewGroup gets both.
        if (view instanceof BlurLinearLayout) {
            ((BlurLinearLayout) view).refreshBlur();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshBlurViews(group.getChildAt(i));
            }
        }
    }


    public boolean isExpand() {
        // The visible part is x + width, so this tests for more than a third on screen. At 1080 px
        // wide, x -700 counts as expanded, and the edge target -963 at density 3 does not.
        return mWindowParams.x + mWindowParams.width > mWindowParams.width / 3;
    }


    @Override
    public void onResume() {
        // x 0 puts the panel fully in, so resetParamsInput below takes the input branch. The
        // posted TaskRunnable runs later on the view's thread.
        mWindowParams.x = 0;
        resetParamsInput();
        if(null != mFloatView) {
            mFloatView.post(new TaskRunnable(this, 9));
        }
        if(null != mFloatView && (mFloatView instanceof FloatLifecycle)) {
            ((FloatLifecycle) mFloatView).onResume();
        }
        Log.i("FloatControlPanelWindow", "onResume");
    }

    @Override
    public void onPause() {
        // The hidden x is set first, so resetParamsInput sees it out of range and sets the
        // no-input flags.
        resetParamsX();
        resetParamsInput();
        if(null != mFloatView && (mFloatView instanceof FloatLifecycle)) {
            ((FloatLifecycle) mFloatView).onPause();
        }
        Log.i("FloatControlPanelWindow", "onPause");
    }

    @Override
    public void destroy() {
        if(null != mFloatView && (mFloatView instanceof FloatLifecycle)) {
            try {
                ((FloatLifecycle) mFloatView).destroy();
            }catch (Throwable t){

            }
        }
        Log.i("FloatControlPanelWindow", "destroy");
    }

    @Override
    public void initData() {
        velocityHelper = new SearchOrderComparator(mContext);
        dragTracker = new DragTracker(mContext);
        mFloatView.setOnTouchListener(new ViewTouchDispatcher(this, 7));
    }

    @Override
    public void initFloatView() {
        ControlPanelLayout controlPanelLayout = new ControlPanelLayout(mContext, R.layout.float_control_decor);
        mFloatView = controlPanelLayout;
        controlPanelLayout.setPanelDragHost(this);
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();

        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // resetParamsX uses this width right after to place the panel fully off screen.
        mWindowParams.width = ScreenUtils.screenWidth;

        resetParamsX();
    }
    
    public void resetParamsX() {
        // Example at density 3 and 1080 px: -1080 - 36 = -1116, so the right edge sits 36 px left
        // of the screen.
        mWindowParams.x = -mWindowParams.width - ScreenUtils.dpToPxRounded(12.0f);
    }


    @Override
    public void updateViewLayoutByWms() {
        // keep the panel below the status bar while it is laid out in screen
        if(hasWindowFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) ) {
            mWindowParams.y = ScreenUtils.getStatusBarHeight();
        }
        super.updateViewLayoutByWms();
    }

    public void goToEdgeByControlBar(int x) {
        // Follows the bar only while x is below the expanded width. The panel x is the bar x minus
        // 321 dp, the inverse of updateViewPositionByControlPanel.
        if(x < Math.min(ScreenUtils.dpToPxRounded(375.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0f))) {
            mWindowParams.x = x - ScreenUtils.dpToPxRounded(321.0f);
            updateViewLayoutByWms();
        }
    }

    public void updateViewPositionByControlBar(int x) {
        int minWidth = Math.min(ScreenUtils.dpToPxRounded(320.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0f));
        int maxWidth = Math.min(ScreenUtils.dpToPxRounded(375.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0f));

        // beyond the collapsed width the movement is damped toward the expanded width
        if(maxWidth != minWidth && x > minWidth) {
            // Example at density 3 and 1080 px: min 960, max 1008. An x of 1020 becomes 60 * 48 /
            // 120 + 960 = 984, which gives panel x 21.
            x = (x - minWidth) * (maxWidth - minWidth) / (ScreenUtils.screenWidth - minWidth) + minWidth;
        }else {
            x = Math.min(x, minWidth);
        }
        mWindowParams.x = x - ScreenUtils.dpToPxRounded(321.0f);

        updateViewLayoutByWms();
    }

    public void cancelEdgeAni() {
        if (null != edgeAnimator && edgeAnimator.isRunning()) {
            edgeAnimator.cancel();
        }
    }


    @Override
    public int getWindowsFlags() {
        return IS_HONEYCOMB ? 50333224 : 33556008;
    }

    @Override
    public void configurationChanged(boolean isLand) {
        Log.i("configurationChanged", "DisplayUtil.sScreenLeft = " + ScreenUtils.insetLeft + " DisplayUtil.sScreenRight = " + ScreenUtils.insetRight + " DisplayUtil.sScreenTop = " + ScreenUtils.insetTop + " DisplayUtil.sScreenBottom = " + ScreenUtils.insetBottom);

        if (isLand) {
            // Width follows the new screen width, and a panel with x below 0 is moved again to the
            // hidden x for that width; x 0 is kept.
            mWindowParams.width = ScreenUtils.screenWidth;
            //校准x坐标
            if (mWindowParams.x < 0) {
                resetParamsX();
            }

            updateViewLayoutByWms();
        }

        Log.i("configurationChanged", "mWindowParams.x = " + mWindowParams.x + " mWindowParams.width = " + mWindowParams.width + " mWindowParams.height = " + mWindowParams.height);
    }

    public void tryGotoEdge(long duration) {
        // A collapsed panel always takes the prediction path of goToEdge(0); only an expanded one
        // uses the given duration.
        if (isExpand()) {
            Log.i("ACTION_UP", "tryGotoEdge" + duration);
            goToEdge(duration);
        }else{
            goToEdge(0);
        }
    }
    public void goToEdge(long duration) {
        // With duration 0, the bar position wx + 321 dp plus the offset computeDelta derives from
        // v.velocityX decides the side. At 200 dp or more the panel opens to 0, otherwise it goes
        // to -321 dp. Example at density 3: wx -500 gives 463, so an offset of at least 137 opens
        // it.
        int wx = mWindowParams.x;
        int wy = mWindowParams.y;
        // true: the panel stays fully expanded, false: it slides back off screen
        boolean expand_ctl_panel = false;
        int target;
        if (duration == 0) {
            SearchOrderComparator v = velocityHelper;
            int x = wx + ScreenUtils.dpToPxRounded(321.0f);
            int y = wy;
            int velocityX = ScreenUtils.dpToPxRounded(200.0f);
            int d = 900;
            int tx = v.computeDelta(d, v.velocityX, d);
            int ty = v.computeDelta(d, v.velocityY, d);
            x += tx;
            y += ty;
            // The predicted y is only written into v.params.y; the animation keeps wy.
            v.params.y = y;
            expand_ctl_panel = (x >= velocityX);
        }

        target = expand_ctl_panel ? 0 : -ScreenUtils.dpToPxRounded(321.0f);

        final PointF start = new PointF(wx, wy);
        final PointF end = new PointF(target, wy);

        // fixDuration goes to PointFEvaluator and duration to the animator. For a zero request
        // both become 900 ms, except that a distance under 2 dp runs for 2 ms.
        long fixDuration = duration;
        if (fixDuration == 0) {
            fixDuration = 900;
            // almost at the target already: finish nearly at once
            boolean rf = Math.abs(end.x - start.x) < ScreenUtils.dpToPxRounded(2.0f);
            if (rf) {
                duration = 2;
            } else {
                duration = 900;
            }
        }
        edgeAnimator = ValueAnimator.ofObject(new PointFEvaluator(interpolator, fixDuration), start, end);
        edgeAnimator.setDuration(duration);
        edgeAnimator.addUpdateListener(new MultiAnimatorListener(this, 6));
        // PanelEndAdapter is given this window and the chosen side.
        edgeAnimator.addListener(new PanelEndAdapter(this, expand_ctl_panel));

        edgeAnimator.start();
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show; beginExternalDrag repeats the lookup while the field is
        // still null.
        barWindow = (FloatControlBarWindow) FloatWindowManager.getWindow(FloatControlBarWindow.class);
    }

    @Override
    public void beginExternalDrag(long sent, long deliver, float localX, float localY, float rawX, float rawY) {
        if (null == barWindow) {
            barWindow = (FloatControlBarWindow) FloatWindowManager.getWindow(FloatControlBarWindow.class);
        }

        // Running edge animations of both windows are stopped first so they stop updating during
        // the drag, and the no-input flags are set for the drag.
        cancelEdgeAni();
        mFloatView.clearFocus();
        if (null != barWindow) {
            barWindow.cancelEdgeAni();
        }
        resetParamsWithOutInput();

        WindowManager.LayoutParams wp = mWindowParams;
        // rX and rY are the touch point relative to the window's x and y, passed with the local
        // point as the DOWN event. The DOWN time is recorded as both sent and deliver.
        float rX = localX - wp.x;
        float rY = localY - wp.y;

        dragTracker.update(rX, rY, localX, localY, MotionEvent.ACTION_DOWN);
        velocityHelper.recordEvent(sent, sent, MotionEvent.ACTION_DOWN, localX, localY);
        dragging = true;
        dragStartTime = sent;
    }

    @Override
    public void moveExternalDrag(long sent, long deliver, float localX, float localY) {
        // Moves pass zero offsets; updateDragPosition then reads the tracker's current and start
        // x.
        dragTracker.update(0, 0, localX, localY, MotionEvent.ACTION_MOVE);
        velocityHelper.recordEvent(sent, deliver, MotionEvent.ACTION_MOVE, localX, localY);
        updateDragPosition();
    }

    @Override
    public void endExternalDrag(long sent, long deliver, float localX, float localY, boolean cancelled) {
        int action = cancelled ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;
        dragTracker.update(0, 0, localX, localY, action);
        velocityHelper.recordEvent(sent, deliver, action, localX, localY);

        // Drag state is cleared before finishDrag, which picks the end position and then releases
        // the velocity tracker.
        dragging = false;
        dragStartTime = 0;

        finishDrag(localX, localY, cancelled);
    }

    public void resetParamsInput() {
        WindowManager.LayoutParams rp = mWindowParams;
        // Same test as isExpand. Clearing FLAG_NOT_FOCUSABLE lets the window take key focus;
        // setting it leaves focus to the windows behind.
        if(rp.x + rp.width> rp.width / 3) {
            resetParamsWithInput();
        }else {
            resetParamsWithOutInput();
        }
    }
    public void resetParamsWithInput() {
        mWindowParams.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        TalsaRexUtils.logCallTrace(TAG + "resetParamsWithInput");
        updateViewLayoutByWms();
    }
    public void resetParamsWithOutInput() {
        mWindowParams.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        TalsaRexUtils.logCallTrace(TAG + "resetParamsWithOutInput");
        updateViewLayoutByWms();
    }

    public final void updateDragPosition() {
        float currentX = dragTracker.currentX;//手指触摸在ctl panel上的位置
        float downX = dragTracker.startX;
        // The finger's x offset since the drag started, used directly as the new window x before
        // damping.
        int dragWidth = (int) (currentX - downX);
        int minWidth = Math.min(ScreenUtils.dpToPxRounded(320.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0f));
        int maxWidth = Math.min(ScreenUtils.dpToPxRounded(375.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0f));

        // Both limits are shifted into panel x, so the damping matches
        // updateViewPositionByControlBar. Example at density 3 and 1080 px: min becomes -3 and max
        // 45. A drag of 100 gives 103 * 48 / 120 - 3 = 38.
        minWidth = minWidth- ScreenUtils.dpToPxRounded(321.0f);
        maxWidth = maxWidth- ScreenUtils.dpToPxRounded(321.0f);

        // beyond the collapsed position the movement is damped toward the expanded position
        if(maxWidth != minWidth && dragWidth > minWidth) {
            dragWidth = (dragWidth - minWidth) * (maxWidth - minWidth) / (ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(321.0f) - minWidth) + minWidth;
        } else {
            dragWidth = Math.min(dragWidth, minWidth);
        }
        mWindowParams.x = dragWidth;
        updateViewLayoutByWms();

        // The bar window is moved after this window, using the new x.
        if(null != barWindow) {
            barWindow.updateViewPositionByControlPanel(mWindowParams.x);
        }
    }

    public final void finishDrag(float localX, float localY, boolean cancelled) {
        // Cancelled releases and real drags both use goToEdge(0) with its prediction; a tap uses
        // tryGotoEdge(500).
        if(cancelled) {
            goToEdge(0);
        }else {
            float downX = dragTracker.downX;
            float downY = dragTracker.downY;
            float touchSlop = dragTracker.touchSlop;

            // moved beyond the touch slop counts as a drag, otherwise as a tap
            boolean rf = (Math.abs(downX - localX) > touchSlop || Math.abs(downY - localY) > touchSlop);
            if (rf) {
                goToEdge(0);
            }else {
                tryGotoEdge(500L);
            }
        }


        // Runs after goToEdge has read the velocities, so the prediction uses this drag. The
        // tracker is then released and the velocities zeroed for the next drag.
        SearchOrderComparator vt = velocityHelper;
        if (null != vt.tracker) {
            vt.tracker.clear();
            vt.tracker.recycle();
            vt.tracker = null;
        }
        vt.velocityX = vt.velocityY = 0;
    }
}

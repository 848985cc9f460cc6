/*
 * Implements a floating ball overlay that the user drags, flings and taps. Touch events move the
 * shared window parameters in FloatWindowManager.lunchParams and feed a VelocityTracker, whose
 * speeds go into the TrackingManager singleton. On release the view does one of three things: it
 * opens a function when the ball is dropped on a drag slot, flings the ball along a computed path
 * that ends at a resting point, or, on a short tap, opens the menu panel in a layout picked from
 * the ball's position. Static bounds and sizes are shared with other classes and are refreshed
 * through updateEdgeBounds. An optional EffectController skin renderer mirrors the position,
 * velocity and touch state.
 */
package app.floatmenu;

import static app.floatmenu.FloatWindowManager.lunchParams;

import app.dispatch.DispatchHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;


import app.assist.ActionUtils;
import app.assist.ScreenUtils;
import app.core.TalsaRexUtils;
import app.garsarix.ElementController;
import app.garsarix.FunctionDragLayout;
import app.garsarix.OverlayShowListener;
import app.floatwindow.FloatWindowHolder;
import app.keys.KeyUtils;
import app.panda.EffectController;
import app.panda.FeatureData;
import app.panda.FeatureEvent;
import app.panda.FeatureLayer;
import app.panda.GridSpec;
import app.panel.AppContext;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.tracking.TrackingManager;
import app.tracking.TrackingPath;
import app.ui.anim.MultiAnimatorListener;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

public final class FloatMenuView extends RelativeLayout {
    /**
     * Running fling or return animation. A touch down cancels it so the finger takes over, and
     * goToEdge replaces the reference with a new animator.
     */
    public ValueAnimator positionAnimator = null;
    /**
     * When true, flings and edge-inset changes snap the ball to the nearest side of edgeBounds.
     * When false the ball may stop anywhere inside the screen.
     */
    public static boolean adsorbEnabled = true;
    public final WindowManager windowManager;
    public final View contentView;
    public int anchorX = 0;
    public int anchorY = 0;
    /**
     * The y position that collapseToTop records before it animates the window up to 0.
     */
    public int savedY = 200;
    /**
     * Where inside the view the finger went down. Each move subtracts it from the raw coordinates
     * so the grabbed point stays under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    public int dragTargetIndex = 0;
    /**
     * These are set only on ACTION_DOWN, so they hold the press position. downRawX and downRawY
     * are overwritten by every move with the latest position, and isMovedBeyondSlop compares the
     * two pairs.
     */
    public float lastRawX;
    public float lastRawY;
    public float downRawX;
    public float downRawY;
    /**
     * Time of the previous release. A release within 300 ms of it is not treated as a tap.
     */
    public Long lastTouchTime;
    /**
     * Both start at 0, so on the first release the time since the previous release equals the
     * current clock value, far above 300 ms.
     */
    public Long downTime = lastTouchTime = 0L;
    public final Handler handler = new Handler();
    /**
     * Step of the two-stage quickfunc mode 2. On step 1 a press shows the drag slot view; on step
     * 2 it starts the drag timer instead.
     */
    public static int quickFuncStep = 1;
    public int dragStep = 1;
    /**
     * When false, the next release is consumed without tap handling and the flag goes back to
     * true.
     */
    public boolean ignoreNext = true;
    /**
     * Set while collapseToTop runs. onTouchEvent ignores every event while it is true.
     */
    public boolean hiding = false;
    /**
     * Taken from the inflated layout's params in the constructor and shared statically. Every
     * bound and center computation reads them.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Mirrors the "fixposition" setting. When set, drags, goToEdge and setEdgeInset leave the ball
     * where it is.
     */
    public static boolean fixPosition;
    public static boolean edgeHidden = true;
    /**
     * Range of window positions that keeps the ball clear of the status bar, the side insets and
     * the bottom inset; used as the snapping target.
     */
    public static final android.graphics.RectF edgeBounds = new android.graphics.RectF();
    /**
     * Range of window positions that keeps the whole view on screen; used for clamping during a
     * drag and for fling predictions.
     */
    public static final android.graphics.RectF screenBounds = new android.graphics.RectF();
    /**
     * Extra horizontal margin from the screen sides. The larger of this and the system inset sets
     * each side of edgeBounds.
     */
    public static int edgeInset = 0;
    public static boolean edgeFlag;
    // Set when a show of the ball is requested while none is present.
    public static boolean ballRequested;
    // The ball's distance to the right and bottom of the screen bounds when it is shown.
    public int distanceRight;
    public int distanceBottom;
    /**
     * Mirrors the "operation" setting. When set, dropping the ball on a drag slot is followed by a
     * delayed zoom-in.
     */
    public static boolean operationMode;

    /**
     * Applies a new side margin and, unless snapping is off or the position is fixed, moves the
     * ball to that margin on whichever half it is on. On a 1080-pixel-wide screen, a ball at x 300
     * goes to x = inset and one at x 700 goes to edgeBounds.right.
     */
    public final void setEdgeInset(int inset) {
        edgeInset = inset;
        // The bounds must be recomputed first, because the right-side target below is read from
        // edgeBounds.
        updateEdgeBounds(false);
        if (!adsorbEnabled || fixPosition) return;
        if (lunchParams.x < ScreenUtils.screenWidth / 2) {
            lunchParams.x = inset;
        } else {
            lunchParams.x = (int) edgeBounds.right;
        }
        updateWindowLayout();
    }

    /**
     * Recomputes both static rectangles from screen size, insets and view size; with animate set
     * it then flings the ball to an edge. Example: a 1080 x 2400 screen, a 150-pixel view, no side
     * insets, a zero edge inset and a 100-pixel bottom inset give edgeBounds right 930 and bottom
     * 2150, while screenBounds spans 0..930 by 0..2250.
     */
    public final void updateEdgeBounds(boolean animate) {
        edgeBounds.set(
                Math.max(edgeInset, ScreenUtils.insetLeft),
                ScreenUtils.getStatusBarHeight(),
                ScreenUtils.screenWidth - viewWidth - Math.max(edgeInset, ScreenUtils.insetRight),
                ScreenUtils.screenHeight - viewHeight - ScreenUtils.insetBottom
        );
        screenBounds.set(
                0f,
                0f,
                ScreenUtils.screenWidth - viewWidth,
                ScreenUtils.screenHeight - viewHeight
        );
        if (animate) {
            goToEdge(true);
        }
    }
    /**
     * Scale-and-fade set built by startScaleAnimation. Touch down and dragging past the slop
     * cancel it and clear this reference.
     */
    public AnimationSet currentAnimationSet = null;
    public ScaleAnimation tempScale = null;
    /**
     * Holds one reusable rectangle that onLayout resizes to cover the whole view.
     */
    public final ArrayList<Rect> exclusionRects = new ArrayList<Rect>(Arrays.asList(new Rect()));
    /**
     * Press feedback animations, all scaling around the view center (pivot type 1 is relative to
     * self, at 0.5). Shrink goes from full size to 0.85, grow goes back to full size, and small
     * goes from the 0.7 zoomed-in size to 0.85.
     */
    public final ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, 1, 0.5f, 1, 0.5f);
    public final ScaleAnimation growAnimation = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f, 1, 0.5f, 1, 0.5f);
    public final ScaleAnimation smallAnimation = new ScaleAnimation(0.7f, 0.85f, 0.7f, 0.85f, 1, 0.5f, 1, 0.5f);
    public final PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 1f, 0.68f, 1.0f);
    public final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Loaded in the constructor; refreshSkin plays it on the icon only for one specific skin.
     */
    public final Animation rotateInAnimation;
    public View iconView;
    /**
     * refreshSkin lowers this from 85 to 48 whenever quickfunc_mode is not 1.
     */
    public int alphaValue = 85;
    /**
     * Set once a move goes beyond the slop distance. On release it marks the gesture as a drag
     * rather than a tap.
     */
    public boolean longTouchFlag = false;
    /**
     * True from the start of a shrink or small press animation until the matching grow is started
     * on release.
     */
    public boolean pressAnimating = false;
    public final int maxFlingVelocity;
    /**
     * Window position at the press when the drag slot view was shown, so a drop on a slot can
     * animate x back here.
     */
    public int touchStartX = 0;
    public int touchStartY = 0;
    public VelocityTracker velocityTracker;
    /**
     * While a press in quickfunc mode 1, or on step 2 of mode 2, has not moved, this fires a
     * DelayedTask every 6 ms. Moving past the slop or releasing cancels it.
     */
    public Timer dragTimer;
    public boolean hideRequested = false;
    public boolean swipeEnabled = true;
    /**
     * Amount the panel is shifted left or up when it opens toward the right or bottom of the ball.
     */
    public final int halfWidthOffset = ScreenUtils.dpToPx(182.67f);
    /**
     * Carries a Point to the panel when the "toggleswitch" setting routes panel opening through
     * messages.
     */
    public final DispatchHandler dispatchHandler = new DispatchHandler(this, 4);

    public FloatMenuView(Context context) {
        super(context);
        FloatComposerView.flashlightPending = false;
        this.windowManager = FloatWindowManager.getWindowManager(context);
        LayoutInflater.from(context).inflate(R.layout.lunch, this);
        View lunchView = findViewById(R.id.lunch_layout);
        // The size and bound math reads these layout-param values, so updateEdgeBounds may only
        // run once they are set, as it does at the end of this constructor.
        FloatMenuView.viewWidth = lunchView.getLayoutParams().width;
        FloatMenuView.viewHeight = lunchView.getLayoutParams().height;
        // findViewById checks the view itself first, so this resolves to the same view as
        // lunchView.
        this.contentView = lunchView.findViewById(R.id.lunch_layout);
        this.iconView = lunchView.findViewById(R.id.composer_buttons_show_hide_button_icon);
        this.rotateInAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_story_add_button_out);
        // Each listener is built with the scale its animation ends at. Fill-after keeps that scale
        // on screen once the animation stops.
        this.shrinkAnimation.setDuration(135L);
        this.shrinkAnimation.setFillAfter(true);
        this.shrinkAnimation.setAnimationListener(new FieldSetAnimationListener(this, 0.85f,0));
        this.growAnimation.setDuration(160L);
        this.growAnimation.setFillAfter(true);
        this.growAnimation.setAnimationListener(new FieldSetAnimationListener(this, 1.0f,0));
        this.smallAnimation.setDuration(235L);
        this.smallAnimation.setFillAfter(true);
        this.smallAnimation.setAnimationListener(new FieldSetAnimationListener(this, 0.85f,0));
        // Caps the tracked velocity on each move.
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        updateEdgeBounds(false);
    }

    /**
     * Converts the 0..100 "lunchalpha" percentage (default 100) to the 0..1 range the skin layer
     * takes.
     */
    private float getConfiguredSkinAlpha() {
        return (SettingsStore.getInstance(getContext()).getInt(100, "lunchalpha") / 100.0f);
    }

    /**
     * Stores the chosen panel layout, its offsets and its alignment in shared statics, then sets
     * the panel height for that layout. It opens the panel at (px, py) only when neither
     * FloatWindowManager.hidePanelWithAnimation nor hideWidgetAnimated returns true.
     */
    public final void moveToLayout(int i, int ix, int iy, boolean x, boolean z, int px, int py)
    {
        FloatComposerView.layoutKind = i;
        AppContext.xOffset = ix;
        AppContext.yOffset = iy;
        AppContext.alignBottom = x;
        AppContext.alignLeft = z;
        // The bottom, horizontal and centerhorizontal layouts get a height of 420; every other
        // layout gets 250.
        switch (i) {
            case R.layout.bottom, R.layout.horizontal:
                  AppContext.panelHeight = 420;
                 break;
            case R.layout.centerhorizontal:
                AppContext.panelHeight = 420;
                break;
            case R.layout.bottomright, R.layout.main, R.layout.topleft, R.layout.topright:
                AppContext.panelHeight = 250;
                break;
            default:
                AppContext.panelHeight = 250;
                break;
        }
        if (!FloatWindowManager.hidePanelWithAnimation() && !FloatWindowManager.hideWidgetAnimated()) {
            // With "toggleswitch" on, the target point goes to dispatchHandler as a message and
            // the panel is not shown directly here.
            if (SettingsStore.getInstance(getContext()).getBoolean("toggleswitch", false)) {
                Message message = this.dispatchHandler.obtainMessage();
                Point point = new Point();
                point.x = px;
                point.y =py;
                message.obj = point;
                this.dispatchHandler.sendMessage(message);
                return;
            }
            FloatWindowManager.showPanel(getContext(), px, py);
            // Stores the panel origin and its offset from the ball window in FloatComposerView.
            // For a ball at (500, 1800) opened at (500, 1600), the stored y difference is 200 and
            // the x difference is 0.
            FloatComposerView.unusedCount = px;
            FloatComposerView.unusedSpacing = py;
            FloatComposerView.unusedMargin = lunchParams.y - py;
            FloatComposerView.unusedIconSize = lunchParams.x - px;
        }
    }

    /**
     * Plays a zoom-in or a zoom-out after delay milliseconds. The zoom-in goes to scale 0.7 and
     * alpha 0.85 over 1750 ms; the zoom-out returns to 1.0, or to 0.85 when isWeb, over 175 ms.
     * Both use an anticipate-overshoot curve, and fill-after keeps the end state.
     */
    public final void startScaleAnimation(boolean zoomIn, boolean isWeb, Long delay) {
        int duration;
        View view = this.contentView;
        // This parses as (scaleX == 1) != zoomIn. A zoom-in runs only while scaleX is 1 and a
        // zoom-out only while it is not, so a repeated request in the same direction is dropped.
        if (view.getScaleX() == 1.0f != zoomIn) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        this.currentAnimationSet = animationSet;
        if (zoomIn) {
            // With snapping on, the pivot follows the edge the ball touches. Within 2 density
            // units of the left or top the pivot is 0, within that distance of edgeBounds right or
            // bottom it is 1, and otherwise it is 0.5. At density 3, a ball at x 5 scales from its
            // left side.
            if (FloatMenuView.adsorbEnabled) {
                animationSet.addAnimation(new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, 1, lunchParams.x <= ScreenUtils.density * 2.0f ? 0.0f : lunchParams.x >= (int) edgeBounds.right - ScreenUtils.density * 2.0f ? 1.0f : 0.5f, 1, lunchParams.y <= ScreenUtils.density * 2.0f ? 0.0f : lunchParams.y >= (int) edgeBounds.bottom - ScreenUtils.density * 2.0f ? 1.0f : 0.5f));
            } else {
                animationSet.addAnimation(new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, 1, 0.5f,1,0.5f));
            }
            // The listener is given the scale this set ends at, 0.7 here and toScale in the
            // zoom-out branch.
            this.currentAnimationSet.setAnimationListener(new FieldSetAnimationListener(this, 0.7f,0));
            this.currentAnimationSet.addAnimation(new AlphaAnimation(1.0f, 0.85f));
            duration = 1750;
        } else {
            float toScale = isWeb ? 0.85f : 1.0f;
            if (FloatMenuView.adsorbEnabled) {
                animationSet.addAnimation(new ScaleAnimation(0.7f, toScale, 0.7f, toScale, 1, lunchParams.x <= ScreenUtils.density * 2.0f ? 0.0f : lunchParams.x >= (int) edgeBounds.right - ScreenUtils.density * 2.0f ? 1.0f : 0.5f, 1, lunchParams.y <= ScreenUtils.density * 2.0f ? 0.0f : lunchParams.y >= (int) edgeBounds.bottom - ScreenUtils.density * 2.0f ? 1.0f : 0.5f));
            } else {
                animationSet.addAnimation(new ScaleAnimation(0.7f, toScale, 0.7f, toScale, 1, 0.5f,1,0.5f));
            }
            this.currentAnimationSet.setAnimationListener(new FieldSetAnimationListener(this, toScale,0));
            this.currentAnimationSet.addAnimation(new AlphaAnimation(0.85f, 1.0f));
            duration = 175;
        }
        this.currentAnimationSet.setFillAfter(true);
        this.currentAnimationSet.setInterpolator(new AnticipateOvershootInterpolator());
        this.currentAnimationSet.setDuration(duration);
        this.currentAnimationSet.setStartOffset(delay);
        view.startAnimation(this.currentAnimationSet);
    }

    /**
     * Marks the ball hidden and slides the content up by its own height (relative y from 0 to -1)
     * over 150 ms; HideAnimationListener handles the end.
     */
    public final void hideToEdge() {
        edgeHidden = true;
        this.hideRequested = true;
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        animation.setDuration(150L);
        animation.setInterpolator(this.accelerateInterpolator);
        animation.setAnimationListener(new HideAnimationListener(this, 2));
        this.contentView.startAnimation(animation);
    }


    /**
     * Predicts where the current velocity would carry the ball, then animates it along a path to a
     * resting point. The path snaps to the nearest side when adsorbEnabled is set and bends back
     * onto the screen when the prediction leaves it past the top or bottom. Results go into the
     * TrackingManager singleton (flags, endPoint, controlPoint, anchorPoint, pathEvaluator and the
     * static duration), which the animator at the end reads.
     */
    public final void goToEdge(boolean doSmall) {
        TalsaRexUtils.logInfo("goToEdge doSmall =" + doSmall);
         if (fixPosition) return;
        // This only drops the reference; an animation that is already running is not cancelled
        // here.
        positionAnimator = null;
        PointF startPoint = new PointF(lunchParams.x, lunchParams.y);
        TrackingManager tracking = TrackingManager.getInstance(getContext());
        int xStepCount = (int) TrackingManager.duration;
        // Predicted travel for the whole fling, from TrackingManager.stepFor over duration steps
        // at the current per-millisecond speeds.
        int disX = tracking.stepFor(xStepCount, tracking.xSpeed, xStepCount);
        int yStepCount = (int) TrackingManager.duration;
        int disY = tracking.stepFor(yStepCount, tracking.ySpeed, yStepCount);
        float disXX = startPoint.x + disX;
        float disYY = startPoint.y + disY;
        float leftGap = disXX - screenBounds.left;
        float topGap = disYY - screenBounds.top;
        float rightGap = screenBounds.right - disXX;
        float bottomGap = screenBounds.bottom - disYY;
        float edgeTopGap = disYY - edgeBounds.top;
        float edgeBottomGap = edgeBounds.bottom - disYY;
        // The margin is negative, so the y test below lets the predicted end overshoot the screen
        // by up to edgeMargin.
        float margin = -tracking.edgeMargin;
        tracking.yWithinMargin = topGap >= margin && bottomGap >= margin;
        tracking.xWithinBounds = leftGap >= 0.0f && rightGap >= 0.0f;
        tracking.yWithinBounds = topGap >= 0.0f && bottomGap >= 0.0f;
        tracking.yWithinEdge = edgeTopGap >= 0.0f && edgeBottomGap >= 0.0f;
        float minXGap = Math.min(leftGap, rightGap);
        float minYGap = Math.min(topGap, bottomGap);
        tracking.nearLeft = minXGap == leftGap;
        tracking.nearTop = minYGap == topGap;
        // On overshoot, both speeds are scaled by the fraction of the y travel that reaches the
        // margin line, capped at 1. Example: y 500, top 0, edgeMargin 100 and disY -1200 give (500
        // + 100) / -1200 = -0.5, so both speeds are halved.
        if (!tracking.yWithinMargin) {
            float updateSpeed = (tracking.nearTop && disY != 0) ? ((lunchParams.y - screenBounds.top) + tracking.edgeMargin) / disY : ((screenBounds.bottom + tracking.edgeMargin) - lunchParams.y) / disY;
            float speedScale = Math.min(Math.abs(1.0f), Math.abs(updateSpeed));
            TalsaRexUtils.logInfo("updatePathAni   updateSpeed error= " + speedScale + " disy = " + disY + " ySpeed = " + tracking.ySpeed);
            tracking.xSpeed *= speedScale;
            tracking.ySpeed *= speedScale;
        }
        TalsaRexUtils.logInfo("updatePathAni   updateSpeed   xSpeed = " + tracking.xSpeed + " ySpeed = " + tracking.ySpeed);
        // Re-predicts with the possibly reduced speeds; every flag from here on describes this
        // final end point.
        int endXStepCount = (int) TrackingManager.duration;
        disX = tracking.stepFor(endXStepCount, tracking.xSpeed, endXStepCount);
        int endYStepCount = (int) TrackingManager.duration;
        disY = tracking.stepFor(endYStepCount, tracking.ySpeed, endYStepCount);
        float xEnd = startPoint.x + disX;
        float yEnd = startPoint.y + disY;
        float xEndleft = xEnd - screenBounds.left;
        float yEndTop = yEnd - screenBounds.top;
        float xEndRight = screenBounds.right - xEnd;
        float yEndBottom = screenBounds.bottom - yEnd;
        float endEdgeTopGap = yEnd - edgeBounds.top;
        float endEdgeBottomGap = edgeBounds.bottom - yEnd;
        tracking.xWithinBounds = xEndleft >= 0.0f && xEndRight >= 0.0f;
        tracking.yWithinBounds = yEndTop >= 0.0f && yEndBottom >= 0.0f;
        tracking.yWithinEdge = endEdgeTopGap >= 0.0f && endEdgeBottomGap >= 0.0f;
        float min = Math.min(xEndleft, xEndRight);
        float min2 = Math.min(yEndTop, yEndBottom);
        tracking.nearLeft = min == xEndleft;
        tracking.nearTop = min2 == yEndTop;
        PointF controlPoint = tracking.controlPoint;
        // Zero marks controlPoint.x as not yet set, and later steps test for it.
        controlPoint.x = 0.0f;
        int outEdgeDirection = 0;
        float xTrackingTotal = 0.0f;
        float yTrackingTotal = 0.0f;
        // walk the fling step by step to find where it first leaves the screen
        for (int i = 0; i <= TrackingManager.duration; i++) {
            float xSpeed = tracking.xSpeed;
            // Each step adds the speed weighted by 1 minus the curve value at that fraction of the
            // duration, so the movement fades out as the curve approaches 1.
            xTrackingTotal += (1.0f - tracking.curve.getInterpolation((1.0f * i) / ((float) TrackingManager.duration))) * xSpeed;
            float ySpeed = tracking.ySpeed;
            yTrackingTotal += (1.0f - tracking.curve.getInterpolation((1.0f * i) / ((float) TrackingManager.duration))) * ySpeed;
            float rawX = lunchParams.x + xTrackingTotal;
            float rawY = lunchParams.y + yTrackingTotal;
            // Direction codes are 1 for left, 2 top, 3 right and 4 bottom, and the first edge
            // crossed is kept. Only left and right crossings record controlPoint.x, so the loop
            // stops early only after a horizontal crossing.
            if (rawX - screenBounds.left < 0.0f) {
                if (outEdgeDirection == 0) outEdgeDirection = 1;
                controlPoint.x = rawX;

            } else if (rawY - screenBounds.top < 0.0f) {
                if (outEdgeDirection == 0) outEdgeDirection = 2;
            } else if (screenBounds.right - rawX < 0.0f) {
                if (outEdgeDirection == 0) outEdgeDirection = 3;
                controlPoint.x = rawX;
            } else if (screenBounds.bottom - rawY < 0.0f && outEdgeDirection == 0) {
                outEdgeDirection = 4;
            }
            if (controlPoint.x != 0.0f && outEdgeDirection != 0) break;
        }
        PointF mEndPoint = tracking.endPoint;
        mEndPoint.x = xEnd;
        mEndPoint.y = yEnd;
        TalsaRexUtils.logInfo("updatePathAni   startPoint = " + startPoint + " disy = " + disY + " mEndPoint" + mEndPoint);
        // The direction value is only written to the logs.
        int direction = 1;
        // The smallest of the four end gaps picks the nearest screen side.
        float min3 = Math.min(min, min2);
        if (adsorbEnabled) {
            if (min3 == xEndleft) {
                // When the end is inside the screen horizontally, x snaps to the left edge bound.
                // y is pulled to the nearer edge top or bottom only when it is on screen but
                // outside edgeBounds vertically.
                if (tracking.xWithinBounds) mEndPoint.x = (int) edgeBounds.left;
                if (!tracking.yWithinEdge && tracking.yWithinBounds)
                    mEndPoint.y = tracking.nearTop ? (int) edgeBounds.top : (int) edgeBounds.bottom;
            } else if (min3 == xEndRight) {
                direction = 3;
                if (tracking.xWithinBounds) mEndPoint.x = (int) edgeBounds.right;
                if (!tracking.yWithinEdge && tracking.yWithinBounds)
                    mEndPoint.y = tracking.nearTop ? (int) edgeBounds.top : (int) edgeBounds.bottom;
            } else if (min3 == yEndTop) {
                direction = 2;
                if (tracking.yWithinBounds) mEndPoint.y = (int) edgeBounds.top;
            } else if (min3 == yEndBottom) {
                direction = 4;
                TalsaRexUtils.logInfo(yEndBottom + "updatePathAni  " + yEndTop + " direction = " + direction + " isYEndInDisplay" + tracking.yWithinBounds);
                if (tracking.yWithinBounds) mEndPoint.y = (int) edgeBounds.bottom;
            }
        }
        // The end lies above or below the screen while the ball moves vertically. The ball is
        // placed back inside, limited by maxOffset, and the path gets a control point beyond that
        // edge so the motion bends back onto the screen.
        if (!tracking.yWithinBounds && Math.abs(tracking.ySpeed) > 0.0f) {
            if (tracking.nearTop) {
                // The end sits the overshoot distance below the top, but at least the status bar
                // height and at most maxOffset. With yEndTop -300, a status bar of 80 and
                // maxOffset 200, the end y is 200.
                mEndPoint.y = Math.min(tracking.maxOffset, Math.max(ScreenUtils.getStatusBarHeight(), -yEndTop));
            } else {
                mEndPoint.y = screenBounds.bottom - Math.min(tracking.maxOffset, Math.max(ScreenUtils.insetBottom, -yEndBottom));
            }
            // If no horizontal crossing set it, control x is the midpoint of the start and end x.
            if (controlPoint.x == 0.0f) controlPoint.x = (startPoint.x + mEndPoint.x) / 2.0f;
            // An end that is on screen horizontally is also snapped to the side it is nearest.
            if (mEndPoint.x > screenBounds.left && mEndPoint.x < screenBounds.right && adsorbEnabled) {
                mEndPoint.x = tracking.nearLeft ? edgeBounds.left : edgeBounds.right;
            } else if (controlPoint.x == 0.0f) {
                controlPoint.x = (startPoint.x + mEndPoint.x) / 2.0f;
            }
            // The anchor sits one view width toward the screen interior horizontally and 1.8333334
            // view widths away from the edge vertically; for a 150-pixel view that is 150 and 275
            // pixels.
            float anchorWeight = 1.8333334f;
            float anchorWidth = FloatMenuView.viewWidth;
            PointF anchorPoint = tracking.anchorPoint;
            anchorPoint.x = mEndPoint.x + anchorWidth * (tracking.nearLeft ? 1 : -1);
            anchorPoint.y = mEndPoint.y + anchorWeight * anchorWidth * (tracking.nearTop ? 1 : -1);
            // For horizontal travel shorter than a view width, the anchor x reuses controlPoint.x.
            if (Math.abs(mEndPoint.x - startPoint.x) < anchorWidth) {
                anchorPoint.x = controlPoint.x;
            }
            float startY = startPoint.y;
            float anchorPointY = anchorPoint.y;
            float endY = mEndPoint.y;
            float anchorBound = (tracking.nearTop ? screenBounds.top : screenBounds.bottom);
            float nearestY = (tracking.nearTop ? Math.min(startY, anchorPointY) : Math.max(startY, anchorPointY));
            // The fallback control y mirrors the nearer of the start and anchor y across the
            // screen edge. It is kept only when the search below finds no value.
            float controlY = (2.0f * anchorBound - nearestY);
            // search for a control point whose curve reaches past the screen edge
            if (tracking.nearTop) {
                // Scans control y one pixel at a time from 0 upward past the top, as far as minus
                // the screen bottom, and keeps the first value whose sampled curve reaches the top
                // bound.
                for (int j = 0; j >= -screenBounds.bottom; j--) {
                    if (TrackingPath.sampleCurveY(startY, j, anchorPointY, endY, tracking.nearTop) <= screenBounds.top) {
                        controlY = j;
                        break;
                    }
                }
            } else {
                // Scans from the bottom bound up to twice its value for the first control y whose
                // sampled curve reaches the bottom bound.
                for (int j = (int) screenBounds.bottom; j <= screenBounds.bottom * 2.0f; j++) {
                    if (TrackingPath.sampleCurveY(startY, j, anchorPointY, endY, tracking.nearTop) >= screenBounds.bottom) {
                        controlY = j;
                        break;
                    }
                }
            }
            controlPoint.y = controlY;
            // The duration grows with how far the path goes past the edge. With controlPoint.y
            // -150, yEndTop -300 and a status bar of 80, it becomes 1200 + 300 = 1500 ms. This
            // static value is also what later stepFor predictions use.
            if (tracking.nearTop) {
                TrackingManager.duration = (long) (1200.0f + Math.max(ScreenUtils.getStatusBarHeight(), Math.max(-controlPoint.y, -yEndTop)));
            } else {
                TrackingManager.duration = (long) (1200.0f + Math.max(ScreenUtils.insetBottom, Math.max(controlY - screenBounds.bottom,-yEndBottom)));
            }
            tracking.pathEvaluator = new TrackingPath(controlPoint, anchorPoint, tracking.curve, TrackingManager.duration);
            TalsaRexUtils.logInfo(" B updatePathAni  mControlPoint" + controlPoint + " sEndDuration = " + TrackingManager.duration + " isXEndInDisplay = " + tracking.xWithinBounds + " isYEndInDisplay = " + tracking.yWithinBounds + " Direction = " + direction + " outEdgeDirection = " + outEdgeDirection + " mEndPoint = " + mEndPoint);
        } else {
            // Without an overshoot, the path has no control or anchor point and keeps the
            // unchanged duration.
            tracking.pathEvaluator = new TrackingPath(null, null, tracking.curve, TrackingManager.duration);
            TalsaRexUtils.logInfo(min3 + " L updatePathAni    sEndDuration = " + TrackingManager.duration + " isXEndInDisplay = " + tracking.xWithinBounds + " isYEndInDisplay = " + tracking.yWithinBounds + " Direction = " + direction + " outEdgeDirection = " + outEdgeDirection + " mEndPoint= " + mEndPoint);
        }
        // Speeds are stored per millisecond; multiplying by 1000 gives pixels per second for the
        // skin renderer.
        float mySxSpeed = TrackingManager.getInstance(getContext()).xSpeed * 1000.0f;
        float mySySpeed = TrackingManager.getInstance(getContext()).ySpeed * 1000.0f;
        // Seeds the renderer's motion data with this fling's start, target and velocity, and a
        // start time in milliseconds taken from nanoTime. It then sets state 6 and pushes the
        // starting event.
        if (skinRenderer != null) {
            PointF end = TrackingManager.getInstance(getContext()).endPoint;
            FeatureData data = skinRenderer.data;
            data.startX = startPoint.x;
            data.startY = startPoint.y;
            data.targetX = end.x;
            data.targetY = end.y;
            data.currentX = startPoint.x;
            data.currentY = startPoint.y;
            data.velocityX = mySxSpeed;
            data.velocityY = mySySpeed;
            data.elapsed = 0L;
            data.startTime = System.nanoTime() / 1000000L;
            data.finished = false;
            data.cancelled = false;
            data.offsetX = 0.0f;
            data.offsetY = 0.0f;
            FeatureLayer layer = data.layer;
            layer.setState(androidx.constraintlayout.widget.BallStateChange.of(6));
            layer.pushEvent(new FeatureEvent(startPoint.x, startPoint.y, mySxSpeed, mySySpeed, 0.0f, 0.0f, data.startTime));
        }
        // The animator interpolates PointF values from the start to endPoint through the path
        // evaluator. FlingUpdateListener applies them, and BallMoveEndListener runs at the end.
        this.positionAnimator = ValueAnimator.ofObject(TrackingManager.getInstance(getContext()).pathEvaluator, startPoint, TrackingManager.getInstance(getContext()).endPoint);
        this.positionAnimator.setDuration(TrackingManager.duration);
        this.positionAnimator.addListener(new BallMoveEndListener(this));
        this.positionAnimator.addUpdateListener(new FlingUpdateListener(this, startPoint));
        this.positionAnimator.start();
    }

    /**
     * Slides the ball up to y 0 over 350 ms, or hides it at once when it is already at or above 0.
     * It sets hiding in both cases, so touches are ignored in the meantime.
     */
    public final void collapseToTop() {
        savedY = lunchParams.y;
        if (savedY > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(savedY, 0);
            animator.setDuration(350L);
            animator.addUpdateListener(new MultiAnimatorListener(this, 2));
            hiding = true;
            animator.start();
        } else {
            hiding = true;
            hideToEdge();
        }
        // A negative y is clamped to 0 immediately.
        if (lunchParams != null && lunchParams.y < 0) {
            lunchParams.y = 0;
        }
    }

    public EffectController skinRenderer;
    public float currentScale = 1.0f;

    /**
     * Reloads settings-driven state: fixed position, operation mode, skin and alpha. The effect
     * renderer is created on the first call that succeeds. When a renderer exists, the plain
     * background and icon are hidden; otherwise the cached skin image is applied.
     */
    public final void refreshSkin() {
        fixPosition = SettingsStore.getInstance(getContext()).getBoolean("fixposition", false);
        operationMode = SettingsStore.getInstance(getContext()).getBoolean("operation", false);
        String skinName = ImageCacheManager.getInstance().getCurrentSkin();
        if (skinRenderer == null)
            skinRenderer = EffectController.create(getContext(), skinName, (ViewGroup) this.contentView, new GridSpec(), false);
        if (skinRenderer != null) {
            this.contentView.clearAnimation();
            currentScale = 1.0f;
            this.contentView.setBackgroundColor(Color.TRANSPARENT);
            this.iconView.setVisibility(View.GONE);
            skinRenderer.layer.setAlpha(getConfiguredSkinAlpha());
        } else {
            ImageCacheManager.getInstance().applyTo(this.contentView);
            // The rotating icon is shown only for the skin whose name contains "skin001.".
            if (ImageCacheManager.getInstance().getCurrentSkin().contains("skin001.")) {
                this.iconView.setVisibility(VISIBLE);
                this.iconView.startAnimation(rotateInAnimation);
            } else iconView.setVisibility(GONE);
        }
        // Converts the percentage to 0..255; a setting of 80 gives 80 * 255 / 100 = 204.
        this.settingAlpha(SettingsStore.getInstance(getContext()).getInt(100, "lunchalpha") * 255 / 100);
        if (SettingsStore.getInstance(getContext()).getInt(3, "quickfunc_mode") != 1) {
            alphaValue = 48;
        }
    }

    /**
     * alpha is in 0..255. The skin layer takes it scaled to 0..1; without a renderer it goes to
     * the background drawable, if there is one.
     */
    public void settingAlpha(int alpha) {
        if (skinRenderer != null) {
            skinRenderer.layer.setAlpha((float) alpha / 255.0f);
            return;
        }
        View view = this.contentView;
        if (view.getBackground() != null) {
            view.getBackground().setAlpha(alpha);
        }

    }

    /**
     * Compares the square root of KeyUtils.sumSquares over the press and latest positions against
     * 17 density units, which is 51 pixels at density 3. lastRaw holds the press position and
     * downRaw the latest move position.
     */
    public final boolean isMovedBeyondSlop() {
        return Math.sqrt(KeyUtils.sumSquares(lastRawY, downRawY, lastRawY - downRawY, (lastRawX - downRawX) * (lastRawX - downRawX))) > (17 * ScreenUtils.density);
    }

    /**
     * Clamps x and y separately into rect, truncating the float bounds to int, and reports whether
     * either changed. The window is updated only when something changed and update is set. For a
     * rect right of 930, x 1000 becomes 930 and true is returned.
     */
    public final boolean clampToRect(android.graphics.RectF rect, boolean update) {
        boolean changed = false;
        if (lunchParams != null) {
            float bound;
            if (lunchParams.x < (bound = rect.left)) {
                lunchParams.x = (int) bound;
                changed = true;
            } else if ((float) (lunchParams.x) > (bound = rect.right)) {
                lunchParams.x = (int) bound;
                changed = true;
            }
            if (lunchParams.y < (bound = rect.top)) {
                lunchParams.y = (int) bound;
                changed = true;
            } else if ((float) (lunchParams.y) > (bound = rect.bottom)) {
                lunchParams.y = (int) bound;
                changed = true;
            }
            if (changed && update) {
                updateWindowLayout();
            }
        }
        return changed;
    }

    /**
     * Pushes lunchParams to the window manager; an exception, such as the one thrown when the view
     * is not attached, is logged and swallowed. It then keeps the skin layer's screen size and
     * center in step with the window, using half of viewHeight as the center offset on both axes.
     */
    public final void updateWindowLayout() {
        try {
            this.windowManager.updateViewLayout(this, lunchParams);
        } catch (Exception e) {
            TalsaRexUtils.logInfo("View  not attached to window" + e.getMessage());
        }
        if (skinRenderer != null) {
            skinRenderer.layer.setScreenSize(ScreenUtils.screenWidth, ScreenUtils.screenHeight);
            skinRenderer.layer.setCenter(lunchParams.x + (FloatMenuView.viewHeight / 2.0f), lunchParams.y + (FloatMenuView.viewHeight / 2.0f));
        }
    }


    @Override
    public final void onDetachedFromWindow() {
        if (skinRenderer != null) {
            if (!skinRenderer.released) {
                skinRenderer.released = true;
                skinRenderer.layer.release();
            }
            skinRenderer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On Android 10 and later the whole view is excluded from system gesture navigation, so a
        // drag that starts near a screen edge reaches this view instead of the back gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.exclusionRects.get(0).set(0, 0, getWidth(), getHeight());
            this.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (hiding) return true;
        if (this.velocityTracker == null) this.velocityTracker = VelocityTracker.obtain();
        CountdownOverlayView coverWindow = FloatWindowManager.coverWindow;
        // The countdown cover window, when present, sees every event first.
        if (coverWindow != null) coverWindow.touchListener.onTouch(coverWindow, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longTouchFlag = false;
            // The tracker is fed a copy built from raw screen coordinates. The window follows the
            // finger, so view-local coordinates would barely change.
            velocityTracker.addMovement(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getRawX(), event.getRawY(), 0));
            this.downTime = System.currentTimeMillis();
            touchOffsetX = event.getX();
            touchOffsetY = event.getY();
            FloatWindowHolder.getInstance().touchDisappear();
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // quickfunc_mode defaults to 3. Mode 2 on step 1 shows the drag slot view and records
            // the start position. Mode 1, or mode 2 on step 2, starts the 6 ms drag timer if none
            // is running.
            if (SettingsStore.getInstance(getContext()).getInt(3, "quickfunc_mode") == 2 && quickFuncStep == 1) {
                if (FloatWindowManager.showBallView(getContext())) {
                    this.touchStartX = lunchParams.x;
                    this.touchStartY = lunchParams.y;
                }
            } else if (SettingsStore.getInstance(getContext()).getInt(3, "quickfunc_mode") == 1 || SettingsStore.getInstance(getContext()).getInt(3, "quickfunc_mode") == 2 && quickFuncStep == 2) {
                if (dragTimer == null) {
                    this.dragTimer = new Timer();
                    this.dragStep = 1;
                    this.dragTimer.scheduleAtFixedRate(new DelayedTask(this, 0), 0L, 6L);
                }
            }
            // A new press stops any pending scale set, resets tracking, stops a running fling and
            // resets the renderer's velocity state before the drag begins.
            if (this.currentAnimationSet != null) {
                this.currentAnimationSet.cancel();
                this.currentAnimationSet = null;
            }
            TrackingManager.getInstance(getContext()).getInstanceReset();
            if (positionAnimator != null && positionAnimator.isRunning()) {
                positionAnimator.cancel();
            }
            if (skinRenderer != null) {
                skinRenderer.lastVelocityX = 0.0f;
                skinRenderer.lastVelocityY = 0.0f;
                skinRenderer.lastEventTime = 0L;
                // Renderer state 1 marks a press; moves use 2, cancel 5, and a release 3 or 4.
                skinRenderer.layer.setState(androidx.constraintlayout.widget.BallStateChange.of(1));
                skinRenderer.updateVelocity(0.0f, 0.0f);
                skinRenderer.dispatchTouchEvent(event.getX(), event.getY(), getWidth(), getHeight());
            }
            shrinkAnimation.cancel();
            growAnimation.cancel();
            smallAnimation.cancel();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A fixed ball consumes moves without moving.
            if (fixPosition) return true;
            this.downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            this.velocityTracker.addMovement(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getRawX(), event.getRawY(), 0));
            // Velocity in pixels per second, capped at maxFlingVelocity, then stored per
            // millisecond in TrackingManager for goToEdge.
            velocityTracker.computeCurrentVelocity(1000, (float) maxFlingVelocity);
            TrackingManager trackingManager = TrackingManager.getInstance(getContext());
            trackingManager.xSpeed = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityTracker.getXVelocity())) / 1000.0f;
            TrackingManager.getInstance(getContext()).ySpeed = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityTracker.getYVelocity())) / 1000.0f;
            if (skinRenderer != null) {
                skinRenderer.dispatchTouchEvent(event.getX(), event.getY(), getWidth(), getHeight());
                float xVelocity = TrackingManager.getInstance(getContext()).xSpeed * 1000.0f;
                float yVelocity = TrackingManager.getInstance(getContext()).ySpeed * 1000.0f;
                skinRenderer.layer.setState(androidx.constraintlayout.widget.BallStateChange.of(2));
                skinRenderer.updateVelocity(xVelocity, yVelocity);
            }
            // Subtracting the touch offset keeps the grabbed point under the finger; the result is
            // then kept inside screenBounds.
            lunchParams.x = (int) (this.downRawX - this.touchOffsetX);
            lunchParams.y = (int) (this.downRawY - this.touchOffsetY);
            clampToRect(screenBounds, true);
            // Ball center, used to find which drag slot lies under it.
            int centerX = (lunchParams.x + (FloatMenuView.viewHeight / 2));
            int centerY = (lunchParams.y + (FloatMenuView.viewHeight / 2));
            FunctionDragLayout ballView = FloatWindowManager.ballView;
            int newIndex = 0;
            // find the drag slot under the ball's center and update its highlight
            dragSearch:
            if (ballView != null && ballView.items.size() >= 1) {
                int selectedIndex = 0;
                int firstIndex = 0;
                // Slots are keyed DRAGFLAG14 to DRAGFLAG18. Each rectangle comes from stored
                // settings, with ballView's start position and item size as defaults.
                for (int i = 14; i <= 18; i++) {
                    ElementController elementController = (ElementController) ballView.items.get("DRAGFLAG" + i);
                    if (elementController != null) {
                        int left = SettingsStore.getInstance(ballView.context).getInt(ballView.startX, "DRAGFLAG" + elementController.slotIndex + "Left");
                        int top = SettingsStore.getInstance(ballView.context).getInt(ballView.startY, "DRAGFLAG" + elementController.slotIndex + "Top");
                        int right = SettingsStore.getInstance(ballView.context).getInt(ballView.itemWidth, "DRAGFLAG" + elementController.slotIndex + "Width") + left;
                        int bottom = SettingsStore.getInstance(ballView.context).getInt(ballView.itemHeight, "DRAGFLAG" + elementController.slotIndex + "Height") + top;
                        // The center is outside this slot. If the slot was the pending one, it is
                        // deselected and the search ends with no target.
                        if ((centerX < left) || (centerX > right) || (centerY < top) || (centerY > bottom)) {
                            if (ballView.pendingIndex == i) {
                                ballView.pendingIndex = 0;
                                ballView.animateSelect(elementController);
                                break dragSearch;
                            }
                        } else {
                            // The center has newly entered this slot. It is highlighted and scaled
                            // to 1.2 over 150 ms, and its label goes into
                            // FloatWindowManager.sideKey.
                            if (ballView.pendingIndex != i) {
                                if (!ballView.editMode) {
                                    elementController.element.setAlpha(1.0f);
                                    elementController.inOutButton.setColorFilter(null);
                                }
                                int x = SettingsStore.getInstance(ballView.context).getInt(ballView.startX, "DRAGFLAG" + elementController.slotIndex + "Left");
                                int width = SettingsStore.getInstance(ballView.context).getInt(ballView.itemWidth, "DRAGFLAG" + elementController.slotIndex + "Width");
                                int y = SettingsStore.getInstance(ballView.context).getInt(ballView.startY, "DRAGFLAG" + elementController.slotIndex + "Top");
                                Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
                                animation.setFillAfter(true);
                                animation.setDuration(150);
                                animation.setAnimationListener(new OverlayShowListener(ballView, x, y, width));
                                elementController.inOutButton.startAnimation(animation);
                                String slotIndex = "menuapp" + Integer.toString(elementController.slotIndex);
                                // The label prefers the stored name with the "Re" prefix, then the
                                // plain stored name, then the func_name string plus the slot
                                // number.
                                String appName = SettingsStore.getInstance(ballView.getContext()).getString("Re" + slotIndex, "");
                                if (appName == null || appName.length() == 0) {
                                    appName = SettingsStore.getInstance(ballView.getContext()).getString(slotIndex, ballView.getContext().getString(R.string.func_name) + elementController.slotIndex);
                                }
                                // On first use the label comes from the open_garsarix template
                                // with "*" replaced by the truncated app name; afterwards it is
                                // the name alone.
                                if (SettingsStore.getInstance(ballView.getContext()).getBoolean("dragfirst_use", true)) {
                                    FloatWindowManager.sideKey = ballView.context.getResources().getString(R.string.open_garsarix).replace("*", FunctionDragLayout.truncateLabel(appName));
                                } else {
                                    FloatWindowManager.sideKey = FunctionDragLayout.truncateLabel(appName);
                                }
                                selectedIndex = i;
                            } else {
                                // The center is still inside the pending slot, so it stays the
                                // drag target and the search ends.
                                if (ballView.pendingIndex == 0) {
                                } else if (ballView.pendingIndex != i) {
                                    ballView.animateSelect((ElementController) ballView.items.get("DRAGFLAG" + ballView.pendingIndex));
                                } else {
                                    newIndex = i;
                                    break dragSearch;
                                }
                            }
                            firstIndex = i;
                        }
                    } else {
                        if (ballView.pendingIndex == i) {
                            ballView.pendingIndex = 0;
                            ballView.animateSelect(elementController);
                            break dragSearch;
                        }
                    }
                }
                // After a full pass, pendingIndex becomes the newly entered slot or 0, and the
                // target is the last slot that held the center.
                ballView.pendingIndex = selectedIndex;
                newIndex = firstIndex;
            }
            // 0 means no drop target. Release uses this to choose between opening a function and
            // flinging.
            this.dragTargetIndex = newIndex;
            updateWindowLayout();
            // Past the slop the gesture counts as a drag. The drag timer stops, the press shrink
            // plays once unless a skin renderer is present or the scale is already 0.85, and any
            // scale set is dropped.
            if (isMovedBeyondSlop()) {
                longTouchFlag = true;
                if (this.dragTimer != null) {
                    this.dragTimer.cancel();
                    this.dragTimer = null;
                }
                if (skinRenderer == null && !pressAnimating && this.currentScale != 0.85f) {
                    pressAnimating = true;
                    // From full size the shrink runs; from a smaller scale the small animation
                    // runs.
                    Animation animation = this.currentScale > 0.85f ? shrinkAnimation : smallAnimation;
                    contentView.startAnimation(animation);
                }
                if (this.currentAnimationSet != null) {
                    this.currentAnimationSet.cancel();
                    this.currentAnimationSet = null;
                }
            }
            return true;
        }
        // Other actions, such as pointer changes, are consumed without effect.
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        // Cancel and up share the release path below; cancel also resets the renderer's velocity
        // and the tracking.
        boolean actionCancelled = event.getAction() == MotionEvent.ACTION_CANCEL;
        if (actionCancelled) {
            if (skinRenderer != null) {
                skinRenderer.layer.setState(androidx.constraintlayout.widget.BallStateChange.of(5));
                skinRenderer.lastVelocityX = 0.0f;
                skinRenderer.lastVelocityY = 0.0f;
                skinRenderer.lastEventTime = 0L;
            }
            TrackingManager.getInstance(getContext()).getInstanceReset();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (skinRenderer != null) {
                skinRenderer.updateVelocity(TrackingManager.getInstance(getContext()).xSpeed * 1000.0f, TrackingManager.getInstance(getContext()).ySpeed * 1000.0f);
                // Renderer state 4 marks a release after a drag, state 3 a release without one.
                skinRenderer.layer.setState(androidx.constraintlayout.widget.BallStateChange.of(longTouchFlag ? 4 : 3));
            }
        }
        if (this.velocityTracker != null) this.velocityTracker.clear();
        this.shrinkAnimation.cancel();
        this.growAnimation.cancel();
        this.smallAnimation.cancel();
        // An unfinished press animation is undone by growing back to full size.
        if (this.pressAnimating) {
            contentView.startAnimation(this.growAnimation);
        }
        this.pressAnimating = false;
        long curTime = System.currentTimeMillis();
        // elapsedTime is the time since the previous release and gapTime the length of this press.
        // A tap needs elapsedTime over 300 ms and gapTime under 300 ms.
        long elapsedTime = curTime - this.lastTouchTime;
        this.lastTouchTime = curTime;
        long gapTime = curTime - this.downTime;
        // The drag slot view is removed on every release.
        FloatWindowManager.removeBallView(getContext());
        // Ball motion on release happens only while no panel window is open.
        if (FloatWindowManager.panelWindow == null) {
            // Dropped on a slot, the ball opens function "app" plus the slot index, in freeform
            // mode when "dragfloat_setting" is on. It then clears the first-use flag and animates
            // x back to the press start over 200 ms while y stays at its current value.
            if (this.dragTargetIndex != 0) {
                if (SettingsStore.getInstance(getContext()).getBoolean("dragfloat_setting", false)) {
                    ActionUtils.freeformMode = true;
                }
                FuncHelper.getSharpInstance().openFuncWithNumber(getContext(), "app" + this.dragTargetIndex);
                if (SettingsStore.getInstance(getContext()).getBoolean("dragfirst_use", true)) {
                    SettingsStore.getInstance(getContext()).put(Boolean.FALSE, "dragfirst_use");
                }
                dragTargetIndex = 0;
                positionAnimator = null;
                positionAnimator = ValueAnimator.ofInt(lunchParams.x, touchStartX);
                positionAnimator.setDuration(200L);
                int beginY = lunchParams.y;
                positionAnimator.addUpdateListener(new WindowYUpdateListener(this, beginY));
                positionAnimator.addListener(new BallMoveEndListener(this));
                positionAnimator.start();
                // In operation mode a zoom-in starts 260 ms later.
                if (operationMode) {
                    startScaleAnimation(true, false, 260L);
                }
            } else if (!longTouchFlag && elapsedTime > 300L && gapTime < 300L) {
            } else {
                // A tap leaves the ball where it is; any other release flings it.
                goToEdge(false);
            }
        }
        if (this.dragTimer != null) {
            this.dragTimer.cancel();
            this.dragTimer = null;
        }
        // A skipped release has already had its ball motion handled above, but no tap handling
        // follows.
        if (!ignoreNext) {
            ignoreNext = true;
            return true;
        }
        // Only a short, unmoved press that is not a quick repeat, with no cover window present,
        // goes on to open the panel.
        if (longTouchFlag || elapsedTime <= 300L || gapTime >= 300L || FloatWindowManager.coverWindow != null) {
            longTouchFlag = false;
            return true;
        }
        TalsaRexUtils.logInfo("ChooseSmallView isLongTouch = " + false + " smallWindow = " + FloatWindowManager.panelWindow);
        // A short press is still ignored if the pointer ended up beyond the slop.
        if (isMovedBeyondSlop()) return true;
        if (currentAnimationSet != null) {
            currentAnimationSet.cancel();
            currentAnimationSet = null;
        }
        // The ball position is saved for the panel before the ball is removed.
        FloatWindowManager.screenPoint.x = lunchParams.x;
        FloatWindowManager.screenPoint.y = lunchParams.y;
        FloatWindowManager.removeBall(getContext());
        // Half of what remains of the view width after the "appscale" size (default 87, halved,
        // then converted from dp). With a 150-pixel view and dpToPx returning 130, appScale is 10.
        int appScale = (viewWidth - ScreenUtils.dpToPx(SettingsStore.getInstance(getContext()).getInt(87, "appscale") * 0.5f)) / 2;
        boolean alignRight = SettingsStore.getInstance(getContext()).getBoolean("menuswitch", false);
        RectF edgeBounds = FloatMenuView.edgeBounds;
        int halfWidthOffset = this.halfWidthOffset;
        // With "menuswitch" on, the corners, a middle band and the navigation bar state each
        // select a different layout. Otherwise only the quadrant of edgeBounds decides.
        if (alignRight) {
            // Corner zones are the outer thirds horizontally and the outer 3/16 vertically. With
            // edgeBounds of 930 by 2150, x 100 is below 310 and y 1900 exceeds 1746, so the
            // bottom-left main layout opens shifted up by halfWidthOffset.
            if (lunchParams.x < ((int) edgeBounds.right / 3) && lunchParams.y > ((int) edgeBounds.bottom * 13 / 16)) {
                moveToLayout(R.layout.main, appScale, -appScale, true, true, lunchParams.x, lunchParams.y - halfWidthOffset);
                return true;
            } else if (lunchParams.x < ((int) edgeBounds.right / 3) && lunchParams.y < ((int) edgeBounds.bottom * 3 / 16)) {
                moveToLayout(R.layout.topleft, appScale, appScale, false, true, lunchParams.x, lunchParams.y);
                return true;
            } else if (lunchParams.x > ((int) edgeBounds.right * 2 / 3) && lunchParams.y < ((int) edgeBounds.bottom * 3 / 16)) {
                moveToLayout(R.layout.topright, -appScale, appScale, false, false, lunchParams.x - halfWidthOffset, lunchParams.y);
                return true;
            } else if (lunchParams.x > ((int) edgeBounds.right * 2 / 3) && lunchParams.y > ((int) edgeBounds.bottom * 13 / 16)) {
                moveToLayout(R.layout.bottomright, -appScale, -appScale, true, false, lunchParams.x - halfWidthOffset, lunchParams.y - halfWidthOffset);
                return true;
            } else if (lunchParams.y > ((int) edgeBounds.bottom * 2 / 5) && lunchParams.y < ((int) edgeBounds.bottom * 3 / 5)) {
                moveToLayout(R.layout.centerhorizontal, ScreenUtils.dpToPx(-5.5f), ScreenUtils.dpToPx(166.5f) + appScale, false, false, lunchParams.x, lunchParams.y - ScreenUtils.dpToPx(166.5f));
                return true;
            } else if (lunchParams.y > ((int) edgeBounds.bottom / 2) && !ScreenUtils.isNavBarHidden()) {
                moveToLayout(R.layout.bottom, ScreenUtils.dpToPx(-5.5f), -appScale, true, false, lunchParams.x, lunchParams.y - ScreenUtils.dpToPx(333f));
                return true;
            } else if (lunchParams.y > ((int) edgeBounds.bottom / 2)) {
                if (lunchParams.x < (int) edgeBounds.right / 2) {
                    moveToLayout(R.layout.main, appScale, -appScale, true, true, lunchParams.x, lunchParams.y - halfWidthOffset);
                } else {
                    moveToLayout(R.layout.bottomright, -appScale, -appScale, true, false, lunchParams.x - halfWidthOffset, lunchParams.y - halfWidthOffset);
                }
                return true;
            } else if (!ScreenUtils.isNavBarHidden()) {
                moveToLayout(R.layout.horizontal, ScreenUtils.dpToPx(-5.5f), appScale, false, false, lunchParams.x, lunchParams.y);
                return true;
            } else if (lunchParams.x < (int) edgeBounds.right / 2) {
                moveToLayout(R.layout.topleft, appScale, appScale, false, true, lunchParams.x, lunchParams.y);
                return true;
            } else {
                moveToLayout(R.layout.topright, -appScale, appScale, false, false, lunchParams.x - halfWidthOffset, lunchParams.y);
                return true;
            }
        } else {
            // The lower half picks main on the left and bottomright on the right, and the upper
            // half picks topleft or topright. Panels that open to the right or below the ball are
            // shifted by halfWidthOffset.
            if (lunchParams.y > ((int) edgeBounds.bottom / 2)) {
                if (lunchParams.x < (int) edgeBounds.right / 2) {
                    moveToLayout(R.layout.main, appScale, -appScale, true, true, lunchParams.x, lunchParams.y - halfWidthOffset);
                } else {
                    moveToLayout(R.layout.bottomright, -appScale, -appScale, true, false, lunchParams.x - halfWidthOffset, lunchParams.y - halfWidthOffset);
                }
                return true;
            }
            if (lunchParams.x < (int) edgeBounds.right / 2) {
                moveToLayout(R.layout.topleft, appScale, appScale, false, true, lunchParams.x, lunchParams.y);
            } else {
                moveToLayout(R.layout.topright, -appScale, appScale, false, false, lunchParams.x - halfWidthOffset, lunchParams.y);
            }
        }
        return true;
    }
}

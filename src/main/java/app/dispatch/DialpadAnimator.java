/*
 * Drives the show and hide animations of two panels in the search layout: the dialpad and the
 * add-function panel. Each panel has its own ViewAnimator with a blur holder and a capture view
 * whose frame listener is an OutlineCallback. toggleDialpad sets the dialpad's shown flag, and the
 * retry methods compare each flag with the panel's real visibility before starting animateScale,
 * posting themselves again every 16 ms while it fails. Each panel keeps a generation token, and
 * bumping it in toggleDialpad or reset() makes retries already posted stop at their first check.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralderel.talsarex.R;
import com.talsarex.tools.search.view.T9TelephoneDialpadView;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.dorrivex.DorriVexView;
import com.talsarex.ui.view.dorrivex.CaptureAnimationBlurView;

import app.calc.CalcErrorState;
import app.camera.ViewAnimator;
import app.dispatch3.DelegatingHandler;
import app.scroll.CanScrollListener;

public final class DialpadAnimator implements DialpadController {

    public final Context context;

    public final SearchLayout host;

    public final T9TelephoneDialpadView dialpadView;

    public final CaptureAnimationBlurView dialpadBlurView;

    public final View dialpadSystemBlur;

    public final ViewAnimator dialpadAnimHelper;

    public final View fabView;

    public final CaptureAnimationBlurView addFuncBlurView;

    public final View fabBlurContent;

    public final ViewAnimator addFuncAnimHelper;

    public final SearchLayout toolHost;

    /**
     * Nine key ids, addNum0 to addNum8. The loop at the end of the constructor gives each one a
     * DialpadKeyClickListener whose index is its position here, so addNum3 gets index 3.
     */
    public final int[] digitButtonIds = {
            R.id.addNum0, R.id.addNum1, R.id.addNum2, R.id.addNum3, R.id.addNum4,
            R.id.addNum5, R.id.addNum6, R.id.addNum7, R.id.addNum8
    };

    /**
     * Flags the retry methods steer toward. Each method compares its flag with whether the panel
     * view is VISIBLE and animates only when they differ or an open or close animation is still
     * running.
     */
    public boolean dialpadShown = false;
    public boolean numpadShown = false;

    /**
     * Generation counters. A retry that carries an older value than the current one returns at
     * once, so only the latest request keeps retrying.
     */
    public long dialpadToken = 0;
    public long numpadToken = 0;

    /**
     * Center of the scale band that retryDialpadAnimation passes on; the add-function panel uses
     * the fixed band 0.15 to 0.18 instead.
     */
    public float blurRatio = 0.5f;

    public DialpadAnimator(Context ctx, SearchLayout host, SearchLayout tool,
                           CanScrollListener canScroll, boolean atBottom) {
        this.context = ctx;
        this.host = host;
        this.toolHost = tool;

        // Dialpad
        this.dialpadView = (T9TelephoneDialpadView) host.findViewById(R.id.t9_telephone_dialpad_view);
        this.dialpadView.setOnT9TelephoneDialpadView(this);
        this.dialpadView.setmCanScrollListener(canScroll);

        this.dialpadBlurView = (CaptureAnimationBlurView) host.findViewById(R.id.t9_animation_blur_view);
        this.dialpadSystemBlur = this.dialpadView.findViewById(R.id.t9_system_blur_layout);

        this.dialpadAnimHelper = new ViewAnimator(this.dialpadView);
        this.dialpadAnimHelper.blurHolder = new ViewBlurHolder(this.dialpadSystemBlur);

        // Kind 0 of OutlineCallback serves the dialpad's capture view; the add-function panel
        // below uses kind 1.
        OutlineCallback dialpadFrameListener = new OutlineCallback(this, 0);
        DorriVexView dialpadCapture = (DorriVexView) this.dialpadAnimHelper.captureView;
        if (dialpadCapture != null) {
            dialpadCapture.setAnimationFrameListener(dialpadFrameListener);
        }

        View blurBar = this.dialpadBlurView;
        if (blurBar != null) {
            blurBar.setVisibility(View.INVISIBLE);
        }

        // With atBottom, the dialpad and its capture view start INVISIBLE, so the first open
        // animation starts from a hidden panel.
        if (atBottom) {
            View dp = this.dialpadView;
            if (dp != null && View.INVISIBLE != dp.getVisibility()) {
                dp.setVisibility(View.INVISIBLE);
            }
            View capture = (DorriVexView) this.dialpadAnimHelper.captureView;
            if (capture != null) {
                capture.setVisibility(View.INVISIBLE);
            }
        }

        // Add-function panel
        this.fabView = host.findViewById(R.id.add_search_func);
        this.addFuncBlurView = (CaptureAnimationBlurView) host.findViewById(R.id.addfunc_animation_blur_view);
        this.fabBlurContent = this.fabView.findViewById(R.id.addfunc_system_blur_layout);

        this.addFuncAnimHelper = new ViewAnimator(this.fabView);
        ViewBlurHolder fabBlur = new ViewBlurHolder(this.fabBlurContent);
        this.addFuncAnimHelper.blurHolder = fabBlur;
        final ViewAnimator fabAnim1 = this.addFuncAnimHelper;
        fabAnim1.blurView = this.fabBlurContent;
        // Only the add-function animator gets a blurView and a prepare() call; the dialpad's
        // animator is set up without them.
        fabAnim1.prepare();

        OutlineCallback fabFrameListener = new OutlineCallback(this, 1);
        DorriVexView fabCapture = (DorriVexView) this.addFuncAnimHelper.captureView;
        if (fabCapture != null) {
            fabCapture.setAnimationFrameListener(fabFrameListener);
        }

        View fab = this.addFuncBlurView;
        if (fab != null) {
            fab.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < digitButtonIds.length; i++) {
            View btn = host.findViewById(digitButtonIds[i]);
            btn.setOnClickListener(new DialpadKeyClickListener(this, i, 0));
        }

        // Posted, so TaskDispatcher kind 1 runs on a later main-thread turn rather than inside the
        // constructor.
        host.post(new TaskDispatcher(this, 1));
    }

    /**
     * Puts both panels at rest without animating. numpadToken is bumped first, so any pending
     * add-function retry drops out. The add-function panel and its capture view are hidden when
     * visible, and the dialpad flag is set to true with its view settled.
     */
    public final void reset() {
        numpadToken++;
        numpadShown = false;

        View fab = this.fabView;
        if (fab != null && fab.getVisibility() == View.VISIBLE) {
            View fabCapture = (DorriVexView) this.addFuncAnimHelper.captureView;
            if (fabCapture != null) {
                fabCapture.setVisibility(View.INVISIBLE);
            }
            CalcErrorState.resetView(this.fabView);
        }

        View fabBlur = this.addFuncBlurView;
        if (fabBlur != null) {
            fabBlur.setVisibility(View.INVISIBLE);
            this.addFuncBlurView.resetTransform();
        }

        dialpadShown = true;
        CalcErrorState.settleView(dialpadView);

        final ViewAnimator dialpadAnim = this.dialpadAnimHelper;
        if (dialpadAnim != null) {
            dialpadAnim.dirty = true;
        }
    }

    /**
     * Nothing happens when the generation is stale, or when the panel's visibility already matches
     * numpadShown and neither capture animator is running. Otherwise animateScale moves toward
     * !numpadShown. If it returns false and retries is below 90, the call is posted again after 16
     * ms through AddFuncRetryRunnable with the same generation.
     */
    public final void retryAddFuncAnimation(int retries, long gen) {
        if (gen != numpadToken) {
            return;
        }
        ViewAnimator anim = addFuncAnimHelper;
        if (anim == null) return;
        View fv = fabView;
        boolean isVisible = fv != null && fv.getVisibility() == View.VISIBLE;
        boolean needChange;
        if (isVisible == numpadShown) {
            DorriVexView as = (DorriVexView) anim.captureView;
            if (as != null) {
                // A running open or close animator counts as a needed change, so a panel caught
                // mid-animation is re-aimed even when its visibility already matches.
                boolean dismissing = as.closeAnimator != null && as.closeAnimator.isRunning();
                boolean expanding = dismissing || (as.openAnimator != null && as.openAnimator.isRunning());
                needChange = expanding;
            } else {
                needChange = false;
            }
            if (!needChange) {
                return;
            }
        }

        boolean target = !numpadShown;
        DelegatingHandler endHandler = new DelegatingHandler(this, 1);
        final Object anim2 = this.addFuncAnimHelper;
        final T9TelephoneDialpadView dp = dialpadView;
        boolean success = ((ViewAnimator) anim2).animateScale(numpadShown, target, endHandler, endHandler, 0.15f, 0.18f, 550L, 500L,
                dp != null ? dp.getAddFuncButton() : null);
        boolean d = success;
        if (!d) {
            if (retries < 90) {
                SearchLayout ha = host;
                AddFuncRetryRunnable r = new AddFuncRetryRunnable(this, gen, retries);
                ha.postDelayed(r, 16L);
            }
        }
    }

    /**
     * Same flow as retryAddFuncAnimation, but against dialpadToken and dialpadShown. It uses the
     * tool host's animation target view, a CaptureHelper built with the current flag, and the
     * given duration. isClose and skipClose are only passed on to the retry runnable.
     */
    public final void retryDialpadAnimation(long gen, boolean isClose, boolean skipClose,
                                            long duration, int retries) {
        if (gen != dialpadToken) {
            return;
        }
        ViewAnimator anim = dialpadAnimHelper;
        if (anim == null) return;
        View dv = dialpadView;
        boolean isVisible = dv != null && dv.getVisibility() == View.VISIBLE;
        boolean needChange;
        if (isVisible == dialpadShown) {
            DorriVexView as = (DorriVexView) anim.captureView;
            if (as != null) {
                boolean dismissing = as.closeAnimator != null && as.closeAnimator.isRunning();
                boolean expanding = dismissing || (as.openAnimator != null && as.openAnimator.isRunning());
                needChange = expanding;
            } else {
                needChange = false;
            }
            if (!needChange) {
                return;
            }
        }

        boolean target = !dialpadShown;
        final View toolTarget = toolHost.getToolAnimationTargetView();
        CaptureHelper endHandler = new CaptureHelper(this, dialpadShown);
        final Object anim2 = this.dialpadAnimHelper;
        float a = blurRatio;
        // The band is blurRatio ± 0.02, for example 0.48 to 0.52 with the default anchor.
        boolean success = ((ViewAnimator) anim2).animateScale(dialpadShown, target, endHandler, endHandler, a - 0.02f, a + 0.02f, duration, 450L, toolTarget);
        boolean d = success;
        if (!d) {
            if (retries < 90) {
                SearchLayout ha = host;
                DialpadRetryRunnable r = new DialpadRetryRunnable(this, gen, isClose, skipClose, duration, retries);
                ha.postDelayed(r, 16L);
            }
        }
    }

    /**
     * Does nothing without a dialpad view. Otherwise, after the mode switch, the blur overlay's
     * height is set to the dialpad's preferred height and the animator is marked dirty.
     */
    public final void setT9Mode(boolean isT9) {
        T9TelephoneDialpadView dp = dialpadView;
        if (dp != null) {
            dp.setT9Mode(isT9);
            Object bar = dialpadBlurView;
            if (bar != null) {
                ViewGroup.LayoutParams lp = ((View) bar).getLayoutParams();
                if (lp != null) {
                    lp.height = dialpadView.getPreferredHeightPx();
                    ((View) dialpadBlurView).setLayoutParams(lp);
                }
            }
            final ViewAnimator d10 = dialpadAnimHelper;
            if (d10 != null) {
                d10.dirty = true;
            }
        }
    }

    @Override
    public final void toggleAddFunc() {
        // The same toggle the search layout uses for its loading view: flips numpadShown and
        // animates the add-function panel once its blur is ready.
        toolHost.blurLoadingView(true);
    }

    /**
     * Both flags true toggles dialpadShown, forceClose alone sets it to true, and forceOpen alone
     * sets it to false. Neither returns before the token is bumped. The new generation goes into
     * DialpadRevealRunnable, which waits for the dialpad blur to be ready, or runs at once when
     * there is no blur view.
     */
    public final void toggleDialpad(long duration, boolean forceClose, boolean forceOpen) {
        if (forceClose && forceOpen) {
            dialpadShown = !dialpadShown;
        } else if (forceClose) {
            dialpadShown = true;
        } else {
            if (!forceOpen) return;
            dialpadShown = false;
        }
        long gen = ++dialpadToken;
        DialpadRevealRunnable action = new DialpadRevealRunnable(this, gen, forceClose, forceOpen, duration);

        BlurLinearLayout blurBar = dialpadBlurView;
        if (blurBar != null) {
            blurBar.runWhenBlurReady(action);
        } else {
            action.run();
        }
    }

}

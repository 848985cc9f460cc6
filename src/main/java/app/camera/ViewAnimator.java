package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.capture.DorriVexListener;
import app.dispatch.ViewBlurHolder;

import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.dorrivex.DorriVexView;

/**
 * Shows and hides a panel (search dialpad, add-function panel) with a curl animation: the panel
 * is drawn into a bitmap, a DorriVexView placed over it plays the bitmap folding into (or out of)
 * the band [curlStart, curlEnd], and the real panel is hidden while it runs.
 */
public final class ViewAnimator {
    /** The panel being animated. */
    public final View targetView;
    /** The view that plays the captured bitmap, added beside the panel; null when the panel has no parent. */
    public DorriVexView captureView;
    /** Holds the panel's own window-blur layer, refreshed once the panel is shown again. */
    public ViewBlurHolder blurHolder;
    /** The panel's blur layer, when it has one; set before prepare(). */
    public View blurView;
    /** Frames to wait after the panel is shown again before the capture view goes away. */
    public int frameDelay = 2;
    /** Set when the panel's look changed, so the next animation captures it again. */
    public boolean dirty = true;
    public boolean needsRefresh;
    /** Set when the panel changed during an animation (typing); forces a new capture too. */
    public boolean interrupted;

    private Bitmap bitmap;
    private Animator running;

    public ViewAnimator(View target) {
        this.targetView = target;
        ensureCaptureView();
    }

    private void ensureCaptureView() {
        if (captureView != null || targetView == null || !(targetView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        DorriVexView view = new DorriVexView(targetView.getContext());
        view.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        int index = parent.indexOfChild(targetView) + 1;
        if (lp != null) {
            parent.addView(view, index, lp);
        } else {
            parent.addView(view, index);
        }
        captureView = view;
    }

    /** Makes the capture view ready and, when the panel is laid out, takes its first capture. */
    public final void prepare() {
        ensureCaptureView();
        if (targetView != null && targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            capture();
        }
    }

    private boolean capture() {
        int w = targetView.getWidth();
        int h = targetView.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        boolean stale = dirty || needsRefresh || interrupted || bitmap == null || bitmap.isRecycled()
                || bitmap.getWidth() != w || bitmap.getHeight() != h;
        if (!stale) {
            return true;
        }
        Bitmap fresh = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(fresh));
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = fresh;
        dirty = false;
        needsRefresh = false;
        interrupted = false;
        return true;
    }

    public final boolean isRunning() {
        return running != null && running.isRunning();
    }

    /**
     * Animates the panel from shown to toShown. startListener hears showBlur as the animation
     * starts, endListener hideBlur once it has ended. Returns false when it can't start yet (panel
     * not laid out, or an animation still running); callers retry a little later.
     */
    public final boolean animateScale(boolean shown, boolean toShown, DorriVexListener startListener,
                                      DorriVexListener endListener, float curlStart, float curlEnd,
                                      long showDuration, long hideDuration, View toolTarget) {
        if (targetView == null || isRunning()) {
            return false;
        }
        ensureCaptureView();
        final DorriVexView view = captureView;
        if (view == null) {
            // No place for the animation: just switch the panel.
            targetView.setVisibility(toShown ? View.VISIBLE : View.INVISIBLE);
            if (startListener != null) startListener.showBlur();
            if (endListener != null) endListener.hideBlur();
            return true;
        }
        if (!capture()) {
            return false;
        }
        if (toolTarget != null && toolTarget.getHeight() > 0) {
            // The panel folds toward the tool button: from the top when the button lies above it.
            int[] a = new int[2];
            int[] b = new int[2];
            toolTarget.getLocationInWindow(a);
            targetView.getLocationInWindow(b);
            view.setFromTop(a[1] + toolTarget.getHeight() / 2 < b[1] + targetView.getHeight() / 2);
        }
        view.configure(bitmap, curlStart, curlEnd, showDuration, hideDuration);
        view.setProgressRange(0f, 1f);
        if (startListener != null) {
            startListener.showBlur();
        }
        final DorriVexListener end = endListener;
        ValueAnimator animator;
        if (toShown) {
            view.setVisibility(View.VISIBLE);
            targetView.setVisibility(View.INVISIBLE);
            animator = view.closeAnimator;
        } else {
            targetView.setVisibility(View.INVISIBLE);
            animator = view.openAnimator;
        }
        running = animator;
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    running = null;
                    finish(toShown, cancelled, end);
                }
            });
        }
        view.startAnimation(toShown, null);
        if (animator == null) {
            running = null;
            finish(toShown, false, end);
        }
        return true;
    }

    private void finish(boolean shown, boolean cancelled, DorriVexListener end) {
        if (shown) {
            targetView.setVisibility(View.VISIBLE);
            View layer = blurHolder != null ? blurHolder.view : blurView;
            if (layer instanceof BlurLinearLayout) {
                ((BlurLinearLayout) layer).refreshBlur();
            }
            // The capture view stays a few frames so the panel has drawn before it goes.
            hideCaptureAfter(frameDelay, end, cancelled);
        } else {
            if (captureView != null) {
                captureView.setVisibility(View.INVISIBLE);
            }
            if (end != null && !cancelled) {
                end.hideBlur();
            }
        }
    }

    private void hideCaptureAfter(final int frames, final DorriVexListener end, final boolean cancelled) {
        if (frames <= 0 || captureView == null || !targetView.isAttachedToWindow()) {
            if (captureView != null) {
                captureView.setVisibility(View.INVISIBLE);
            }
            if (end != null && !cancelled) {
                end.hideBlur();
            }
            return;
        }
        targetView.postOnAnimation(() -> hideCaptureAfter(frames - 1, end, cancelled));
    }

    /** Stops any animation and frees the capture; the capture view is taken out of the layout. */
    public final void release() {
        if (running != null) {
            running.cancel();
            running = null;
        }
        if (captureView != null) {
            if (captureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) captureView.getParent()).removeView(captureView);
            }
            captureView = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        dirty = true;
    }
}

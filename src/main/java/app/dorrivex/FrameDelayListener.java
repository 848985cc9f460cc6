/*
 * Counts draw passes of the target view. Each pass below frameDelay requests another animation
 * frame. The pass that reaches frameDelay sets done and posts a k_2 task carrying this listener,
 * the observer and the callback. After that, any further draws return early.
 */
package app.dorrivex;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.emoji2.text.k_2;

import app.anim.DorriVexListener;
import app.camera.ViewAnimator;

public final class FrameDelayListener implements ViewTreeObserver.OnDrawListener {
    public final ViewAnimator animState;
    public final ViewTreeObserver observer;
    public final DorriVexListener callback;
    public int frameCount;
    public boolean done;

    public FrameDelayListener(ViewAnimator state, ViewTreeObserver ob, DorriVexListener cb) {
        animState = state;
        observer = ob;
        callback = cb;
    }

    // 重写OnDrawListener接口：等待 frameDelay 帧后再投递后续处理
    @Override
    public void onDraw() {

        // Stops the task from being posted twice if draws keep arriving.
        if (done) {
            return;
        }

        frameCount++;

        // With frameDelay 3, draws 1 and 2 re-invalidate and draw 3 posts; a frameDelay of 0 or 1
        // posts on the first draw.
        if (frameCount < animState.frameDelay) {
            ((View) animState.targetView).postInvalidateOnAnimation();
        } else {
            done = true;
            ((View) animState.targetView).post(new k_2(this, observer, callback, 20));
        }
    }
}

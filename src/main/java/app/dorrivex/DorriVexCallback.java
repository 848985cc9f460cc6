/*
 * Completes an animation-end callback and forwards it to the next listener. In any nonzero mode it
 * hides the DorriVexView and calls next.onEnd at once. In mode 0 it registers a FrameDelayListener
 * on the target view's tree observer and forces a redraw, so the forwarding happens after draw
 * frames. onCancel is passed straight through.
 */
package app.dorrivex;

import android.view.View;
import android.view.ViewTreeObserver;

import com.talsarex.ui.view.dorrivex.DorriVexView;

import app.anim.DorriVexListener;
import app.calc.CalcErrorState;
import app.camera.ViewAnimator;

public final class DorriVexCallback implements DorriVexListener {
    /**
     * Only 0 takes the deferred, frame-waiting path.
     */
    public final int mode;
    public final ViewAnimator holder;
    public final DorriVexListener next;

    public DorriVexCallback(ViewAnimator holder, DorriVexListener next, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.next = next;
    }

    @Override
    public void onEnd() {
        // 非 0 模式：直接隐藏抓图视图并回调
        if (mode != 0) {
            ((DorriVexView) holder.dorriVexView).setVisibility(View.INVISIBLE);
            if (next != null) {
                next.onEnd();
            }
            return;
        }

        View targetView = (View) holder.targetView;

        CalcErrorState.checkView(targetView);

        DorriVexView captureView = (DorriVexView) holder.dorriVexView;

        // 如果关键组件为空，直接回调并退出
        if (captureView == null || targetView == null || !targetView.isAttachedToWindow()) {
            if (captureView != null) {
                captureView.setVisibility(View.INVISIBLE);
            }
            if (next != null) {
                next.onEnd();
            }
            return;
        }

        // 激活控制
        ViewTreeObserver observer = targetView.getViewTreeObserver();
        observer.addOnDrawListener(new FrameDelayListener(holder, observer, next));

        // 触发一次重绘以启动监听
        targetView.invalidate();
    }

    @Override
    public void onCancel() {
        if (next != null) {
            next.onCancel();
        }
    }
}

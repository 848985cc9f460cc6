/*
 * Custom view that draws an animated face and keeps redrawing itself. Each onDraw sizes the shared
 * BodySimulator from the view and advances it by the clamped time since the previous frame. It
 * then draws the face through FaceDrawable with a slow breathing scale, overlays the
 * PandaFaceRenderer when that is enabled, and posts frameCallback to bring on the next frame. The
 * clock and scene come from the owner and stay shared with it, so input written into the scene
 * elsewhere shows on the next frame. The stopped flag, set from outside, ends the loop after the
 * current frame.
 */
package app.panda;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import app.dispatch.TaskDispatcher;
import mathutil.ClampUtils;

public final class AnimatedFeatureView extends View {
    public final int variant;
    public final Clock clock;
    public final BodySimulator scene;
    public final Object renderer;
    public final PandaFaceRenderer lottieAnimation;
    public final Runnable frameCallback;
    /**
     * Draw progress handed to both renderers; the owner clamps it to 0..1 before writing it here.
     */
    public float progress;
    /**
     * When true, onDraw stops posting the next frame. Clearing it alone does not restart the loop;
     * a later invalidate is also needed.
     */
    public boolean stopped;
    /**
     * Time of the previous frame, in milliseconds derived from System.nanoTime; zero means no
     * frame has been drawn yet.
     */
    public long lastFrameTime;

    public AnimatedFeatureView(Context context, Clock clock, BodySimulator scene, int variant) {
        super(context);
        this.variant = variant;
        // Variant 1 loads one animation asset and every other value loads the other. Apart from
        // the asset names, both branches set the same state.
        switch (this.variant) {
            case 1:
                this.frameCallback = new TaskDispatcher(this, 22);
                this.progress = 1.0f;
                this.renderer = new FaceDrawable();
                this.lottieAnimation = new PandaFaceRenderer(context, new TaskDispatcher(this, 22), "lottie/panda_features.json", "panda_features_runtime_path_morph_v1_20260829");
                this.clock = clock;
                this.scene = scene;
                setLayerType(2, null);
                setClickable(false);
                break;
            default:
                this.frameCallback = new TaskDispatcher(this, 21);
                this.progress = 1.0f;
                // The kitty face is drawn by the same face drawing; its Lottie layer adds the kitty.
                this.renderer = new FaceDrawable();
                this.lottieAnimation = new PandaFaceRenderer(context, new TaskDispatcher(this, 21), "lottie/hello_kitty_features.json", "hello_kitty_features_v4_20260830");
                this.clock = clock;
                this.scene = scene;
                setLayerType(2, null);
                setClickable(false);
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (this.variant) {
            case 0:
                // Drops any pending frame so the posted callback does not run after the view
                // leaves the window.
                removeCallbacks(this.frameCallback);
                super.onDetachedFromWindow();
                break;
            default:
                removeCallbacks(this.frameCallback);
                super.onDetachedFromWindow();
                break;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.variant) {
            case 0:
                super.onDraw(canvas);
                float minDim = Math.min(getWidth(), getHeight()) * 0.5f;
                BodySimulator scene = this.scene;
                // The scene gets half of the shorter side; a 400 by 300 view gives 150.
                scene.marginMin = Math.max(0.0f, minDim);
                long nowMs = System.nanoTime() / 1000000;
                // The first frame uses 0.016 s. After that the real gap is clamped to 0.004..0.05
                // s, so a 30 ms gap gives 0.03, while a 200 ms stall advances only 0.05 and the
                // simulation does not jump.
                float dt = this.lastFrameTime == 0 ? 0.016f : ClampUtils.clamp(((float) (nowMs - this.lastFrameTime)) / 1000.0f, 0.004f, 0.05f);
                this.lastFrameTime = nowMs;
                scene.advance(dt, nowMs);
                Clock clock = this.clock;
                long uptimeMs = SystemClock.uptimeMillis();
                clock.getClass();
                // Breathing is a sine of elapsed clock time at 2.2 rad/s with amplitude 0.018. The
                // drawn scale therefore swings between 0.982 and 1.018, once about every 2.86 s.
                float scale = ((float) Math.sin(((float) (uptimeMs - clock.startTime)) / 1000.0f * 2.2f)) * 0.018f;
                // With the overlay enabled, the face is drawn with its last flag false and the
                // overlay goes on top with the same size, progress and scale plus the frame time.
                // Otherwise only the face is drawn, with the flag true.
                if (this.lottieAnimation.enabled) {
                    ((FaceDrawable) this.renderer).drawFace(canvas, getWidth(), getHeight(), this.scene, this.progress, scale + 1.0f, false);
                    this.lottieAnimation.draw(canvas, getWidth(), getHeight(), this.scene, this.progress, scale + 1.0f, nowMs);
                } else {
                    ((FaceDrawable) this.renderer).drawFace(canvas, getWidth(), getHeight(), this.scene, this.progress, scale + 1.0f, true);
                }
                if (!this.stopped) {
                    TaskDispatcher taskDispatcher = (TaskDispatcher) this.frameCallback;
                    // Removing before posting keeps at most one frame pending, even when other
                    // invalidations also reach onDraw.
                    removeCallbacks(taskDispatcher);
                    // While the scene level is above 0.002, frames come every 16 ms; otherwise the
                    // loop idles at 80 ms.
                    long j = scene.overallLevel > 0.002f ? 16L : 80L;
                    postDelayed(taskDispatcher, j);
                }
                break;
            default:
                // Same steps as the branch above.
                super.onDraw(canvas);
                float minDim2 = Math.min(getWidth(), getHeight()) * 0.5f;
                BodySimulator scene2 = this.scene;
                scene2.marginMin = Math.max(0.0f, minDim2);
                long nowMs2 = System.nanoTime() / 1000000;
                float dt2 = this.lastFrameTime == 0 ? 0.016f : ClampUtils.clamp(((float) (nowMs2 - this.lastFrameTime)) / 1000.0f, 0.004f, 0.05f);
                this.lastFrameTime = nowMs2;
                scene2.advance(dt2, nowMs2);
                Clock clock2 = this.clock;
                long uptimeMs2 = SystemClock.uptimeMillis();
                clock2.getClass();
                float scale2 = ((float) Math.sin(((float) (uptimeMs2 - clock2.startTime)) / 1000.0f * 2.2f)) * 0.018f;
                if (this.lottieAnimation.enabled) {
                    ((FaceDrawable) this.renderer).drawFace(canvas, getWidth(), getHeight(), this.scene, this.progress, scale2 + 1.0f, false);
                    this.lottieAnimation.draw(canvas, getWidth(), getHeight(), this.scene, this.progress, scale2 + 1.0f, nowMs2);
                } else {
                    ((FaceDrawable) this.renderer).drawFace(canvas, getWidth(), getHeight(), this.scene, this.progress, scale2 + 1.0f, true);
                }
                if (!this.stopped) {
                    TaskDispatcher taskDispatcher2 = (TaskDispatcher) this.frameCallback;
                    removeCallbacks(taskDispatcher2);
                    postDelayed(taskDispatcher2, scene2.overallLevel > 0.002f ? 16L : 80L);
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        switch (this.variant) {
            case 1:
                // Variant 1 restarts drawing on attach unless stopped, since detaching removed the
                // pending frame; other variants only run the base attach.
                super.onAttachedToWindow();
                if (!this.stopped) {
                    invalidate();
                    break;
                }
                break;
            default:
                super.onAttachedToWindow();
                break;
        }
    }
}

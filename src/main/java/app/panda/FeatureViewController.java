/*
 * Owns one face's Clock and BodySimulator and the AnimatedFeatureView that draws them, and
 * implements FeatureLayer so callers can drive the face without touching the view. Input setters
 * write into the shared scene and invalidate the view if one exists; the view reads the same scene
 * on its next frame. Until createView runs, and again after release, view is null and calls only
 * change the scene or the stored progress. Progress is kept here and copied into each new view, so
 * it survives view recreation.
 */
package app.panda;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.constraintlayout.widget.BallStateChange;

import mathutil.ClampUtils;

public final class FeatureViewController implements FeatureLayer {
    public final int kind;
    public final Clock clock;
    public final BodySimulator scene;
    /**
     * Current view: null before createView and after release, and an AnimatedFeatureView whenever
     * set.
     */
    public View view;
    /**
     * Last value given to setAlpha, clamped to 0..1 and reapplied to each view that createView
     * builds.
     */
    public float progress;

    public FeatureViewController(int kind) {
        this.kind = kind;
        // Both branches build the same state; kind only changes which view variant createView
        // passes.
        switch (this.kind) {
            case 1:
                this.clock = new Clock();
                this.scene = new BodySimulator();
                this.progress = 1.0f;
                break;
            default:
                this.clock = new Clock();
                this.scene = new BodySimulator();
                this.progress = 1.0f;
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void setCenter(float f, float f2) {
        switch (this.kind) {
            case 0:
                // The touch point is stored unclamped, and no redraw is requested here.
                this.scene.touchX = f;
                this.scene.touchY = f2;
                break;
            default:
                this.scene.touchX = f;
                this.scene.touchY = f2;
                break;
        }
    }

    /** An inactive face stops its frame loop; activating it restarts the loop. */
    @Override // app.panda.FeatureLayer
    public final void setActive(boolean active) {
        // Setting stopped and removing the pending frame halts the loop; when active, invalidate
        // lets onDraw post a fresh frame. With no view the call does nothing and is not
        // remembered, so a view from a later createView starts with stopped false.
        AnimatedFeatureView view = (AnimatedFeatureView) this.view;
        if (view != null) {
            view.stopped = !active;
            view.removeCallbacks(view.frameCallback);
            if (active) {
                view.invalidate();
            }
        }
    }

    /**
     * Both kinds return false.
     */
    public final boolean isRunning() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void setAlpha(float progress) {
        switch (this.kind) {
            case 0:
                // Clamped here and again on the view, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
                this.progress = ClampUtils.clamp(progress, 0.0f, 1.0f);
                AnimatedFeatureView view = (AnimatedFeatureView) this.view;
                if (view != null) {
                    view.progress = ClampUtils.clamp(this.progress, 0.0f, 1.0f);
                    view.invalidate();
                    break;
                }
                break;
            default:
                this.progress = ClampUtils.clamp(progress, 0.0f, 1.0f);
                AnimatedFeatureView view2 = (AnimatedFeatureView) this.view;
                if (view2 != null) {
                    view2.progress = ClampUtils.clamp(this.progress, 0.0f, 1.0f);
                    view2.invalidate();
                    break;
                }
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void setState(BallStateChange event) {
        switch (this.kind) {
            case 0:
                this.clock.getClass();
                SystemClock.uptimeMillis();
                // The event time is System.nanoTime in milliseconds, the same base
                // AnimatedFeatureView.onDraw passes to scene.advance, so event and frame times
                // share one timeline.
                this.scene.applyInputEvent(event, System.nanoTime() / 1000000);
                AnimatedFeatureView view = (AnimatedFeatureView) this.view;
                if (view != null) {
                    view.invalidate();
                    break;
                }
                break;
            default:
                this.clock.getClass();
                SystemClock.uptimeMillis();
                this.scene.applyInputEvent(event, System.nanoTime() / 1000000);
                AnimatedFeatureView view2 = (AnimatedFeatureView) this.view;
                if (view2 != null) {
                    view2.invalidate();
                    break;
                }
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void pushEvent(FeatureEvent theme) {
        switch (this.kind) {
            case 0:
                // The snapshot goes straight into the scene; the redraw shows it only if a view
                // exists.
                this.scene.applyFeatureSnapshot(theme);
                AnimatedFeatureView view = (AnimatedFeatureView) this.view;
                if (view != null) {
                    view.invalidate();
                    break;
                }
                break;
            default:
                this.scene.applyFeatureSnapshot(theme);
                AnimatedFeatureView view2 = (AnimatedFeatureView) this.view;
                if (view2 != null) {
                    view2.invalidate();
                    break;
                }
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void update(FeatureCallback callback) {
        // Neither branch uses the callback.
        switch (this.kind) {
            case 0:
                this.clock.getClass();
                break;
            default:
                this.clock.getClass();
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void setScreenSize(float limitWidth, float limitHeight) {
        switch (this.kind) {
            case 0:
                this.scene.getClass();
                // Each size is clamped to at least 1 with no upper bound, so 0 or a negative limit
                // becomes 1.0.
                this.scene.viewWidth = ClampUtils.clamp(limitWidth, 1.0f, Float.POSITIVE_INFINITY);
                this.scene.viewHeight = ClampUtils.clamp(limitHeight, 1.0f, Float.POSITIVE_INFINITY);
                break;
            default:
                this.scene.getClass();
                this.scene.viewWidth = ClampUtils.clamp(limitWidth, 1.0f, Float.POSITIVE_INFINITY);
                this.scene.viewHeight = ClampUtils.clamp(limitHeight, 1.0f, Float.POSITIVE_INFINITY);
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final void release() {
        switch (this.kind) {
            case 0:
                AnimatedFeatureView view = (AnimatedFeatureView) this.view;
                // Stops the loop and drops the pending frame before forgetting the view. The view
                // is not removed from any parent here.
                if (view != null) {
                    view.stopped = true;
                    view.removeCallbacks(view.frameCallback);
                    this.view = null;
                    break;
                }
                break;
            default:
                AnimatedFeatureView view2 = (AnimatedFeatureView) this.view;
                if (view2 != null) {
                    view2.stopped = true;
                    view2.removeCallbacks(view2.frameCallback);
                    this.view = null;
                    break;
                }
                break;
        }
    }

    @Override // app.panda.FeatureLayer
    public final View createView(Context context) {
        switch (this.kind) {
            case 0:
                // Release first, so any earlier view stops its frame loop before being replaced.
                release();
                // The new view shares this controller's clock and scene, so state set before
                // createView carries over.
                this.view = new AnimatedFeatureView(context, this.clock, this.scene, 0);
                ((AnimatedFeatureView) this.view).progress = ClampUtils.clamp(this.progress, 0.0f, 1.0f);
                ((AnimatedFeatureView) this.view).invalidate();
                return (AnimatedFeatureView) this.view;
            default:
                release();
                this.view = new AnimatedFeatureView(context, this.clock, this.scene, 1);
                ((AnimatedFeatureView) this.view).progress = ClampUtils.clamp(this.progress, 0.0f, 1.0f);
                ((AnimatedFeatureView) this.view).invalidate();
                return (AnimatedFeatureView) this.view;
        }
    }
}

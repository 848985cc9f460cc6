/*
 * Manages one view's background blur. It uses reflection to get a system blur drawable from the
 * view's root. When that drawable is missing or cannot render, it sends a BlurParams snapshot of
 * its color, offsets and corner radius through DeviceUtils.setBlurParams. BlurViewAttacher fills
 * the public fields and then calls initBlurDrawable, setCornerRadii or applyBlur. The pre-draw
 * listener calls applyBlur(1) when a system blur background cannot render, and these callers share
 * the drawn flag.
 */
package app.blur;

import app.dispatch.AttachStateListener;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import app.device.DeviceUtils;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

public final class BlurController {
    public Object blurDrawable;
    public int color;
    public float cornerRadius;
    public boolean drawn;
    public boolean preDrawRegistered;
    public final BlurPreDrawListener preDrawListener;
    public final float maxBlurRadius;
    public int offsetX;
    public int offsetY;
    public final View view;
    public Object viewRootImpl;

    public BlurController(View view) {
        // A value of -1 for color or cornerRadius means unset, and applyBlur replaces it with a
        // default color or a density-based radius.
        this.color = -1;
        this.cornerRadius = -1.0f;
        this.view = view;
        this.preDrawListener = new BlurPreDrawListener(this);
        view.addOnAttachStateChangeListener(new AttachStateListener(this, 5));
        String str = Build.HARDWARE;
        // String.matches must match the whole string, so only a hardware name of exactly "qcom"
        // gets the 400 limit; every other name, including null, gets 300.
        if (str == null || !str.matches("qcom")) {
            this.maxBlurRadius = 300.0f;
        } else {
            this.maxBlurRadius = 400.0f;
        }
        initBlurDrawable();
        // The listener is registered here only when the view is already attached, and
        // preDrawRegistered stops it from being added twice.
        if (view.isAttachedToWindow() && !this.preDrawRegistered) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnPreDrawListener(this.preDrawListener);
                this.preDrawRegistered = true;
            }
        }
    }

    /**
     * The pass number decides the params: 0 sends disabled params, 1 sends enabled params, and any
     * other value sends disabled params with forced alpha.
     */
    public final void applyBlur(int i) {
        this.drawn = true;
        int color = this.color;
        if (color == -1) {
            color = 889192448;
        }
        // Passes other than 0 and 1 force a fixed alpha on the color
        if (i != 0 && i != 1) {
            color = (color & 16777215) | 0xf8000000;
        }
        float f = this.cornerRadius;
        View view = this.view;
        // The negated test also catches NaN; for example, a density of 2.75 gives round(19.25) =
        // 19 pixels.
        if (!(f >= 0.0f)) {
            f = Math.round(7.0f * view.getContext().getResources().getDisplayMetrics().density);
        }
        DeviceUtils.setBlurParams(view, new BlurParams(i == 0 ? false : i == 1, color, this.offsetX, this.offsetY, f));
    }

    // Reflectively obtains the view root and lets it create the system blur drawable
    public final void initBlurDrawable() {
        if (this.viewRootImpl == null) {
            try {
                Object root = HiddenApiBypass.invoke(View.class, this.view, "getViewRootImpl");
                if (root != null) {
                    this.viewRootImpl = root;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The drawable is created at most once per controller and only after a view root is found.
        // If creation fails, blurDrawable stays null, which callers treat as the signal to fall
        // back.
        if (this.blurDrawable != null || this.viewRootImpl == null) {
            return;
        }
        try {
            if (this.viewRootImpl == null) {
                return;
            }
            this.blurDrawable = HiddenApiBypass.invoke(this.viewRootImpl.getClass(), this.viewRootImpl, "createBackgroundBlurDrawable");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void setCornerRadii(float f, float f2, float f3, float f4) {
        Object obj = this.blurDrawable;
        if (obj != null) {
            try {
                HiddenApiBypass.invoke(obj.getClass(), this.blurDrawable, "setCornerRadius", Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4));
            } catch (Throwable unused) {
                // Fall back to a single radius when per-corner radii are not supported
                try {
                    Object drawable = this.blurDrawable;
                    // With radii 4, 8, 2 and 6, the single radius becomes 8; if this call also
                    // fails, the drawable's radius is left as it was.
                    HiddenApiBypass.invoke(drawable.getClass(), this.blurDrawable, "setCornerRadius", Float.valueOf(Math.max(Math.max(f, f2), Math.max(f3, f4))));
                } catch (Throwable unused2) {
                }
            }
        }
    }
}

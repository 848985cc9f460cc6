/*
 * Attaches a configured blur to one view and keeps it in step with the system's cross-window blur
 * setting. On API 31 and later, for targets other than ACTIVITY_WINDOW and passes other than 3,
 * the constructor creates a BlurController and listens for attach and detach. Attaching registers
 * a cross-window blur listener with the WindowManager and applies the current state; detaching
 * removes the listener. applyBlur takes one of three routes: it clears backgrounds for
 * ACTIVITY_WINDOW, sets up the controller's system blur drawable, or sends plain BlurParams
 * through DeviceUtils.
 */
package app.blur;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import app.support.BlurSupport;

import app.handler.CallbackConsumer;

import app.device.DeviceUtils;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

public final class BlurViewAttacher implements View.OnAttachStateChangeListener {
    public boolean attached = false;
    public boolean blurEnabled = false;
    public boolean blurDrawableActive = false;
    public BlurController blurController;
    public final float blurRadius;
    public final float cornerRadius;
    public final int color;
    public final BlurTarget mode;
    public final int blurPass;
    public final int paddingStart;
    public final int paddingEnd;
    public CallbackConsumer crossWindowListener;
    public boolean listenerRegistered;
    public final View view;
    public WindowManager windowManager;
    public boolean useFallback;

    public BlurViewAttacher(int pass, BlurTarget target, View view, float blurRadius, float radius, int color, int horizontal, int vertical) {
        this.view = view;
        this.blurRadius = blurRadius;
        this.cornerRadius = radius;
        this.color = color;
        this.paddingStart = horizontal;
        this.paddingEnd = vertical;
        // A pass of 0 is stored as 1, so blurPass is never 0.
        pass = pass == 0 ? 1 : pass;
        this.blurPass = pass;
        this.mode = target == null ? BlurTarget.ACTIVITY_PANEL : target;
        // Below API 31, or for ACTIVITY_WINDOW or pass 3, no controller, cross-window listener or
        // attach listener is set up. In that case applyBlur can only take the ACTIVITY_WINDOW,
        // fallback or BlurParams routes.
        if (Build.VERSION.SDK_INT >= 31) {
            // This test uses target, not the defaulted mode, so a null target passes it just as
            // ACTIVITY_PANEL would.
            if (target != BlurTarget.ACTIVITY_WINDOW && pass != 3) {
                this.blurController = new BlurController(view);
                this.crossWindowListener = new CallbackConsumer(this, 1);
                if (!this.attached) {
                    view.addOnAttachStateChangeListener(this);
                    this.attached = true;
                }
                // Attach listeners are told only about later attaches, so a view that is already
                // attached gets the callback called directly.
                if (view.isAttachedToWindow()) {
                    onViewAttachedToWindow(view);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Here 0 means an unset color, whereas the controller uses -1. For example, a blurPass of 2
     * sends disabled params whose color keeps its RGB bits and gets alpha 0xF8.
     */
    public final void applyBlurParams() {
        int color = this.color;
        if (color == 0) {
            color = 889192448;
        }
        if (this.blurPass != 1) {
            color = (color & 16777215) | 0xf8000000;
        }
        DeviceUtils.setBlurParams(this.view, new BlurParams(this.blurPass == 1, color, this.paddingStart, this.paddingEnd, this.cornerRadius));
    }

    /**
     * When runnable is non-null, it runs once on each return path. The method returns true only
     * when the controller route set up blur. blurEnabled becomes true on that route and false on
     * the BlurParams route.
     */
    public final boolean applyBlur(Boolean bool, Runnable runnable) {
        if (bool.booleanValue()) {
            BlurTarget mode = this.mode;
            View view = this.view;
            float radius = this.cornerRadius;
            // ACTIVITY_WINDOW only makes the view's and its direct parent's backgrounds
            // transparent and rounds the view's corners; blurEnabled is left unchanged.
            if (mode == BlurTarget.ACTIVITY_WINDOW) {
                view.setBackgroundColor(0);
                DeviceUtils.setCornerRadius(view, radius);
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    ((View) parent).setBackgroundColor(0);
                }
                if (runnable == null) {
                    return false;
                }
                runnable.run();
                return false;
            }
            // When useFallback is true, blur is sent only through BlurParams and the controller is
            // skipped.
            if (this.useFallback) {
                applyBlurParams();
                if (runnable == null) {
                    return false;
                }
                runnable.run();
                return false;
            }
            boolean blurAllowed = BlurSupport.isBlurAllowed(view.getContext());
            int pass = this.blurPass;
            BlurController controller = this.blurController;
            if (pass != 3) {
                // The controller route needs all four conditions; if any fails, execution drops to
                // the BlurParams route below.
                if (controller != null && Build.VERSION.SDK_INT >= 28 && BlurSupport.isBlurSupported() && blurAllowed) {
                    // The system blur drawable is already in place
                    if (this.blurDrawableActive) {
                        Drawable background = view.getBackground();
                        // This shortcut leaves the controller's fields unchanged and returns
                        // without reapplying anything.
                        if (background != null && background.getClass().getName().contains("BackgroundBlurDrawable")) {
                            if (runnable != null) {
                                runnable.run();
                            }
                            this.blurEnabled = true;
                            return true;
                        }
                    }
                    // The controller gets the raw color, so 0 reaches it as 0 rather than as its
                    // -1 sentinel, while the background drawn above uses the default color for 0.
                    int color = this.color;
                    DeviceUtils.setRoundedBackground(color == 0 ? 889192448 : color, radius, view);
                    controller.color = color;
                    controller.cornerRadius = radius;
                    controller.offsetX = this.paddingStart;
                    controller.offsetY = this.paddingEnd;
                    // drawn is cleared so the check further down can tell whether the controller
                    // has applied params since this point.
                    controller.drawn = false;
                    if (pass == 0) {
                        pass = 1;
                    }
                    if (pass != 3 && BlurSupport.isBlurSupported()) {
                        controller.initBlurDrawable();
                        // No system drawable could be created, so this pass falls back to the
                        // controller's BlurParams.
                        if (controller.blurDrawable == null) {
                            controller.applyBlur(pass);
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            // Both 0 and -1 map to the default color here, and a negative radius
                            // is replaced by 7 dp rounded to pixels, the same as in
                            // BlurController.applyBlur.
                            int backgroundColor = (color == 0 || color == -1) ? 889192448 : color;
                            View target = controller.view;
                            DeviceUtils.setRoundedBackground(backgroundColor, radius >= 0.0f ? radius : Math.round(7.0f * target.getContext().getResources().getDisplayMetrics().density), target);
                            // The drawable's own color is set only when color is not -1, so a
                            // color of 0 is passed through as 0.
                            if (color != -1) {
                                try {
                                    Object drawable = controller.blurDrawable;
                                    if (drawable != null) {
                                        HiddenApiBypass.invoke(drawable.getClass(), controller.blurDrawable, "setColor", Integer.valueOf(color));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the exact -1 sentinel skips the corner radii; other negative
                            // values are passed on.
                            if (radius != -1.0f) {
                                try {
                                    controller.setCornerRadii(radius, radius, radius, radius);
                                } catch (Exception e2) {
                                    DeviceUtils.setCornerRadius(target, radius);
                                    e2.printStackTrace();
                                }
                            }
                            Object blurredDrawable = null;
                            try {
                                Object drawable = controller.blurDrawable;
                                if (drawable != null) {
                                    // The stored blurRadius scales the device limit. For example,
                                    // 0.5 gives 150 pixels normally or 200 on hardware named
                                    // exactly "qcom", and the cast truncates toward zero.
                                    int radiusPx = (int) (this.blurRadius * controller.maxBlurRadius);
                                    HiddenApiBypass.invoke(drawable.getClass(), controller.blurDrawable, "setBlurRadius", Integer.valueOf(radiusPx));
                                    // blurredDrawable is set only when setBlurRadius succeeds, so
                                    // a failure sends execution to applyBlur below instead of
                                    // installing the drawable.
                                    blurredDrawable = controller.blurDrawable;
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            // If drawn was set after being cleared above, nothing more is applied
                            // and only the runnable runs.
                            if (controller.drawn) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            } else {
                                // The drawable becomes the background only when it is a Drawable
                                // and blur is still supported, can render on this view and is
                                // allowed for its context. Otherwise BlurParams are sent instead.
                                if (!(blurredDrawable instanceof Drawable) || !BlurSupport.isBlurSupported() || !BlurSupport.canBlurView(target) || !BlurSupport.isBlurAllowed(target.getContext())) {
                                    controller.applyBlur(pass);
                                } else {
                                    target.setBackground((Drawable) blurredDrawable);
                                }
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    } else {
                        // pass cannot be 3 here, so this branch runs only when isBlurSupported now
                        // reports false.
                        controller.applyBlur(pass);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    this.blurEnabled = true;
                    Drawable currentBackground = view.getBackground();
                    // Recording whether a system blur drawable ended up as the background lets the
                    // next call take the shortcut above instead of rebuilding it.
                    this.blurDrawableActive = currentBackground != null && currentBackground.getClass().getName().contains("BackgroundBlurDrawable");
                    return true;
                }
            }
            // This BlurParams route covers pass 3, a missing controller, API below 28, and blur
            // that is unsupported or not allowed. Clearing blurDrawableActive makes a later call
            // rebuild the drawable.
            this.blurDrawableActive = false;
            applyBlurParams();
            this.blurEnabled = false;
            if (runnable == null) {
                return false;
            }
            runnable.run();
            return false;
        }
        // When bool is false, nothing changes, including blurEnabled; only the runnable runs.
        if (runnable == null) {
            return false;
        }
        runnable.run();
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // The WindowManager comes from the application context, and "window" is the
        // Context.WINDOW_SERVICE name.
        this.windowManager = (WindowManager) this.view.getContext().getApplicationContext().getSystemService("window");
        // Without crossWindowListener, which exists only when the constructor set up blur,
        // attaching does nothing.
        if (this.windowManager != null && this.crossWindowListener != null) {
            boolean crossWindowBlurEnabled = this.windowManager.isCrossWindowBlurEnabled();
            // Start from the opposite state so the current one is always applied
            boolean previous = !crossWindowBlurEnabled;
            this.blurEnabled = previous;
            if (previous != crossWindowBlurEnabled) {
                this.blurEnabled = crossWindowBlurEnabled;
                applyBlur(Boolean.valueOf(crossWindowBlurEnabled), null);
            }
            // listenerRegistered stops repeated attaches from adding the listener twice; a failed
            // registration leaves it false, so the next attach tries again.
            if (this.listenerRegistered) {
                return;
            }
            try {
                this.windowManager.addCrossWindowBlurEnabledListener((java.util.function.Consumer) this.crossWindowListener);
                this.listenerRegistered = true;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        CallbackConsumer callbackConsumer;
        WindowManager windowManager = this.windowManager;
        // Removal is tried only when this instance registered a listener. The flag is cleared even
        // if removal throws, so a later attach registers again.
        if (windowManager == null || (callbackConsumer = this.crossWindowListener) == null || !this.listenerRegistered) {
            return;
        }
        try {
            windowManager.removeCrossWindowBlurEnabledListener((java.util.function.Consumer) callbackConsumer);
        } catch (Throwable unused) {
        }
        this.listenerRegistered = false;
    }
}

/*
 * Shows a centered, wrap-content AlertDialog whose background is blurred on Android 12 (API S) and
 * later, and made transparent on older versions. Each constructor records whether the context is
 * an Activity. When it is not, and the overlay status is not 1, the window is switched to the
 * floating window type so it can appear without an Activity. onCreate marks blur-capable root
 * layouts to blur the activity window and stores the blur handle in blurEffect, which onStop hands
 * back to UiHelper and then clears.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.blur.BlurSupportConsumer;
import app.blur.BlurTarget;
import app.core.TalsaRexUtils;
import app.floatmenu.FloatWindowManager;
import app.webtool.UiHelper;
import app.windowblur.WindowBlurHelper;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.blur.BlurRelativeLayout;

public class BlurDialog extends AlertDialog {

    /**
     * Context given at construction, reused for overlay checks, resources and blur listener
     * removal.
     */
    public final Context context;

    public final int layoutRes;

    /**
     * True when the context is not an Activity; only then can the window type be changed.
     */
    public final boolean nonActivityContext;

    /**
     * Handle returned by UiHelper.applyWindowBlur in onCreate; it is null before that, on versions
     * before S, and after onStop.
     */
    public BlurSupportConsumer blurEffect;

    /**
     * An overlay status of 1 skips the change and keeps the default type and animations; otherwise
     * a non-Activity dialog gets the bottom animation and the floating window type.
     */
    public final void applyWindowType(BlurDialog dialog) {
        if (nonActivityContext) {
            int st = TalsaRexUtils.getOverlayStatus(context);
            if (st == 1)
                return;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.AnimBottom);
                window.setType(FloatWindowManager.getWindowType());
            }
        }
    }

    public BlurDialog(Context context) {
        super(context, R.style.BlurDialogStyleWithAni);
        layoutRes = R.layout.ensure;
        this.context = context;
        nonActivityContext = !(context instanceof Activity);
        applyWindowType(this);
    }

    public BlurDialog(Context context, int layoutResID) {
        super(context, R.style.BlurDialogStyleWithAni);
        this.context = context;
        layoutRes = layoutResID;
        nonActivityContext = !(context instanceof Activity);
        applyWindowType(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions from the superclass onCreate are swallowed so the layout is still set.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
        }
        setContentView(layoutRes);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            // Same overlay rule as applyWindowType, applied to the attributes that are written
            // back below.
            if (nonActivityContext && TalsaRexUtils.getOverlayStatus(context) != 1) {
                attributes.type = FloatWindowManager.getWindowType();
            }
            window.setAttributes(attributes);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Looks for a blur layout as the first child of the content frame, and separately
                // by the sendkeys_layout id, so either placement gets the activity-window blur
                // host.
                View decor = findViewById(android.R.id.content);
                if (decor instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) decor;

                    View contentChild = null;
                    if (viewGroup.getChildCount() > 0) {
                        contentChild = viewGroup.getChildAt(0);
                    }

                    if (contentChild instanceof BlurLinearLayout) {
                        ((BlurLinearLayout) contentChild).setBlurHost(BlurTarget.ACTIVITY_WINDOW);
                    } else if (contentChild instanceof BlurRelativeLayout) {
                        ((BlurRelativeLayout) contentChild).setBlurHost(BlurTarget.ACTIVITY_WINDOW);
                    }
                }

                View dialogRoot = findViewById(R.id.sendkeys_layout);
                if (dialogRoot instanceof BlurLinearLayout) {
                    ((BlurLinearLayout) dialogRoot).setBlurHost(BlurTarget.ACTIVITY_WINDOW);
                } else if (dialogRoot instanceof BlurRelativeLayout) {
                    ((BlurRelativeLayout) dialogRoot).setBlurHost(BlurTarget.ACTIVITY_WINDOW);
                }

                // Blur radius of 7 dp converted to pixels; for example, density 2.75 gives
                // round(19.25) = 19.
                int radius = Math.round(7.0f * context.getResources().getDisplayMetrics().density);
                blurEffect = UiHelper.applyWindowBlur(window,
                        androidx.viewpager2.widget.WindowBlurConfig.of(889192448, radius, 1.0f));
            } else {
                // With no window blur, a transparent background leaves only the layout's own
                // drawing visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onStop() {
        // Removes the blur listener before clearing the field, then clears window blur on S and
        // later; any Throwable from clearing is ignored so super.onStop still runs.
        UiHelper.removeBlurListener(context, blurEffect);
        blurEffect = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Window window = getWindow();
            if (window != null) {
                try {
                    WindowBlurHelper.clearBlur(window);
                } catch (Throwable ignore) { }
            }
        }
        super.onStop();
    }
}

/*
 * Reacts to a Boolean signal about window blur. When blur is available and enabled for the
 * context, it applies the configured color and window blur radius. Otherwise it sets a fixed
 * color, clears the window blur and hands off to UiHelper's fallback. The AtomicBoolean comes from
 * the creator and records which branch ran last.
 */
package app.blur;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;

import app.support.BlurSupport;

import app.webtool.UiHelper;

import app.window.WindowUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class BlurSupportConsumer implements Consumer {
    public final Context context;
    public final AtomicBoolean blurSupported;
    public final GradientDrawable background;
    public final androidx.viewpager2.widget.WindowBlurConfig blurMode;
    public final Window window;

    public BlurSupportConsumer(Context context, AtomicBoolean atomicBoolean, GradientDrawable gradientDrawable, androidx.viewpager2.widget.WindowBlurConfig blurConfig, Window window) {
        this.context = context;
        this.blurSupported = atomicBoolean;
        this.background = gradientDrawable;
        this.blurMode = blurConfig;
        this.window = window;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a Boolean; any other type, or null, throws before either branch
        // runs.
        if (((Boolean) obj).booleanValue() && BlurSupport.isBlurEnabled(this.context)) {
            this.blurSupported.set(true);
            this.background.setColor(this.blurMode.color);
            this.window.setBackgroundBlurRadius(this.blurMode.blurRadius);
            return;
        }
        this.blurSupported.set(false);
        this.background.setColor(-131191250);
        WindowUtils.clearBackgroundBlur(this.window);
        UiHelper.applyFallbackBlur(this.window, this.blurMode, this.blurSupported);
    }
}

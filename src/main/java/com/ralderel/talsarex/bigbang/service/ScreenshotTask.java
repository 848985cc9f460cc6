/*
 * Defers a screenshot capture so it can be posted as a Runnable, holding the bitmap, a flag, a
 * context and two BeanPredicate callbacks. state is fixed by the constructor chosen and makes run
 * call either ShizukuScreenshotCapture or InternalScreenshotCapture. Each callee takes the same
 * values in its own argument order.
 */
package com.ralderel.talsarex.bigbang.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Bitmap;

import predicate.BeanPredicate;

public final class ScreenshotTask implements Runnable {
    public final int state;
    public final Bitmap bitmap;
    public final BeanPredicate callback;
    public final boolean useInternal;
    public final Context context;
    public final BeanPredicate resultCallback;

    public ScreenshotTask(Bitmap bitmap, boolean z, Context context, BeanPredicate beanPredicate, BeanPredicate beanPredicate2) {
        this.state = 0;
        this.bitmap = bitmap;
        this.useInternal = z;
        this.context = context;
        this.callback = beanPredicate;
        this.resultCallback = beanPredicate2;
    }

    /**
     * Takes an AccessibilityService rather than a plain Context and sets state 1, which is what
     * lets run cast context back without a ClassCastException.
     */
    public ScreenshotTask(Bitmap bitmap, BeanPredicate beanPredicate, boolean z, AccessibilityService accessibilityService, BeanPredicate beanPredicate2) {
        this.state = 1;
        this.bitmap = bitmap;
        this.callback = beanPredicate;
        this.useInternal = z;
        this.context = accessibilityService;
        this.resultCallback = beanPredicate2;
    }

    @Override
    public final void run() {
        switch (this.state) {
            case 0:
                ShizukuScreenshotCapture.capture(this.bitmap, this.useInternal, this.context, this.callback, this.resultCallback);
                return;
            // state is only ever 0 or 1, so this branch only sees objects built by the
            // AccessibilityService constructor.
            default:
                InternalScreenshotCapture.capture(this.bitmap, this.callback, this.useInternal, (AccessibilityService) this.context, this.resultCallback);
                return;
        }
    }
}

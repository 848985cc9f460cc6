/*
 * Wraps one deferred call into BigBangCaptureDispatcher as a Runnable, carrying the position,
 * context, package, class, label and flag that call needs. The constructor chosen fixes state, and
 * run uses state to pick dispatch or dispatchLegacy.
 */
package com.ralderel.talsarex.bigbang.service;

import android.content.Context;

public final class BigBangDispatchTask implements Runnable {
    public final int state;
    public final Context context;
    public final boolean enabled;
    public final String packageName;
    public final String className;
    public final String label;
    public final int posX;
    public final int posY;

    /**
     * Context comes first, then the two coordinates; this form sets state 0, so run calls
     * dispatch.
     */
    public BigBangDispatchTask(Context context, int i, int i2, String str, String str2, String str3, boolean z) {
        this.state = 0;
        this.context = context;
        this.posX = i;
        this.posY = i2;
        this.packageName = str;
        this.className = str2;
        this.label = str3;
        this.enabled = z;
    }

    /**
     * The coordinates come first, then the context; this form sets state 1, so run calls
     * dispatchLegacy. The two constructors differ only in parameter order.
     */
    public BigBangDispatchTask(int i, int i2, Context context, String str, String str2, String str3, boolean z) {
        this.state = 1;
        this.posX = i;
        this.posY = i2;
        this.context = context;
        this.packageName = str;
        this.className = str2;
        this.label = str3;
        this.enabled = z;
    }

    @Override
    public final void run() {
        switch (this.state) {
            case 0:
                BigBangCaptureDispatcher.dispatch(this.posX, this.posY, this.context, this.packageName, this.className, this.label, this.enabled);
                return;
            // Only reached with state 1, since neither constructor sets any other value.
            default:
                BigBangCaptureDispatcher.dispatchLegacy(this.posX, this.posY, this.context, this.packageName, this.className, this.label, this.enabled);
                return;
        }
    }
}

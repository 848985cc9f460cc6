/*
 * The constructor keeps only the int and drops the application argument; run reads that value and
 * makes a static migration call, so instances with equal values behave the same.
 */
package app.tasks;

import android.content.Context;

import com.talsarex.SoftApplication;

/**
 * Passes the captured value to {@link SoftApplication#migrateLegacyFolders(int)},
 * ignoring any failure.
 */
public final class ServiceCallRunnable implements Runnable {

    public final int value;

    public ServiceCallRunnable(SoftApplication app, int value) {
        this.value = value;
    }

    @Override
    public final void run() {
        int v = this.value;
        Context app = SoftApplication.appContext;
        try {
            SoftApplication.migrateLegacyFolders(v);
        } catch (Throwable ignored) {
        }
    }
}

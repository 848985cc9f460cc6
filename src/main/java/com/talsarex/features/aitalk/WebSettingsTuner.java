/*
 * Static one-call wrappers that each forward an argument to a single platform method on the object
 * passed in; the class holds no state of its own.
 */
package com.talsarex.features.aitalk;

import android.app.job.JobInfo;
import android.os.IBinder;
import android.text.StaticLayout;
import android.webkit.WebSettings;

import android.view.View;

import jobs.JobWrapper;

public abstract class WebSettingsTuner {
    public static IBinder getBinder(JobWrapper wrapper) {
        return wrapper.getBinder();
    }

    /**
     * The flag passes through unchanged, so false clears the battery requirement just as true sets
     * it.
     */
    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean z) {
        builder.setRequiresBatteryNotLow(z);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    /**
     * Always turns safe browsing on; there is no parameter to turn it off.
     */
    public static void setSafeBrowsingEnabled(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }

    public static void setImportantForAutofill(View view) {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES. Takes any View: javac cannot read Compose's
        // AndroidComposeView class file, which is passed here.
        view.setImportantForAutofill(1);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean z) {
        builder.setRequiresStorageNotLow(z);
    }
}

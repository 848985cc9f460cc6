package com.tencent.bugly.proguard;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory of the app's background pools (R8 moved it here). Kind 2 makes the low-priority
 * thread that clears collected active resources.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    private final int kind;

    public BackgroundThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, kind == 2 ? "active-resources" : "background-" + kind);
        thread.setDaemon(true);
        return thread;
    }
}

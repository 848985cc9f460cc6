package app.common;

import android.view.View;

/**
 * A task posted through a view (EmptyActivity posts the screenshot capture through the decor
 * view, kind 9), so it runs on a later pass of the main loop rather than at once.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final View view;
    public final Runnable task;

    public IndexedRunnable(int kind, View view, Runnable task) {
        this.kind = kind;
        this.view = view;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}

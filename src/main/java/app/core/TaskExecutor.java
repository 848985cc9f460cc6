/*
 * Shared background pool and main handler: execute hands runnables straight to the pool, while
 * submitWithCallback first wraps a provider and callback in a TaskRunnable.
 */
package app.core;

import app.dispatch.TaskRunnable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static final ThreadPoolExecutor pool; // 线程池
    public static final TaskHandler mainHandler = new TaskHandler();// 绑定到创建时所在线程的 Looper

    static {
        // Tasks 6 to 10 queue behind 5 core threads; later tasks add threads up to 100, and beyond
        // that execute throws RejectedExecutionException.
        pool = new ThreadPoolExecutor(5, 100, 10000, TimeUnit.SECONDS, new ArrayBlockingQueue<>(5), new NamedThreadFactory(0));
    }

    public static void execute(final Runnable runnable) {
        pool.execute(runnable);
    }

    public static void submitWithCallback(ValueProvider provider, LoadCallbackB loadCallbackB) {
        pool.execute(new TaskRunnable (7,provider,loadCallbackB));
    }

}

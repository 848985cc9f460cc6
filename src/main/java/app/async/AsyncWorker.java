package app.async;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.TaskHandler;

/**
 * Background task in the style of AsyncTask: doInBackground runs on an executor, then
 * onPostExecute (or onCancelled once cancel was called) runs on the main thread with its result;
 * publishProgress values reach onProgressUpdate on the main thread.
 */
public abstract class AsyncWorker {
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    private static TaskHandler handler;

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean started = new AtomicBoolean();
    public FutureTask<Object> future;

    public static synchronized TaskHandler getHandler() {
        if (handler == null) {
            handler = new TaskHandler(Looper.getMainLooper());
        }
        return handler;
    }

    public abstract Object doInBackground(Object... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    public void onCancelled(Object result) {
    }

    public void onProgressUpdate(Object... values) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /** Starts the task once on executor; a second call throws IllegalStateException. */
    public final AsyncWorker executeOnExecutor(Executor executor, final Object... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        final AtomicBoolean invoked = new AtomicBoolean();
        future = new FutureTask<Object>(new Callable<Object>() {
            @Override
            public Object call() {
                if (!invoked.compareAndSet(false, true)) {
                    return null;
                }
                Object result = null;
                try {
                    result = doInBackground(params);
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                if (invoked.compareAndSet(false, true)) {
                    postResult(null);
                }
            }
        };
        executor.execute(future);
        return this;
    }

    public final AsyncWorker execute(Object... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public final Object get() throws InterruptedException, ExecutionException, CancellationException {
        return future.get();
    }

    public final void publishProgress(Object... values) {
        if (!cancelled.get()) {
            getHandler().obtainMessage(2, new AsyncResult(this, values)).sendToTarget();
        }
    }

    private void postResult(Object result) {
        getHandler().obtainMessage(1, new AsyncResult(this, result)).sendToTarget();
    }
}

package app.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Inflates a layout off the main thread and hands the view to a callback on the main thread. A
 * layout that cannot be inflated off the main thread is inflated on it instead.
 */
public final class AsyncLayoutLoader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resId, ViewGroup parent);
    }

    public final LayoutInflater inflater;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncLayoutLoader(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void inflate(final int resId, final ViewGroup parent, final OnInflateFinishedListener callback) {
        EXECUTOR.execute(() -> {
            View view = null;
            try {
                view = inflater.inflate(resId, parent, false);
            } catch (RuntimeException e) {
                // Some views need a Looper thread; they are inflated on the main thread below.
            }
            final View inflated = view;
            mainHandler.post(() -> {
                View result = inflated != null ? inflated : inflater.inflate(resId, parent, false);
                callback.onInflateFinished(result, resId, parent);
            });
        });
    }
}

package concurrent;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Completes one future from callback code: the first set, setException or setCancelled wins and
 * later calls return false.
 */
public final class TaskHolder {
    public final ResolvableFuture<Object> future = ResolvableFuture.create();

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }

    public boolean setCancelled() {
        return future.cancel(true);
    }

    public ListenableFuture<Object> getFuture() {
        return future;
    }
}

package futures;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.TaskHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One future for a list of futures: done when all are done, with their values in order. With
 * allMustSucceed a failure fails the whole list; otherwise a failed entry gives null. The result
 * goes to resultCompleter, attached once through a FutureResolver.
 */
public final class ListFuture implements ListenableFuture<Object> {
    public final List<ListenableFuture<?>> futures;
    public final boolean allMustSucceed;
    public final TaskHolder result = new TaskHolder();
    public TaskHolder resultCompleter;
    private final Object[] values;
    private final AtomicInteger remaining;

    public ListFuture(List<ListenableFuture<?>> futures, boolean allMustSucceed, Executor executor) {
        this.futures = new ArrayList<>(futures);
        this.allMustSucceed = allMustSucceed;
        this.values = new Object[this.futures.size()];
        this.remaining = new AtomicInteger(this.futures.size());
        if (this.futures.isEmpty()) {
            complete(Collections.emptyList());
            return;
        }
        for (int i = 0; i < this.futures.size(); i++) {
            final int index = i;
            final ListenableFuture<?> future = this.futures.get(i);
            future.addListener(() -> onDone(index, future), executor);
        }
    }

    private void onDone(int index, ListenableFuture<?> future) {
        try {
            values[index] = future.get();
        } catch (Exception e) {
            if (allMustSucceed) {
                Throwable cause = e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e;
                result.setException(cause);
                if (resultCompleter != null) {
                    resultCompleter.setException(cause);
                }
                return;
            }
            values[index] = null;
        }
        if (remaining.decrementAndGet() == 0) {
            ArrayList<Object> list = new ArrayList<>(values.length);
            Collections.addAll(list, values);
            complete(list);
        }
    }

    private void complete(List<Object> list) {
        result.set(list);
        if (resultCompleter != null) {
            resultCompleter.set(list);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        result.future.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        for (ListenableFuture<?> future : futures) {
            future.cancel(mayInterruptIfRunning);
        }
        return result.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return result.future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return result.future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return result.future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return result.future.get(timeout, unit);
    }
}

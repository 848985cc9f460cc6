/*
 * Presents a non-empty list of fetchers as one DataFetcher and registers itself as the callback of
 * whichever inner fetcher is running. loadData takes an exception list from the pool and starts
 * the fetcher at currentIndex. A null result or a failure moves on through tryNext, which reruns
 * loadData at the next index. cancel() reaches every inner fetcher, and cleanup() returns the list
 * to the pool and cleans every fetcher, so it belongs after the load ends.
 */
package app.model;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tries the fetchers in order until one returns non-null data. If the last one fails, the callback
 * gets a GlideException built from the exception list.
 */
public final class MultiFetcher implements DataFetcher, DataFetcher.DataCallback {
    /**
     * Kept so tryNext can restart the next fetcher with the same priority and outer callback.
     */
    public Priority requestContext;
    public DataFetcher.DataCallback callback;
    public List exceptions;
    public boolean cancelled;
    public final Pool listPool;
    public final ArrayList fetchers;
    /**
     * Starts at 0 and only grows, and neither loadData nor cleanup resets it, so a later loadData
     * resumes at the current fetcher.
     */
    public int currentIndex;

    public MultiFetcher(
            ArrayList fetchers,
            Pool listPool) {
        this.listPool = listPool;
        // An empty list would make getDataClass() and getDataSource() throw on get(0).
        if (fetchers.isEmpty()) {
            throw new IllegalArgumentException(
                    "Must not be empty.");
        }
        this.fetchers = fetchers;
        this.currentIndex = 0;
    }

    /**
     * getDataClass() and getDataSource() report only the first fetcher's values.
     */
    @Override
    public final Class getDataClass() {
        return ((DataFetcher) this.fetchers.get(0)).getDataClass();
    }

    @Override
    public final void cleanup() {
        List list = this.exceptions;
        if (list != null) {
            this.listPool.release(
                    list);
        }
        this.exceptions = null;
        Iterator iterator = this.fetchers.iterator();
        while (iterator.hasNext()) {
            ((DataFetcher) iterator.next()).cleanup();
        }
    }

    @Override
    public final void onLoadFailed(
            Exception e) {
        List list = this.exceptions;
        // exceptions is set only between loadData() and cleanup(), so a failure reported after cleanup() fails this
        // check.
        Preconditions.checkNotNull(
                list,
                "Argument must not be null");
        ((List) list)
                .add(e);
        tryNext();
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        Iterator iterator = this.fetchers.iterator();
        while (iterator.hasNext()) {
            ((DataFetcher) iterator.next()).cancel();
        }
    }

    @Override
    public final DataSource getDataSource() {
        return ((DataFetcher) this.fetchers.get(0)).getDataSource();
    }

    @Override
    public final void loadData(
            Priority priority,
            DataFetcher.DataCallback callback) {
        this.requestContext = priority;
        this.callback = callback;
        this.exceptions = (List) this.listPool.acquire();
        ((DataFetcher) this.fetchers.get(this.currentIndex))
                .loadData(priority, this);
        // If cancelled is already set, the fetcher just started is cancelled as well.
        if (this.cancelled) {
            cancel();
        }
    }

    @Override
    public final void onDataReady(Object data) {
        // Non-null data goes straight to the outer callback, and later fetchers are never started.
        if (data != null) {
            this.callback.onDataReady(data);
        } else {
            tryNext();
        }
    }

    public final void tryNext() {
        // Once cancelled, nothing further is started and no failure is reported.
        if (this.cancelled) {
            return;
        }
        // With three fetchers, failures at indices 0 and 1 advance, while at index 2 (size - 1)
        // the failure goes to the outer callback.
        if (this.currentIndex < this.fetchers.size() - 1) {
            this.currentIndex++;
            loadData(this.requestContext, this.callback);
        } else {
            Preconditions.checkNotNull(
                    this.exceptions);
            // The list is copied because the pooled one goes back to the pool on cleanup.
            this.callback.onLoadFailed(
                    new GlideException(
                            "Fetch failed",
                            new ArrayList(
                                    this.exceptions)));
        }
    }
}

package app.model;

import app.engine.FetchException;
import app.pool.Config;
import app.util.Preconditions;

import com.bumptech.glide.load.data.d_2;
import com.bumptech.glide.load.data.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tries the fetchers in order until one returns non-null data. If the last one fails, the callback
 * gets a FetchException built from the exception list.
 */
public final class MultiFetcher implements e_2, d_2 {
    public com.bumptech.glide.h requestContext;
    public d_2 callback;
    public List exceptions;
    public boolean cancelled;
    public final Config listPool;
    public final ArrayList fetchers;
    public int currentIndex;

    public MultiFetcher(
            ArrayList fetchers,
            Config listPool) {
        this.listPool = listPool;
        // An empty list would make a() and d() throw on get(0).
        if (fetchers.isEmpty()) {
            throw new IllegalArgumentException(
                    "Must not be empty.");
        }
        this.fetchers = fetchers;
        this.currentIndex = 0;
    }

    /**
     * a() and d() report only the first fetcher's values.
     */
    @Override
    public final Class a() {
        return ((e_2) this.fetchers.get(0)).a();
    }

    @Override
    public final void b() {
        // The exception list goes back to the pool, then every fetcher is cleaned up, not only the
        // current one.
        List list = this.exceptions;
        if (list != null) {
            this.listPool.release(
                    list);
        }
        this.exceptions = null;
        Iterator iterator = this.fetchers.iterator();
        while (iterator.hasNext()) {
            ((e_2) iterator.next()).b();
        }
    }

    @Override
    public final void c(
            Exception e) {
        List list = this.exceptions;
        // exceptions is set only between e() and b(), so a failure reported after b() fails this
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
            ((e_2) iterator.next()).cancel();
        }
    }

    @Override
    public final int d() {
        return ((e_2) this.fetchers.get(0)).d();
    }

    @Override
    public final void e(
            com.bumptech.glide.h priority,
            d_2 callback) {
        this.requestContext = priority;
        this.callback = callback;
        this.exceptions = (List) this.listPool.acquire();
        ((e_2) this.fetchers.get(this.currentIndex))
                .e(priority, this);
        // cancel() may have run before this fetcher started, so it is cancelled again once
        // started.
        if (this.cancelled) {
            cancel();
        }
    }

    @Override
    public final void f(Object data) {
        // Null data counts as a miss and moves on to the next fetcher instead of reaching the
        // callback.
        if (data != null) {
            this.callback.f(data);
        } else {
            tryNext();
        }
    }

    public final void tryNext() {
        // After cancel, no further fetcher starts and no failure is reported.
        if (this.cancelled) {
            return;
        }
        // With 3 fetchers, a failure at index 0 or 1 advances; a failure at index 2 reports.
        if (this.currentIndex < this.fetchers.size() - 1) {
            this.currentIndex++;
            e(this.requestContext, this.callback);
        } else {
            Preconditions.checkNotNull(
                    this.exceptions);
            // The callback gets a copy, so it does not share the pooled list.
            this.callback.c(
                    new FetchException(
                            "Fetch failed",
                            new ArrayList(
                                    this.exceptions)));
        }
    }
}

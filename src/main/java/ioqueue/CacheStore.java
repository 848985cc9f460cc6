/*
 * Owns one RemoteBackend, created lazily by getSession, and starts cache setup on construction.
 * The constructor queues two DiskCacheTask runs on AsyncWorker.DEFAULT_EXECUTOR: code 0 builds a
 * fresh MemoryCache and code 1 calls openDiskCache. Each task reaches the backend through
 * getSession.
 */
package ioqueue;

import android.content.Context;

import app.remote.backend.RemoteBackend;

import app.async.AsyncWorker;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CacheStore {
    public static final HashMap instances = new HashMap(1);
    public static final ExecutorService LARGE_POOL = Executors.newFixedThreadPool(5);
    public static final ExecutorService SMALL_POOL = Executors.newFixedThreadPool(2);
    public Object cache;
    public final Context context;
    public RemoteBackend lock;
    public final String name;

    public CacheStore(Context context, String str) {
        // A null context is rejected before any task is queued.
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        this.name = str;
        AsyncWorker task = new DiskCacheTask(this);
        Object[] args = {0};
        Executor mode = AsyncWorker.DEFAULT_EXECUTOR;
        task.executeOnExecutor(mode, args);
        new DiskCacheTask(this).executeOnExecutor(mode, 1);
    }

    /**
     * Created on first call with its own lock object and a back-reference to this store in state;
     * later calls return the same backend.
     */
    public final RemoteBackend getSession() {
        if (this.lock == null) {
            RemoteBackend remoteBackend = new RemoteBackend();
            remoteBackend.lock = new Object();
            remoteBackend.state = this;
            this.lock = remoteBackend;
        }
        return this.lock;
    }
}

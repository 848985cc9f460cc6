package ioqueue;

import android.content.Context;

import app.remote.backend.RemoteBackend;

import java.util.HashMap;

import storage.CacheHandle;

import tasks.BackgroundTask;
import tasks.TaskExecutor;

/**
 * Creating a store queues code 0 (fresh memory cache) and then code 1 (open disk cache) on the
 * default executor.
 */
public final class CacheStore {
    public static final HashMap instances = new HashMap(1);
    public static final TaskExecutor LARGE_POOL = new TaskExecutor(5);
    public static final TaskExecutor SMALL_POOL = new TaskExecutor(2);
    public CacheHandle cache;
    public final Context context;
    public RemoteBackend lock;
    public final String name;

    public CacheStore(Context context, String str) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        this.name = str;
        BackgroundTask task = new DiskCacheTask(this);
        Object[] args = {0};
        TaskExecutor mode = BackgroundTask.DEFAULT_EXECUTOR;
        task.executeOnExecutor(mode, args);
        new DiskCacheTask(this).executeOnExecutor(mode, 1);
    }

    /**
     * The session is created on first call with its own lock object and a back-reference to this
     * store. Later calls return the same instance.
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

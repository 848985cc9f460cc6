/*
 * Runs one cache operation off the main thread, chosen by an integer code in the first argument
 * and applied to the CacheStore's RemoteBackend. Codes 0 to 6 need no further argument; 7 to 9
 * need exactly one key and do nothing otherwise. A Throwable raised inside the switch is logged
 * and swallowed, and the argument array is returned, so onPostExecute receives it.
 */
package ioqueue;

import app.remote.backend.RemoteBackend;

import app.async.AsyncWorker;
import app.diskcache.DiskCache;
import app.image.MemoryCache;
import app.image.MemoryCacheKey;

import com.bumptech.glide.LazyAndLogHelpers;

public final class DiskCacheTask extends AsyncWorker {
    public final CacheStore store;

    public DiskCacheTask(CacheStore cacheStore) {
        this.store = cacheStore;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        String valueOf;
        MemoryCacheKey cacheKey;
        String valueOf2;
        // With no code to read, the call returns at once without touching the backend.
        if (objArr == null || objArr.length == 0) {
            return objArr;
        }
        RemoteBackend session = this.store.getSession();
        if (session == null) {
            return objArr;
        }
        try {
            switch ((Integer) objArr[0]) {
                // Clears any existing memory cache first, ignoring failures from the clear, then
                // installs a new one, so code 0 also serves as a reset.
                case 0:
                    ((CacheStore) session.state).getClass();
                    if (((MemoryCache) session.context) != null) {
                        try {
                            session.clearMemoryCache();
                        } catch (Throwable unused) {
                        }
                    }
                    session.context = new MemoryCache();
                    break;
                case 1:
                    session.openDiskCache();
                    return objArr;
                case 2:
                    session.flushDiskCache();
                    return objArr;
                case 3:
                    session.clearMemoryCache();
                    // The disk cache is closed under the backend's lock, close errors are logged,
                    // and holder is set to null even when closing fails.
                    synchronized (session.lock) {
                        DiskCache diskCache = (DiskCache) session.holder;
                        if (diskCache != null) {
                            try {
                                if (!diskCache.isClosed()) {
                                    ((DiskCache) session.holder).close();
                                }
                            } catch (Throwable th) {
                                LazyAndLogHelpers.logError(th.getMessage(), th);
                            }
                            session.holder = null;
                        }
                    }
                    break;
                // Clears memory and disk caches; codes 5 and 6 do each alone.
                case 4:
                    session.clearMemoryCache();
                    session.clearDiskCache();
                    return objArr;
                case 5:
                    session.clearMemoryCache();
                    return objArr;
                case 6:
                    session.clearDiskCache();
                    return objArr;
                case 7:
                    // A key-based code without exactly two elements breaks out of the switch and
                    // does nothing.
                    if (objArr.length != 2) {
                        break;
                    } else {
                        // String.valueOf turns any key into text, so the number 42 and the string
                        // 42 remove the same entry.
                        valueOf = String.valueOf(objArr[1]);
                        MemoryCacheKey keyToRemove = new MemoryCacheKey(valueOf, null);
                        if (((MemoryCache) session.context) != null) {
                            // remove repeats until containsKey is false, so no entry for the key
                            // is left in memory.
                            while (((MemoryCache) session.context).values.containsKey(keyToRemove)) {
                                ((MemoryCache) session.context).remove(keyToRemove);
                            }
                        }
                        // Code 7 drops the key from memory, then also removes the disk entry. Code
                        // 8 touches memory only and code 9 touches disk only.
                        session.removeFromDiskCache(valueOf);
                        return objArr;
                    }
                case 8:
                    if (objArr.length != 2) {
                        break;
                    } else {
                        valueOf2 = String.valueOf(objArr[1]);
                        cacheKey = new MemoryCacheKey(valueOf2, null);
                        if (((MemoryCache) session.context) != null) {
                            while (((MemoryCache) session.context).values.containsKey(cacheKey)) {
                                ((MemoryCache) session.context).remove(cacheKey);
                            }
                            return objArr;
                        }
                        return objArr;
                    }
                case 9:
                    if (objArr.length != 2) {
                        break;
                    } else {
                        session.removeFromDiskCache(String.valueOf(objArr[1]));
                        return objArr;
                    }
            }
        } catch (Throwable th2) {
            LazyAndLogHelpers.logError(th2.getMessage(), th2);
        }
        return objArr;
    }

    @Override
    public final void onPostExecute(Object value) {
        Object[] objArr = (Object[]) value;
        this.store.getClass();
    }
}

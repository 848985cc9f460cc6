/*
 * Loads one bitmap for a view in the background, first from the disk cache and otherwise by
 * downloading it, then puts it on the view if the view still belongs to this task. doInBackground
 * runs two phases. The first decodes a disk-cache hit. If that gives nothing, the second fetches
 * the key through UrlFetcher into a new disk-cache entry and decodes that, and fetches into memory
 * when the disk route yields no bitmap. Every decoded bitmap goes to CacheStore.cacheBitmap with a
 * byte length. onPostExecute sets the bitmap or clears the drawable, and onCancelled wakes threads
 * waiting on engine.lock.
 */
package app.imageload;

import app.engine.Config;

import app.clicks.CacheEditor;
import app.dispatch.ViewBlurHolder;
import app.media.ProfileInstallerHelper;
import app.remote.backend.RemoteBackend;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.result.ResultWrapper;

import app.decode.BitmapDecoder;
import app.decode.DecodeOptions;

import ioqueue.CacheStore;

import app.fetch.UrlFetcher;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

import app.diskcache.CacheEntry;
import app.diskcache.CacheRecord;
import app.diskcache.DiskCache;

import app.task.BaseTask;
import app.task.ProgressMessage;

public final class BitmapLoadTask extends BaseTask {
    public final Config engine;
    /**
     * Held weakly so a pending task does not keep the view alive; once it is collected
     * getTargetView returns null and each later step gives up.
     */
    public final WeakReference<ImageView> viewRef;
    public final String key;
    public final ViewBlurHolder options;
    public final ProfileInstallerHelper target;

    public BitmapLoadTask(Config engine, ImageView targetView, String key, ViewBlurHolder blurHolder, ProfileInstallerHelper target) {
        this.engine = engine;
        // Only the view and key are checked here; engine is stored before the check and is not
        // tested.
        if (targetView == null || key == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        this.viewRef = new WeakReference<>(targetView);
        this.target = target;
        this.key = key;
        this.options = blurHolder;
    }

    @Override
    public final void onProgressUpdate(Object... v) {
        // Progress with no values, or for a view no longer tied to this task, is dropped. v[0]
        // must be an Integer: state 0 is the start signal doInBackground posts, and state 1 is
        // handled only with exactly three values, the two extra ones cast to Long and required
        // non-null.
        if (v.length == 0 || getTargetView() == null) {
            return;
        }
        int state = (Integer) v[0];
        ProfileInstallerHelper target = this.target;
        if (state == 0) {
            Objects.requireNonNull(target);
        } else if (state == 1 && v.length == 3) {
            Objects.requireNonNull((Long) v[1]);
            Objects.requireNonNull((Long) v[2]);
            Objects.requireNonNull(target);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        View view = getTargetView();
        if (view == null) {
            return;
        }
        if (bitmap != null) {
            ProfileInstallerHelper profileInstallerHelper = this.target;
            Objects.requireNonNull(profileInstallerHelper);
            ProfileInstallerHelper.setBitmapTo(view, bitmap, this.options);
            return;
        }
        // A null result (nothing found or downloaded) clears the view's drawable; this path needs
        // options to be non-null and throws NullPointerException otherwise.
        ViewBlurHolder blurHolder = this.options;
        Objects.requireNonNull(blurHolder);
        ProfileInstallerHelper profileInstallerHelper2 = this.target;
        Objects.requireNonNull(profileInstallerHelper2);
        ProfileInstallerHelper.setDrawableTo(view, null);
    }

    @Override
    public final void onCancelled(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The result is ignored; only the notifyAll matters, waking any thread blocked in wait on
        // engine.lock.
        synchronized (this.engine.lock) {
            this.engine.lock.notifyAll();
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Briefly takes engine.lock, so the work starts only after any thread holding it lets go.
        synchronized (engine.lock) {
            Objects.requireNonNull(engine);
        }
        Bitmap bitmap = null;
        // First try the disk cache
        if (!cancelled.get() && getTargetView() != null) {
            // Posts progress state 0 as handler message 2, wrapping this task and the values,
            // unless the task was cancelled meanwhile.
            Object[] progress = {0};
            if (!cancelled.get()) {
                ProgressMessage message = new ProgressMessage(this, progress);
                BaseTask.handler.obtainMessage(2, message).sendToTarget();
            }
            CacheStore store = ((RemoteBackend) engine.backend).getCacheStore();
            String key = this.key;
            ViewBlurHolder options = this.options;
            if (key != null) {
                Objects.requireNonNull((RemoteBackend) store.backend);
                // The disk cache is opened lazily; if it is still null afterwards the lookup is
                // skipped and phase two runs.
                if (store.diskCache == null) {
                    store.openDiskCache();
                }
                DiskCache diskCache = (DiskCache) store.diskCache;
                if (diskCache != null) {
                    CacheRecord record = null;
                    try {
                        record = diskCache.get(key);
                        if (record != null) {
                            // With options, decodes sampled from the entry's first stream using
                            // its decode options, or DecodeOptions.DEFAULT when they are null, and
                            // its bitmap config; without options, decodes the file descriptor in
                            // full.
                            if (options != null) {
                                FileDescriptor fd = record.streams[0].getFD();
                                DecodeOptions decodeOptions = (DecodeOptions) options.decodeOptions;
                                if (decodeOptions == null) {
                                    decodeOptions = DecodeOptions.DEFAULT;
                                }
                                bitmap = BitmapDecoder.decodeSampled(fd, decodeOptions, (Bitmap.Config) options.bitmapConfig);
                            } else {
                                bitmap = BitmapDecoder.decode(record.streams[0].getFD());
                            }
                            synchronized (store) {
                            }
                            DiskCache cache = (DiskCache) store.diskCache;
                            long length;
                            // The byte length comes from the cache's entry table under the cache's
                            // own lock, looked up by the hashed key; a missing entry gives 0.
                            synchronized (cache) {
                                Objects.requireNonNull(cache.keyHasher);
                                String hashedKey = ProfileInstallerHelper.hashKey(key);
                                cache.checkNotClosed();
                                CacheEntry entry = (CacheEntry) cache.entries.get(hashedKey);
                                if (entry == null) {
                                    length = 0L;
                                } else {
                                    length = entry.length;
                                }
                            }
                            store.cacheBitmap(key, options, bitmap, length);
                        }
                    } catch (Throwable t) {
                        bitmap = null;
                        com.bumptech.glide.LazyAndLogHelpers.logError(t.getMessage(), t);
                    } finally {
                        // The record is passed to closeQuietly on every path, including when the
                        // lookup returned null.
                        com.bumptech.glide.CloseAndForegroundHelpers.closeQuietly(record);
                    }
                }
            } else {
                Objects.requireNonNull(store);
            }
        }
        // Not cached: download it, through the disk cache if possible, else into memory
        if (bitmap == null && !cancelled.get() && getTargetView() != null) {
            CacheStore store = ((RemoteBackend) engine.backend).getCacheStore();
            String key = this.key;
            ViewBlurHolder options = this.options;
            RemoteBackend backend = (RemoteBackend) store.backend;
            ResultWrapper result = new ResultWrapper();
            OutputStream out = null;
            CacheRecord record = null;
            try {
                Objects.requireNonNull(backend);
                if (store.diskCache == null) {
                    store.openDiskCache();
                }
                DiskCache diskCache = (DiskCache) store.diskCache;
                if (diskCache != null) {
                    try {
                        record = diskCache.get(key);
                        if (record == null) {
                            // Cache miss: open an editor on the key and download straight into its
                            // output stream; a null editor skips this download and leaves the
                            // in-memory fetch below.
                            CacheEditor editor = ((DiskCache) store.diskCache).edit(key);
                            if (editor != null) {
                                CacheEntry entry = (CacheEntry) editor.entry;
                                out = editor.newOutputStream();
                                if (backend.fetcher == null) {
                                    backend.fetcher = new UrlFetcher();
                                }
                                UrlFetcher fetcher = backend.fetcher;
                                fetcher.settings = backend.settings;
                                // 30 days
                                fetcher.maxAgeMillis = 2592000000L;
                                fetcher.connectTimeout = 15000;
                                fetcher.readTimeout = 15000;
                                long length = fetcher.fetch(key, out, this);
                                result.length = length;
                                // A negative length means the fetch failed; the edit is aborted
                                // and the task returns null without trying the in-memory fetch.
                                if (length < 0L) {
                                    editor.abort();
                                    return null;
                                }
                                entry.length = length;
                                boolean hasErrors = editor.hasErrors;
                                DiskCache cache = (DiskCache) editor.cache;
                                // A failed write commits the edit as unsuccessful and removes the
                                // entry; otherwise the edit commits and the new entry is read back
                                // below so it can be decoded.
                                if (hasErrors) {
                                    DiskCache.completeEdit(cache, editor, false);
                                    cache.remove(entry.key);
                                } else {
                                    DiskCache.completeEdit(cache, editor, true);
                                }
                                record = ((DiskCache) store.diskCache).get(key);
                            }
                        }
                        if (record != null) {
                            result.stream = record.streams[0];
                            // decodeResult reads from result.stream on this route.
                            bitmap = CacheStore.decodeResult(result, options);
                            if (bitmap == null) {
                                // Undecodable file: drop it from the disk cache
                                result.stream = null;
                                DiskCache cache = (DiskCache) store.diskCache;
                                Objects.requireNonNull(cache.keyHasher);
                                cache.remove(ProfileInstallerHelper.hashKey(key));
                            }
                        }
                    } catch (Throwable t) {
                        com.bumptech.glide.LazyAndLogHelpers.logError(t.getMessage(), t);
                    }
                }
                // In-memory route, also taken when there is no disk cache. Any disk output stream
                // is closed first and out is replaced, so the finally block closes the byte buffer
                // instead.
                if (bitmap == null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    com.bumptech.glide.CloseAndForegroundHelpers.closeQuietly(out);
                    out = bytes;
                    if (backend.fetcher == null) {
                        backend.fetcher = new UrlFetcher();
                    }
                    UrlFetcher fetcher = backend.fetcher;
                    fetcher.settings = backend.settings;
                    // 30 days
                    fetcher.maxAgeMillis = 2592000000L;
                    fetcher.connectTimeout = 15000;
                    fetcher.readTimeout = 15000;
                    result.length = fetcher.fetch(key, bytes, this);
                    // A failed fetch returns null here too; the finally block still closes the
                    // streams.
                    if (result.length < 0L) {
                        return null;
                    }
                    // decodeResult gets the downloaded bytes through result.bytes.
                    result.bytes = bytes.toByteArray();
                    bitmap = CacheStore.decodeResult(result, options);
                }
                if (bitmap != null) {
                    synchronized (store) {
                    }
                    // Bitmaps from either route go to cacheBitmap together with result.length.
                    store.cacheBitmap(key, options, bitmap, result.length);
                }
                return bitmap;
            } catch (Throwable t) {
                com.bumptech.glide.LazyAndLogHelpers.logError(t.getMessage(), t);
            } finally {
                com.bumptech.glide.CloseAndForegroundHelpers.closeQuietly(out);
                com.bumptech.glide.CloseAndForegroundHelpers.closeQuietly(record);
            }
            return null;
        }
        // Reached when phase two did not run: the disk-cache bitmap, or null if the task was
        // cancelled or the view was dropped.
        return bitmap;
    }

    /**
     * Returns the view only while Config.validate for that view and target yields this very task;
     * a collected view, or one now tied to another task, gives null, which stops progress, skips
     * the work and drops the result.
     */
    public final View getTargetView() {
        View v = this.viewRef.get();
        if (this == Config.validate(v, this.target)) {
            return v;
        }
        return null;
    }
}

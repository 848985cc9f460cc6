/*
 * Keeps registered LoaderEntry records and builds loaders from their factories, either every
 * loader for a model class or one loader for a model and data pair. The inProgress set holds
 * entries whose factory is running, and a factory that calls back into the registry skips them, so
 * it does not recurse into itself. A throwable in either build method clears the set and is then
 * rethrown. All methods are synchronized, and Java monitors are reentrant, so those nested calls
 * on the same thread do not block.
 */
package app.model;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ModelLoaderRegistry {
    public final MultiModelLoader.Factory pool;
    public final ArrayList entries;
    public final HashSet inProgress;
    public static final MultiModelLoader.Factory largePool = new MultiModelLoader.Factory();
    public static final EmptyModelLoader smallPool = EmptyModelLoader.DEFAULT;
    public final Pool listPool;

    public ModelLoaderRegistry(
            Pool listPool) {
        MultiModelLoader.Factory cacheList = largePool;
        this.entries = new ArrayList();
        this.inProgress = new HashSet();
        this.listPool = listPool;
        this.pool = cacheList;
    }

    /**
     * Returns one loader per entry whose model class is a supertype of cls, in registration order,
     * ignoring the data class; an entry registered for Object therefore matches a String.
     */
    public final synchronized ArrayList buildModelLoaders(
            Class cls) {
        try {
            ArrayList modelLoaders = new ArrayList();
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                LoaderEntry entry = (LoaderEntry) it.next();
                if (!this.inProgress.contains(entry)) {
                    if (entry.modelClass.isAssignableFrom(
                            cls)) {
                        this.inProgress.add(entry);
                        modelLoaders.add(entry.factory.build(this));
                        this.inProgress.remove(entry);
                    }
                }
            }
            return modelLoaders;
        } catch (Throwable th) {
            // The throwable unwinds every nested build, so the whole set is cleared rather than
            // just this entry.
            this.inProgress.clear();
            throw th;
        }
    }

    public final synchronized ModelLoader build(
            Class modelClass,
            Class dataClass) {
        try {
            ArrayList cacheList = new ArrayList();
            Iterator it = this.entries.iterator();
            boolean z = false;
            while (it.hasNext()) {
                LoaderEntry bucket = (LoaderEntry) it.next();
                // z becomes true for any in-progress entry, even one whose classes don't match.
                if (this.inProgress.contains(bucket)) {
                    // 递归构建中的条目：找不到其他加载器时返回空加载器
                    z = true;
                } else if (bucket.modelClass.isAssignableFrom(
                        modelClass) && bucket.dataClass.isAssignableFrom(
                                dataClass)) {
                    this.inProgress.add(
                            bucket);
                    cacheList.add(
                            bucket.factory.build(this));
                    this.inProgress.remove(
                            bucket);
                }
            }
            // Two or more loaders are combined by the shared factory with listPool, and one is
            // returned as is. None gives smallPool if some entry was skipped as in progress, and
            // otherwise the exception below.
            if (cacheList.size() > 1) {
                Pool listPool = this.listPool;
                return this.pool.build(
                        cacheList,
                        listPool);
            } else if (cacheList.size() == 1) {
                return (ModelLoader) cacheList.get(0);
            } else {
                if (z) {
                    return smallPool;
                }
                // The message reads "Failed to find any ModelLoaders for model: <model> and
                // data: <data>".
                throw new Registry.NoModelLoaderAvailableException(
                        modelClass,
                        dataClass);
            }
        } catch (Throwable th) {
            this.inProgress.clear();
            throw th;
        }
    }

    /**
     * Lists distinct data classes, in registration order, for entries whose model class is
     * assignable from modelClass, without consulting inProgress; entries String→A, Object→A and
     * String→B give [A, B] for String.
     */
    public final synchronized ArrayList getDataClasses(
            Class modelClass) {
        ArrayList list;
        list = new ArrayList();
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            LoaderEntry entry = (LoaderEntry) it.next();
            if (!list.contains(
                    entry.dataClass)) {
                if (entry.modelClass.isAssignableFrom(modelClass)) {
                    list.add(
                            entry.dataClass);
                }
            }
        }
        return list;
    }
}

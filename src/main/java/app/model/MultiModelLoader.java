package app.model;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines several loaders for one model and data class: the load data takes the key of the last
 * loader that gave one and a MultiFetcher over all their fetchers, tried in order.
 */
public final class MultiModelLoader implements ModelLoader {
    public final List modelLoaders;
    public final Pool exceptionListPool;

    public MultiModelLoader(List modelLoaders, Pool exceptionListPool) {
        this.modelLoaders = modelLoaders;
        this.exceptionListPool = exceptionListPool;
    }

    @Override
    public boolean handles(Object model) {
        for (Object loader : modelLoaders) {
            if (((ModelLoader) loader).handles(model)) {
                return true;
            }
        }
        return false;
    }

    /** Null when no loader handles the model or none gives load data. */
    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Key sourceKey = null;
        ArrayList fetchers = new ArrayList(modelLoaders.size());
        for (Object item : modelLoaders) {
            ModelLoader loader = (ModelLoader) item;
            if (loader.handles(model)) {
                LoadData loadData = loader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    sourceKey = loadData.key;
                    fetchers.add(loadData.fetcher);
                }
            }
        }
        if (fetchers.isEmpty() || sourceKey == null) {
            return null;
        }
        return new LoadData(sourceKey, new MultiFetcher(fetchers, exceptionListPool));
    }

    @Override
    public String toString() {
        return "MultiModelLoader{modelLoaders=" + modelLoaders + '}';
    }

    /** Builds the MultiModelLoader the registry returns when several entries match. */
    public static final class Factory {
        public MultiModelLoader build(List modelLoaders, Pool exceptionListPool) {
            return new MultiModelLoader(modelLoaders, exceptionListPool);
        }
    }
}

/*
 * Builds a ModelLoaderRegistry that uses the given Config as its list pool, and pairs it with a
 * new LoaderCache(1).
 */
package app.model;

import app.engine.LoaderCache;
import app.pool.Config;

public final class RegistryHolder {
    public final LoaderCache cache;
    public final ModelLoaderRegistry registry;

    public RegistryHolder(
            Config listPool) {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(
                listPool);
        this.cache = new LoaderCache(1);
        this.registry = registry;
    }
}

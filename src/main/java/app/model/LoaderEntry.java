/*
 * Pairs a model class and data class with the factory that builds their loader, and the registry
 * matches both classes by assignability.
 */
package app.model;

public final class LoaderEntry {
    public final Class modelClass;
    public final Class dataClass;
    public final ModelLoaderFactory factory;

    public LoaderEntry(
            Class modelClass,
            Class dataClass,
            ModelLoaderFactory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}

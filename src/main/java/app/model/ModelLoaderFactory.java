/*
 * Builds a loader and is passed the calling ModelLoaderRegistry, through which it may build nested
 * loaders.
 */
package app.model;

public interface ModelLoaderFactory {
    public ModelLoader build(
            ModelLoaderRegistry multiModelLoaderFactory);
}

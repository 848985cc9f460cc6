package app.model;

import com.bumptech.glide.load.Options;

/**
 * Loader that handles no model. The registry returns it when the only matching entries are the
 * ones being built further up the stack.
 */
public final class EmptyModelLoader implements ModelLoader {
    public static final EmptyModelLoader DEFAULT = new EmptyModelLoader();

    @Override
    public boolean handles(Object model) {
        return false;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }
}

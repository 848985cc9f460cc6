/*
 * handles() screens a model, and buildLoadData() turns it and a target size into a LoadData, which
 * may be null.
 */
package app.model;

import com.bumptech.glide.load.Options;

public interface ModelLoader {
    public boolean handles(
            Object model);

    public LoadData buildLoadData(
            Object model,
            int width,
            int height,
            Options options);
}

package app.model;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Makes the fetcher that opens one asset file for AssetModelLoader.
 */
public interface AssetFetcherFactory {
    DataFetcher buildFetcher(AssetManager assetManager, String assetPath);
}

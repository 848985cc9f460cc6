package app.model;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads "file:///android_asset/..." Uris from the app's assets through the factory's fetcher.
 */
public final class AssetModelLoader implements ModelLoader {
    public static final String ASSET_PATH_SEGMENT = "android_asset";
    /** Length of "file:///android_asset/", cut from the Uri to get the asset path. */
    public static final int ASSET_PREFIX_LENGTH =
            (ContentResolver.SCHEME_FILE + ":///" + ASSET_PATH_SEGMENT + "/").length();

    /** Which fetcher variant the factory builds; kept as given. */
    public final int kind;
    public final AssetManager assetManager;
    public final AssetFetcherFactory factory;

    public AssetModelLoader(int kind, AssetManager assetManager, AssetFetcherFactory factory) {
        this.kind = kind;
        this.assetManager = assetManager;
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && ASSET_PATH_SEGMENT.equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        String assetPath = model.toString().substring(ASSET_PREFIX_LENGTH);
        return new LoadData(new ObjectKey(model), factory.buildFetcher(assetManager, assetPath));
    }
}

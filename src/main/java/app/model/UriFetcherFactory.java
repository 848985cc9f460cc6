package app.model;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Makes the fetcher that opens one local Uri for UriModelLoader.
 */
public interface UriFetcherFactory {
    DataFetcher buildFetcher(Uri uri);
}

/*
 * Holds a loader's result: a Glide cache key, an alternate-key list that is always
 * Collections.EMPTY_LIST, and the fetcher.
 */
package app.model;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;

import java.util.Collections;
import java.util.List;

public final class LoadData {
    public final Key key;
    public final List alternateKeys;
    public final DataFetcher fetcher;

    public LoadData(Key key, DataFetcher fetcher) {
        List list = Collections.EMPTY_LIST;
        // Glide's Preconditions.checkNotNull throws NullPointerException with this message when
        // key or fetcher is null, while the check on the empty list never fails.
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.key = key;
        Preconditions.checkNotNull(list, "Argument must not be null");
        this.alternateKeys = (List)list;
        Preconditions.checkNotNull(fetcher, "Argument must not be null");
        this.fetcher = fetcher;
    }
}

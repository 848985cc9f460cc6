package app.model;

import app.load.Key;
import app.util.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * Built only with an empty alternate-key list; the checks reject a null key or fetcher when the
 * object is built.
 */
public final class LoadData {
    public final Key key;
    public final List alternateKeys;
    public final com.bumptech.glide.load.data.e_2 fetcher;

    public LoadData(Key key, com.bumptech.glide.load.data.e_2 fetcher) {
        List list = Collections.EMPTY_LIST;
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.key = key;
        Preconditions.checkNotNull(list, "Argument must not be null");
        this.alternateKeys = (List)list;
        Preconditions.checkNotNull(fetcher, "Argument must not be null");
        this.fetcher = fetcher;
    }
}

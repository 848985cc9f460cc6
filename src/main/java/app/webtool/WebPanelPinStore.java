package app.webtool;

import java.util.ArrayList;
import java.util.List;

// Pinning a single-web panel's page into the stored web tool links. Its class object is the lock
// that keeps two pins from editing the link list at once.
public final class WebPanelPinStore {

    private WebPanelPinStore() {
    }

    /** A modifiable copy of the stored list; null gives an empty list. */
    public static ArrayList toArrayList(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}

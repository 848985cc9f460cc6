package app.sorting;

import com.talsarex.features.aito.ui.AitoBean;

import java.util.Comparator;
import java.util.HashMap;

import app.aito.AitoAdapter;

/**
 * Orders Aito triggers newest first: apps by the newest save time among their triggers (filled in
 * saveTimes by the owner before sorting), then the triggers of one app by their own save time.
 */
public final class SaveTimeComparator implements Comparator {
    public final AitoAdapter owner;
    public final HashMap saveTimes = new HashMap();

    public SaveTimeComparator(AitoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        AitoBean a = (AitoBean) first;
        AitoBean b = (AitoBean) second;
        int byApp = Long.compare(appTime(b), appTime(a));
        if (byApp != 0) {
            return byApp;
        }
        return Long.compare(time(b.getmSaveTime()), time(a.getmSaveTime()));
    }

    private long appTime(AitoBean bean) {
        Object t = saveTimes.get(bean.getmTriggerAppPackage());
        return t == null ? time(bean.getmSaveTime()) : (Long) t;
    }

    private static long time(Long t) {
        return t == null ? 0L : t;
    }
}

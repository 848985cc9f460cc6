package app.assist;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The web panels (WebToolPanel, SingleWebPanel) that are currently active in the control panel.
 * A panel leaves the registry when its business goes inactive; panels are held weakly, so a
 * discarded page is never kept alive here.
 */
public final class PanelRegistry {
    private static final Set<Object> activePanels = Collections.newSetFromMap(new WeakHashMap<>());

    private PanelRegistry() {
    }

    /** Takes panel out of the registry, as its page stops running. */
    public static synchronized void unregister(Object panel) {
        activePanels.remove(panel);
    }

    /** A panel that went inactive is no longer one of the active ones. */
    public static synchronized void onPanelInactive(Object panel) {
        unregister(panel);
    }
}

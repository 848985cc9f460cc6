/*
 * A flow collector that applies incoming UiEvents to one View through TvRemoteUiKt.setVisibility,
 * but only when enabled is true. It never suspends and returns Unit for every value.
 */
package app.evtavan;

import android.view.View;
import app.functional.Unit;
import ce.FlowCollector;
import f1.GoneEvent;
import f1.UiEvent;
import f1.VisibilityEvent;
import fd.Continuation;

public final class ViewVisibilityCollector implements FlowCollector {
    public final boolean enabled;
    public final View targetView;
    public final Integer visibilityValue;

    public ViewVisibilityCollector(boolean z, View view, Integer num) {
        this.enabled = z;
        this.targetView = view;
        this.visibilityValue = num;
    }

    @Override
    public final Object emit(Object value, Continuation fd) {
        // The cast runs before the enabled check, so a value that is not a UiEvent throws even
        // when the collector is disabled.
        UiEvent event = (UiEvent)value;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
        if (enabled) {
            boolean isGone = event instanceof GoneEvent;
            Number vis = this.visibilityValue;
            View view = this.targetView;
            // A GoneEvent always passes the fixed value 4, whatever visibilityValue holds.
            if (isGone) {
                TvRemoteUiKt.setVisibility(4, view);
                return unit;
            } else if (event instanceof VisibilityEvent && vis != null) {
                TvRemoteUiKt.setVisibility(vis.intValue(), view);
                return unit;
            }
            return unit;
        }
        return unit;
    }
}

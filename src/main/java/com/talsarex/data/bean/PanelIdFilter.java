/*
 * Predicate that matches items by id, choosing by mode between PanelBean panel ids and
 * WidgetPanelItem instance ids.
 */
package com.talsarex.data.bean;

import com.talsarex.features.widget.WidgetPanelItem;

import java.util.function.Predicate;

public final class PanelIdFilter implements Predicate {
    public final int mode;
    public final String panelId;

    public PanelIdFilter(String panelId, int mode) {
        this.mode = mode;
        this.panelId = panelId;
    }

    @Override
    public final boolean test(Object value) {
        // Mode 0 casts to PanelBean; every other mode casts to WidgetPanelItem. A mismatched item
        // type throws ClassCastException. A null panelId never matches in the widget branch.
        switch (mode) {
            case 0: {
                return PanelBean.matchesPanelId(this.panelId, (PanelBean) value);
            }
            default: {
                WidgetPanelItem widgetPanel = (WidgetPanelItem) value;
                return panelId != null && panelId.equals(widgetPanel.getInstanceId());
            }
        }
    }
}

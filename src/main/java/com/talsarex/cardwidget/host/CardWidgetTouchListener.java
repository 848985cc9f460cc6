/*
 * Touch listener for one card widget view; it keeps the host and widget id and hands each event to
 * CardWidgetHost.handleTouchForwarding.
 */
package com.talsarex.cardwidget.host;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events of a card widget view to the host.
 */
public final class CardWidgetTouchListener implements View.OnTouchListener {

    public final CardWidgetHost host;
    public final int widgetId;

    public CardWidgetTouchListener(CardWidgetHost host, int widgetId) {
        this.host = host;
        this.widgetId = widgetId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The returned value is what Android uses to decide whether the touch was consumed, so
        // that choice rests entirely on handleTouchForwarding.
        return CardWidgetHost.handleTouchForwarding(widgetId, CardWidgetTouchListener.this.host, view, event);
    }
}

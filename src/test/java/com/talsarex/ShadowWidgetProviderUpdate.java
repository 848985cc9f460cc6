package com.talsarex;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's part: the system redraws every widget of a provider on updateAppWidget(provider, views);
 * Robolectric's AppWidgetManager only redraws by widget id, so this hands the provider's ids on.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetProviderUpdate extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}

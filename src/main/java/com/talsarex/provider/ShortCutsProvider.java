package com.talsarex.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.List;

import app.shape.FuncHelper;

/**
 * The home-screen shortcuts widget: one row of the type-5 shortcut cells built by FuncHelper. The
 * app refreshes it by this class's name when its shortcuts change.
 */
public class ShortCutsProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        List shortcuts = FuncHelper.getPlainInstance().getShortcuts(5);
        appWidgetManager.updateAppWidget(appWidgetIds, FuncHelper.buildRemoteViews(context, shortcuts, 5));
    }
}

/*
 * Implements both halves of WidgetListFragment's background load: get2 loads and sorts the widget
 * groups, and onResult copies them into the fragment's shared list and attaches the adapter.
 */
package app.ui2;

import app.core.LoadCallbackB;
import app.core.ValueProvider;

import store.UrlStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WidgetLoader implements ValueProvider, LoadCallbackB {

    public final WidgetListFragment fragment;

    public WidgetLoader(WidgetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        // Cleared first, so a later loadData can start again even when this result is dropped.
        fragment.loading = false;
        // Drops the result if the fragment is detached or has no view; the adapter may then stay
        // null, and the next loadData reloads.
        if (fragment.isAdded() && fragment.activity != null && fragment.listView != null) {
            List list = (List) obj;
            fragment.widgetList.clear();
            if (list != null) {
                fragment.widgetList.addAll(list);
            }
            if (fragment.adapter == null) {
                // The adapter is created once over the fragment's list; later results refill that
                // same list.
                fragment.adapter = new WidgetAdapter(fragment.activity, fragment.widgetList, 1);
            }
            fragment.listView.setAdapter(fragment.adapter);
        }
    }

    @Override
    public Object get2() {
        ArrayList appWidgetProviderInfos = UrlStore.loadWidgetGroups(fragment.activity);
        Collections.sort(appWidgetProviderInfos, fragment.loadCallback);
        return appWidgetProviderInfos;
    }
}

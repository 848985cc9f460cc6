/*
 * Delivers app lists to ResultsFragment and, as a ValueProvider, reads them from AppListManager's
 * cached apps. Kind 1 ends a refresh: it clears loading, replaces the fragment's apps only with a
 * non-empty result, and calls refresh. Any other kind does the first load: it fills apps, creates
 * an AppListAdapter over that same list, attaches the adapter and hides the loading view. Both
 * paths leave the list alone while the fragment is detached or its context is null.
 */
package app.ui;

import android.view.View;

import app.core.LoadCallbackB;
import app.core.ValueProvider;

import app.launcher.AppListManager;

import java.util.List;

public final class ResultCallback implements ValueProvider, LoadCallbackB {
    public final int kind;
    public final ResultsFragment owner;

    public ResultCallback(ResultsFragment resultsFragment, int kind) {
        this.kind = kind;
        this.owner = resultsFragment;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 1:
                ResultsFragment refreshedFragment = this.owner;
                refreshedFragment.loading = false;
                if (refreshedFragment.isAdded() && refreshedFragment.context != null) {
                    List refreshedList = (List) result;
                    // A null or empty result keeps the previous list, but refresh is still called.
                    if (refreshedList != null && !refreshedList.isEmpty()) {
                        refreshedFragment.apps.clear();
                        refreshedFragment.apps.addAll(refreshedList);
                    }
                    refreshedFragment.refresh();
                    return;
                }
                return;
            default:
                ResultsFragment resultsFragment = this.owner;
                // An adapter that already exists blocks this initial load, so it runs at most once
                // for each fragment.
                if (resultsFragment.isAdded() && resultsFragment.context != null && resultsFragment.adapter == null) {
                    List list = (List) result;
                    resultsFragment.apps.clear();
                    resultsFragment.apps.addAll(list);
                    // The adapter shares resultsFragment.apps, so later kind 1 updates change what
                    // it shows.
                    AppListAdapter appListAdapter = new AppListAdapter(resultsFragment.context, resultsFragment.apps, resultsFragment.packageManager, resultsFragment.listener);
                    resultsFragment.adapter = appListAdapter;
                    resultsFragment.recyclerView.setAdapter(appListAdapter);
                    View view = resultsFragment.loadingView;
                    if (view != null) {
                        // 8 is View.GONE.
                        view.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public Object get2() {
        // owner.context must be non-null here; the lookup goes through its application context.
        return AppListManager.getInstance(this.owner.context.getApplicationContext()).getCachedApps();
    }
}

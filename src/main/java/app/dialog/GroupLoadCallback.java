/*
 * Carries out the fragment's asynchronous load: get2 returns the cached app list from
 * AppListManager. onResult stores that list in resolvedInfos, then builds the groups and adapter
 * if none exist yet.
 */
package app.dialog;

import app.core.LoadCallbackB;
import app.core.ValueProvider;
import app.launcher.AppListManager;

import java.util.ArrayList;
import java.util.List;

public final class GroupLoadCallback implements LoadCallbackB, ValueProvider {
    public final CutFuncFragment fragment;

    public GroupLoadCallback(CutFuncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        CutFuncFragment f = fragment;
        // Cleared before any early return so that a later loadData can start another load.
        f.loading = false;
        // A detached fragment has no activity to build views with, so the result is dropped.
        if (!f.isAdded() || f.activity == null) {
            return;
        }
        List resolveInfos = (List) result;
        if (f.resolvedInfos == null) {
            f.resolvedInfos = new ArrayList();
        }
        // A null or empty result keeps the list cached earlier.
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            f.resolvedInfos.clear();
            f.resolvedInfos.addAll(resolveInfos);
        }
        // Groups that already exist are left alone, so only the first usable result builds them.
        if (f.groups == null || f.groups.isEmpty()) {
            f.groups = new ArrayList<CutGroup>();
            f.packageManager = f.activity.getPackageManager();
            f.loadGroups();
            if (!f.groups.isEmpty()) {
                f.adapter = new CutGroupAdapter(f.getActivity(), f.groups, f.listener);
                f.expandableListView.setAdapter(f.adapter);
                for (int i = 0; i < f.groups.size(); i++) {
                    f.expandableListView.expandGroup(i, false);
                }
            }
        }
    }

    @Override
    public Object get2() {
        List out = AppListManager.getInstance(fragment.activity.getApplicationContext()).getCachedApps();
        return out;
    }

}

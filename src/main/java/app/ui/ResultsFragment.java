package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TaskExecutor;
import app.dispatch3.DelegatingHandler;
import app.home.LazyFragment;
import app.launcher.AppListManager;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The apps page of SelectApp: the launchable apps, three to a row, sorted by name. A tap on an app
 * goes through AppListAdapter to the page's listener. The list comes from apps when the host has
 * filled it, otherwise it is loaded from AppListManager off the main thread.
 */
public class ResultsFragment extends LazyFragment {
    public Context context;
    public PackageManager packageManager;
    public DelegatingHandler listener;
    public ArrayList apps = new ArrayList();
    public AppListAdapter adapter;
    public RecyclerView recyclerView;
    public View loadingView;
    public boolean loading;
    /** Order of the apps list, by label. */
    public Comparator comparator;

    public ResultsFragment() {
    }

    public ResultsFragment(int i) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.comparator = new ResolveInfo.DisplayNameComparator(this.packageManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        this.recyclerView = new RecyclerView(inflater.getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(this.recyclerView, new FrameLayout.LayoutParams(-1, -1));
        this.loadingView = new ProgressBar(inflater.getContext());
        root.addView(this.loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.recyclerView = null;
        this.loadingView = null;
        this.adapter = null;
        this.loading = false;
    }

    /** Builds the list once the page is shown; later calls only refresh it. */
    @Override
    public void loadData() {
        if (this.recyclerView == null || this.context == null || !isActive()) {
            return;
        }
        if (this.adapter != null) {
            refresh();
            return;
        }
        if (!this.apps.isEmpty()) {
            showApps(new ArrayList(this.apps));
            return;
        }
        if (!this.loading) {
            this.loading = true;
            Context appContext = this.context.getApplicationContext();
            TaskExecutor.execute(() -> {
                ArrayList loaded = AppListManager.getInstance(appContext).getCachedApps();
                RecyclerView list = this.recyclerView;
                if (list != null) {
                    list.post(() -> {
                        this.loading = false;
                        showApps(loaded);
                    });
                } else {
                    this.loading = false;
                }
            });
        }
    }

    /** Fills apps with list (sorted) and builds the adapter the first time. */
    public void showApps(ArrayList list) {
        if (!isAdded() || this.recyclerView == null) {
            return;
        }
        this.apps.clear();
        if (list != null) {
            this.apps.addAll(list);
        }
        if (this.comparator != null) {
            this.apps.sort(this.comparator);
        }
        if (this.adapter == null) {
            this.adapter = new AppListAdapter(this.context, this.apps, this.packageManager, this.listener);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /** Shows the current apps again, sorted, e.g. after a selection changed. */
    public void refresh() {
        if (this.comparator != null) {
            this.apps.sort(this.comparator);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReset() {
        refresh();
    }
}

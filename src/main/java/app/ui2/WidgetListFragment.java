/*
 * Lists widget groups in a fragment that loads lazily. onCreateView sets up a vertical
 * RecyclerView, marks the fragment loaded and calls loadData. loadData either reattaches the
 * existing adapter or starts a single background load through WidgetLoader, which fills widgetList
 * and creates the mode-1 adapter. widgetList is shared by reference with that adapter, so
 * refilling it in place and calling onReset refreshes the screen. The loading flag blocks a second
 * load while one is pending.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TaskExecutor;
import app.home.LazyFragment;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.Collections;

import store.UrlStore;

import ui.urllist.ItemComparator;

public class WidgetListFragment extends LazyFragment {
    public WidgetAdapter adapter;
    public ArrayList widgetList;
    public RecyclerView listView;
    public boolean loaded;
    public boolean loading;
    /**
     * The same comparator orders groups in the background load and in the refresh in onInvisible.
     */
    public final ItemComparator loadCallback;
    public WidgetListFragment() {
        loadCallback = new ItemComparator(this, 1);
    }


    @Override
    public final void loadData() {
        // Does nothing until onCreateView has set loaded and the fragment is active.
        if (!loaded || !isActive()) {
            return;
        }
        if (adapter != null) {
            RecyclerView rv = listView;
            // Reattaches only when the list view currently shows no adapter or a different one.
            if (rv != null && rv.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
        } else if (!loading) {
            loading = true;
            // Starts a fresh list; the adapter created when the result arrives keeps this
            // reference.
            widgetList = new ArrayList();

            // One WidgetLoader instance supplies the sorted groups and the other receives them;
            // both refer to this fragment.
            TaskExecutor.submitWithCallback(new WidgetLoader(this), new WidgetLoader(this));
        }
    }


    @Override
    public final void onInvisible() {
        // Refreshes only a list that already has items, leaving the first load to loadData.
        if (widgetList != null && widgetList.size() != 0) {
            if (widgetList == null) {
                widgetList = new ArrayList();
            } else {
                // Clears the list in place instead of replacing it, so the adapter's reference
                // stays valid.
                widgetList.clear();
            }
            // Reloads and sorts directly here rather than through TaskExecutor.
            ArrayList appWidgetProviderInfos = UrlStore.loadWidgetGroups(activity);
            widgetList.addAll(appWidgetProviderInfos);
            Collections.sort(widgetList, loadCallback);
            onReset();
        }
    }


    @Override
    public final void onReset() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                   Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.widget_list_layout, viewGroup, false);
        RecyclerView rv = (RecyclerView) inflate.findViewById(R.id.widget_list);
        listView = rv;
        activity = getActivity();
        activity.getPackageManager();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        rv.setLayoutManager(layoutManager);
        if (adapter != null) {

            rv.setAdapter(adapter);
        }
        // The flags are set before loadData so that its guard lets the load proceed.
        loaded = true;
        initialized = true;
        userVisible = true;
        loadData();
        return inflate;
    }

}

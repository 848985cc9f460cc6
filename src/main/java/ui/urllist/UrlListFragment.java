/*
 * A lazily loaded fragment listing navigation functions in a vertical RecyclerView. onCreateView
 * finds the views, wires the add button, sets ready and the lazy flags, and then calls loadData.
 * loadData builds the list from FuncManager, sorts it with comparator, and creates a
 * SelveZaAdapter only once. After that, becoming invisible re-sorts the list, onReset redraws it,
 * and updateUrlList refills it in place.
 */
package ui.urllist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

import app.dispatch.ClickDispatcher;
import app.dispatch3.DelegatingHandler;
import app.event.FuncManager;
import app.selveza.SelveZaAdapter;
import app.home.LazyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UrlListFragment extends LazyFragment {
    public ArrayList urlList;
    public RecyclerView recyclerView;
    public View addButton;

    public boolean ready;

    public DelegatingHandler presenter;

    public Comparator comparator;

    public SelveZaAdapter adapter;

    public UrlListFragment() {
        // Mode 0 of ItemComparator puts entries whose authority FuncMenuManager already contains
        // ahead of the rest.
        comparator = new ItemComparator(this, 0);
    }

    public UrlListFragment(int i) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.urllist_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.url_list);
        addButton = view.findViewById(R.id.add_url);
        addButton.setOnClickListener(new ClickDispatcher(this, 6));
        activity = getActivity();

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // An adapter kept from an earlier view is attached to the newly inflated RecyclerView.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        // ready has to be set before loadData, which returns early without it.
        ready = true;
        initialized = true;
        userVisible = true;
        loadData();
        return view;
    }

    @Override
    public final void loadData() {
        // Returning here before onCreateView has run means recyclerView is never used while still
        // null.
        if (!ready || !isActive()) {
            return;
        }
        // reuse the existing adapter, only reattaching it when needed
        if (adapter != null) {
            if (recyclerView != null &&
                    recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
            return;
        }

        // This point is reached only once, while no adapter exists, so FuncManager is queried for
        // the initial list just this once.
        urlList = FuncManager.getInstance(activity)
                .getNavigationFuncBeans(activity);
        adapter = new SelveZaAdapter(activity, urlList, presenter, 2);

        Collections.sort(urlList, comparator);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onInvisible() {
        // Does nothing until data has been loaded. Otherwise it re-sorts, because menu membership
        // may have changed, and then redraws.
        if (null == urlList || urlList.size() == 0 || adapter == null) {
            return;
        }
        Collections.sort(urlList, comparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onReset() {
        // Unlike onInvisible, this only redraws and keeps the current order.
        if (null == urlList || urlList.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateUrlList() {
        final FragmentActivity currentActivity = activity;
        // Does nothing until loadData has built both the adapter and the list.
        if (adapter == null || currentActivity == null || urlList == null) {
            return;
        }
        final ArrayList funcs =
                FuncManager.getInstance(currentActivity).getNavigationFuncBeans(activity);
        // The existing list is cleared and refilled rather than replaced, so the list object that
        // was passed to the adapter stays the same.
        urlList.clear();
        urlList.addAll(funcs);
        Collections.sort(urlList, comparator);
        Log.i("appdev", " updateUrlList  mPathFuncBeans size = " + urlList.size());
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows path entries in a vertical list grouped into contacts, photos and files sections, each a
 * header row followed by rows of up to three entries. onCreateView inflates the layout, wires
 * three tab views to picker actions through the shared handler, sets the readiness flags and calls
 * loadData. loadData fetches the beans from FuncManager, builds the rows and creates the adapter
 * once. reload rebuilds rows from fresh beans and swaps them into that adapter, while refresh and
 * onReset only rebind. Each time rows are built, the intro view is shown exactly when the row list
 * is empty.
 */
package pathlist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.DelegatingHandler;
import app.event.FuncManager;
import app.selveza.SelveZaAdapter;
import app.home.LazyFragment;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ProviderInfo2;

import java.util.ArrayList;
import java.util.Iterator;

public class PathListFragment extends LazyFragment {
    /**
     * Adds a header row followed by rows of up to three entries each.
     */
    public static void addGroup(ArrayList rows, String header, ArrayList beans)
    {
        // An empty bean list adds nothing, not even the header, so empty categories disappear from
        // the list.
        if (!beans.isEmpty()) {
            rows.add(new PathRow(0, header, null));
            int i = 0;
            // Steps by three. For example, five beans give one row with beans 0, 1 and 2 and
            // another with beans 3 and 4, so only the last row can hold fewer than three.
            while (i < beans.size()) {
                ArrayList group = new ArrayList(3);
                group.add(((ProviderInfo2) beans.get(i)));
                int second = (i + 1);
                if (second < beans.size()) {
                    group.add(((ProviderInfo2) beans.get(second)));
                }
                int third = (i + 2);
                if (third < beans.size()) {
                    group.add(((ProviderInfo2) beans.get(third)));
                }
                rows.add(new PathRow(1, null, group));
                i = (i + 3);
            }
        }
        return;
    }

    public SelveZaAdapter adapter;
    public View introView;
    public RecyclerView recyclerView;
    public View tabView1;
    public View tabView2;
    public View tabView3;
    public DelegatingHandler handler;
    public boolean viewCreated;
    public ArrayList pathFuncBeans;

    public PathListFragment()
    {
    }

    public PathListFragment(int i)
    {
    }

    public final ArrayList buildRows()
    {
        ArrayList rows = new ArrayList();
        // Stays empty until the beans are loaded and the activity is set. An empty result makes
        // loadData and reload show the intro view.
        if ((this.pathFuncBeans != null) && (this.activity != null)) {
            ArrayList contacts = new ArrayList();
            ArrayList photos = new ArrayList();
            ArrayList files = new ArrayList();
            Iterator iterator = this.pathFuncBeans.iterator();
            while (iterator.hasNext()) {
                ProviderInfo2 bean = ((ProviderInfo2) iterator.next());
                // Beans with a null authority are skipped. The checks run in order, so an
                // authority containing several markers lands only in the first match (contacts,
                // then photos, then files), and one matching none is dropped.
                if (bean.authority != null) {
                    if (bean.authority.contains("TalsaRexPathCONTACT")) {
                        contacts.add(bean);
                    } else {
                        if (bean.authority.contains("TalsaRexPathPHOTO")) {
                            photos.add(bean);
                        } else {
                            if (bean.authority.contains("TalsaRexPathFILE")) {
                                files.add(bean);
                            }
                        }
                    }
                }
            }
            // Sections always come in the order contacts, photos, files. Within a section the
            // beans keep their source order.
            PathListFragment.addGroup(rows, this.activity.getString(R.string.search_add_txt2), contacts);
            PathListFragment.addGroup(rows, this.activity.getString(R.string.search_add_txt6), photos);
            PathListFragment.addGroup(rows, this.activity.getString(R.string.search_add_txt7), files);
        }
        return rows;
    }

    @Override
    public final void loadData()
    {
        // Does nothing until the view exists and isActive returns true.
        if ((this.viewCreated) && (this.isActive())) {
            // With an adapter already built, beans are not refetched. The adapter is only
            // reattached if the RecyclerView holds a different one, as with a newly created view.
            if (this.adapter != null) {
                if ((this.recyclerView != null) && (this.recyclerView.getAdapter() != this.adapter)) {
                    this.recyclerView.setAdapter(this.adapter);
                }
            } else {
                // The log line calls size(), so getPathFuncBeans must return a non-null list here.
                this.pathFuncBeans = FuncManager.getInstance(this.activity).getPathFuncBeans(this.activity);
                Log.i("pathlist", " getmPathFuncBeans= " + this.pathFuncBeans.size());
                ArrayList rows = this.buildRows();
                if (this.introView != null) {
                    int visibility;
                    if (!rows.isEmpty()) {
                        visibility = View.GONE;
                    } else {
                        visibility = View.VISIBLE;
                    }
                    this.introView.setVisibility(visibility);
                }
                // The adapter is created only in this branch, so later calls reuse it.
                // recyclerView has no null check here and relies on onCreateView having set it
                // before viewCreated became true.
                this.adapter = new SelveZaAdapter(this.activity, rows, this.handler, 1);
                this.recyclerView.setAdapter(this.adapter);
            }
        }
        return;
    }

    @Override
    public final void onReset()
    {
        // Rebinds existing rows without refetching beans.
        refresh();
    }

    public final void refresh()
    {
        // Does nothing before loadData has built an adapter.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        return;
    }

    public final void reload()
    {
        // Rows reach the screen only through an existing adapter. If loadData has not built one
        // yet, only the intro visibility changes and these rows are discarded.
        this.pathFuncBeans = FuncManager.getInstance(this.activity).getPathFuncBeans(this.activity);
        ArrayList rows = this.buildRows();
        if (this.introView != null) {
            int visibility;
            if (!rows.isEmpty()) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            this.introView.setVisibility(visibility);
        }
        if (this.adapter != null) {
            // The adapter's list is replaced wholesale and a full change is signalled, since rows
            // may have been added or removed in any section.
            this.adapter.dataList = rows;
            this.adapter.notifyDataSetChanged();
        }
        return;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must be set before loadData runs, since loading and the header strings use the activity.
        this.activity = this.getActivity();
        View root = inflater.inflate(R.layout.pathlist_layout, container, false);
        this.introView = root.findViewById(R.id.path_introduce);
        this.recyclerView = ((RecyclerView) root.findViewById(R.id.path_list));
        LinearLayoutManager manager = new LinearLayoutManager(this.activity);
        // 1 is LinearLayoutManager's vertical orientation.
        manager.setOrientation(1);
        this.recyclerView.setLayoutManager(manager);
        this.tabView1 = root.findViewById(R.id.path_tab_txt1);
        // The tabs get indices 0, 1 and 2, which TabClickListener maps to picker actions 1, 2 and
        // 3.
        this.tabView1.setOnClickListener(new TabClickListener(this, 0));
        this.tabView2 = root.findViewById(R.id.path_tab_txt2);
        this.tabView2.setOnClickListener(new TabClickListener(this, 1));
        this.tabView3 = root.findViewById(R.id.path_tab_txt3);
        this.tabView3.setOnClickListener(new TabClickListener(this, 2));
        // A null listener still marks the root clickable, so taps on empty areas stop here instead
        // of reaching views beneath.
        root.setOnClickListener(null);
        // On a recreated view, a kept adapter is attached to the new RecyclerView right away.
        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        // These flags must be set before the loadData call, which returns at once unless
        // viewCreated is true.
        this.viewCreated = true;
        this.initialized = true;
        this.userVisible = true;
        this.loadData();
        return root;
    }
}

/*
 * Shows route entries as a vertical list whose rows are either group titles or rows of up to three
 * entries. onCreateView sets up the list and the fragment flags, then calls loadData. loadData
 * fetches the entries from FuncManager and builds the adapter only the first time; later calls
 * only reattach it. buildGroups matches entries by authority against three parallel resource
 * arrays to sort them into four fixed categories, then puts every other entry in a custom group.
 * reloadBrariRoList fetches the entries again and replaces the adapter's rows in place.
 */
package app.brariro;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ProviderInfo2;

import app.dispatch.ClickDispatcher;
import app.dispatch3.DelegatingHandler;
import app.event.FuncManager;
import app.selveza.SelveZaAdapter;
import app.home.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class BrariRoListFragment extends LazyFragment {

    /**
     * buildGroups reads one title for each slot of its four-element group array, so this must keep
     * at least four entries, in category order.
     */
    public static final int[] GROUP_TITLES = {
        R.string.brariro_group_travel,
        R.string.brariro_group_office,
        R.string.brariro_group_life,
        R.string.brariro_group_content
    };

    public DelegatingHandler itemConfig;
    public SelveZaAdapter adapter;
    /**
     * ProviderInfo2 entries from FuncManager; while null, buildGroups returns no rows.
     */
    public ArrayList pathFuncBeans;
    public RecyclerView recyclerView;
    /**
     * Set in onCreateView; until then loadData returns without doing anything.
     */
    public boolean attached;
    public View addButton;

    public BrariRoListFragment() {}

    public BrariRoListFragment(int i) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wxrouterlist_layout, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.url_list);
        this.addButton = view.findViewById(R.id.add_url);
        this.addButton.setOnClickListener(new ClickDispatcher(this, 12));
        activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter outlives the view, so a recreated RecyclerView gets the existing one back
        // instead of a rebuilt one.
        if (adapter != null) {
            this.recyclerView.setAdapter(adapter);
        }
        // These flags are set before loadData so its guard passes on the first call.
        attached = true;
        initialized = true;
        userVisible = true;
        loadData();
        return view;
    }

    @Override
    public final void loadData() {
        if (!attached || !isActive()) {
            return;
        }
        // Data is fetched only when the adapter is first built; later refreshes must go through
        // reloadBrariRoList.
        if (adapter == null) {
            pathFuncBeans = FuncManager.getInstance(activity).getBrariRoFuncBeans(activity);
            adapter = new SelveZaAdapter(activity, buildGroups(), itemConfig, 3);
            recyclerView.setAdapter(adapter);
        } else if (recyclerView != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public final void onInvisible() {}

    @Override
    public final void onReset() {
        // Redraws the current rows without rebuilding the groups.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Adds a title row followed by rows of up to three items each.
    public static void addGroup(ArrayList rows, String title, ArrayList items) {
        // An empty or null group adds nothing, not even its title row.
        if (items == null || items.isEmpty()) {
            return;
        }
        rows.add(new RouterRow(0, title, null));
        // Seven items give a title row plus rows starting at 0, 3 and 6, holding 3, 3 and 1 items.
        for (int i = 0; i < items.size(); i += 3) {
            ArrayList rowItems = new ArrayList(3);
            rowItems.add((ProviderInfo2) items.get(i));
            if (i + 1 < items.size()) {
                rowItems.add((ProviderInfo2) items.get(i + 1));
            }
            if (i + 2 < items.size()) {
                rowItems.add((ProviderInfo2) items.get(i + 2));
            }
            rows.add(new RouterRow(1, null, rowItems));
        }
    }

    // Sorts the predefined routes into their categories; everything else goes to the custom group.
    public final ArrayList buildGroups() {
        ArrayList rows = new ArrayList();
        if (pathFuncBeans == null || activity == null) {
            return rows;
        }
        String[] names = activity.getResources().getStringArray(R.array.wxrouternames);
        String[] paths = activity.getResources().getStringArray(R.array.wxrouterpaths);
        int[] categories = activity.getResources().getIntArray(R.array.wxroutercategory);
        // The arrays are parallel: index i links one name, one path and one category.
        if (names.length != paths.length || names.length != categories.length) {
            throw new IllegalStateException("brariro names/paths/category size mismatch");
        }
        // A later entry with the same authority replaces an earlier one in the map.
        HashMap map = new HashMap();
        Iterator it = pathFuncBeans.iterator();
        while (it.hasNext()) {
            ProviderInfo2 info = (ProviderInfo2) it.next();
            map.put(info.authority, info);
        }
        HashSet predefined = new HashSet();
        ArrayList[] groups = new ArrayList[4];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new ArrayList();
        }
        for (int i = 0; i < names.length; i++) {
            String authority = "TalsaRexPathBRARIRO" + paths[i];
            // Every predefined authority is recorded even when no entry matches it, so the custom
            // group leaves it out as well.
            predefined.add(authority);
            ProviderInfo2 info = (ProviderInfo2) map.get(authority);
            if (info != null) {
                int category = categories[i];
                // An out-of-range category falls back to group 0.
                if (category < 0 || category >= groups.length) {
                    category = 0;
                }
                groups[category].add(info);
            }
        }
        for (int i = 0; i < groups.length; i++) {
            addGroup(rows, activity.getString(GROUP_TITLES[i]), groups[i]);
        }
        // Entries whose authority is not predefined keep their FuncManager order in the custom
        // group, which is always added last.
        ArrayList custom = new ArrayList();
        it = pathFuncBeans.iterator();
        while (it.hasNext()) {
            ProviderInfo2 info = (ProviderInfo2) it.next();
            if (!predefined.contains(info.authority)) {
                custom.add(info);
            }
        }
        addGroup(rows, activity.getString(R.string.brariro_group_custom), custom);
        return rows;
    }

    public final void reloadBrariRoList() {
        pathFuncBeans = FuncManager.getInstance(activity).getBrariRoFuncBeans(activity);
        Log.i("AppLog", " updateBrariRoList  mPathFuncBeans size = " + pathFuncBeans.size());
        // If no adapter exists yet, only the field is updated; loadData fetches again when it
        // builds the adapter.
        if (adapter != null) {
            adapter.dataList = buildGroups();
            adapter.notifyDataSetChanged();
        }
    }
}

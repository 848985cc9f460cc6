/*
 * Builds a grouped list of panel functions from SharpFuncs.funcGroups and shows it in a
 * RecyclerView through SelveZaAdapter. Each group becomes a header row followed by rows of up to
 * three function items. Filtering depends on groupLimit. onCreateView inflates the view, sets the
 * readiness flags and calls loadData. loadData builds the adapter once, then only reattaches it
 * when the view is recreated. After the first build, the list scrolls to the first row holding a
 * function that the menu manager already knows.
 */
package app.selveza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assist.PanelUtils;
import app.clicks.FuncMenuManager;
import app.dispatch.ScrollToPositionRunnable;
import app.dispatch3.DelegatingHandler;
import app.home.LazyFragment;
import app.prefs2.SharpFuncs;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.compat.ResourceCompat;

import util.StringUtils;

public class FuncListFragment extends LazyFragment {
    public SelveZaAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Set only in onCreateView, so loadData does nothing before the RecyclerView exists.
     */
    public boolean dataReady;

    /**
     * Passed to the adapter when it is built, so item events reach the owner that created this
     * fragment.
     */
    public DelegatingHandler itemListener;
    /**
     * 6 is the default; any other value drops auto-scroll functions, and the value also feeds
     * StringUtils.getFunctionLevel to decide whether the bigbang entry is kept.
     */
    public int groupLimit = 6;

    public FuncListFragment() {
    }

    /**
     * Header text per group, read at the same index as the group's position in appGroups when rows
     * are built.
     */
    public static final int[] groupTitles = new int[]{
            R.string.sharp_func_group_system_keys,
            R.string.sharp_func_group_notify_quick,
            R.string.photo_edit_settings_group,
            R.string.sharp_func_group_tools,
            R.string.sharp_func_bigbang,
            R.string.sharp_func_group_social,
            R.string.sharp_func_group_reading,
            R.string.sharp_func_group_settings_common,
            R.string.sharp_func_group_developer,
            R.string.sharp_func_group_control_panel,
    };
    /**
     * Parallel to groupTitles; 0 means the header gets no subtitle, and only the fifth entry has
     * one.
     */
    public static final int[] groupDescriptions = new int[]{
            0,
            0,
            0,
            0,
            R.string.sharp_func_bigbang_group_desc,
            0,
            0,
            0,
            0,
            0,
    };
    /**
     * Each element is an ArrayList of item maps for one group; it is filled only while empty, so
     * later builds reuse it.
     */
    public final ArrayList appGroups = new ArrayList<>();

    public FuncListFragment(DelegatingHandler itemListener, int gl) {
        this.itemListener = itemListener;
        this.groupLimit = gl;
    }

    /**
     * Three outcomes: return early when not ready or inactive, reattach an existing adapter to a
     * new view, or build the list and adapter from scratch.
     */
    @Override
    public final void loadData() {
        if (!dataReady) {
            return;
        }
        if (!isActive()) {
            return;
        }
        activity = getActivity();
        // The adapter survives while the view is recreated, so a fresh RecyclerView only needs a
        // new layout manager and the old adapter.
        if (adapter != null && (recyclerView != null && recyclerView.getAdapter() != adapter)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else if (adapter == null) {
            if (appGroups.isEmpty()) {
                String[][] funcGroups = SharpFuncs.funcGroups;
                // Reads exactly the first ten entries, so funcGroups must hold at least ten or
                // indexing throws.
                for (int i = 0; i < 10; i++) {
                    String[] funcGroup = funcGroups[i];
                    // 以扫码功能开头的分组不加入列表
                    if (funcGroup.length > 0 && "sharp_func_scan".equals(funcGroup[0])) {
                        continue;
                    }
                    ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                    for (String s : funcGroups[i]) {
                        // With a non-default groupLimit, functions listed in autoScrollFuncs are
                        // left out of every group.
                        if (groupLimit != 6 && SharpFuncs.autoScrollFuncs.contains(s)) {
                            continue;
                        }
                        // The bigbang entry is kept only when the function level is not 0, 1 or 4.
                        if (s.endsWith("sharp_func_bigbang")) {
                            int functionLevel = StringUtils.getFunctionLevel(groupLimit);
                            if (functionLevel == 0 ||
                                    functionLevel == 1 ||
                                    functionLevel == 4) {
                                continue;
                            }
                        }
                        int iconRes = PanelUtils.getFunctionIconRes(s);
                        // Functions with no icon of their own fall back to the app icon.
                        if (iconRes == 0) {
                            iconRes = R.drawable.app_icon;
                        }
                        String appName = PanelUtils.getFunctionLabel(activity, s);
                        // Keys used downstream: "appName" is read by FuncItemClickListener and
                        // "appChecked" (the function key) by getLastUseItemPosition.
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("icon", ResourceCompat.getDrawable(activity, iconRes));
                        item.put("appName", appName);
                        item.put("appChecked", s);
                        items.add(item);
                    }
                    // Groups are added even when filtering empties them; the row-building loop
                    // below skips empty ones, so they get no header.
                    appGroups.add(items);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Kept in a local variable because the scroll runnable posted below needs the same
                // instance.
                recyclerView.setLayoutManager(layoutManager);

                // Type 0 rows are group headers with title and description; type 1 rows carry a
                // list of up to three item maps.
                ArrayList<app.selveza.AppListItem> dataList = new ArrayList<>();

                for (int groupIndex = 0; groupIndex < appGroups.size(); groupIndex++) {
                    ArrayList<HashMap<String, Object>> currentGroup =
                            (ArrayList<HashMap<String, Object>>) appGroups.get(groupIndex);
                    if (currentGroup.isEmpty()) {
                        continue;
                    }
                    String groupTitle = activity.getString(groupTitles[groupIndex]);
                    int descRes = groupDescriptions[groupIndex];
                    String groupDescription = descRes != 0 ? activity.getString(descRes) : null;
                    dataList.add(new AppListItem(
                            0,
                            groupTitle,
                            groupDescription,
                            null
                    ));
                    // Splits a group into rows of three; a group of 7 items gives rows of items
                    // 0-2, 3-5 and 6, the last holding one item.
                    for (int itemIndex = 0; itemIndex < currentGroup.size(); itemIndex += 3) {
                        ArrayList<HashMap<String, Object>> rowItems = new ArrayList<>(3);
                        rowItems.add(currentGroup.get(itemIndex));
                        if (itemIndex + 1 < currentGroup.size()) {
                            rowItems.add(currentGroup.get(itemIndex + 1));
                        }
                        if (itemIndex + 2 < currentGroup.size()) {
                            rowItems.add(currentGroup.get(itemIndex + 2));
                        }
                        dataList.add(new AppListItem(1, null, null, rowItems));
                    }
                }

                adapter = new SelveZaAdapter(activity, dataList, itemListener, 0);
                recyclerView.setAdapter(adapter);
                if (adapter != null && recyclerView != null) {
                    int lastUseItemPosition = getLastUseItemPosition();
                    int targetPosition = lastUseItemPosition;
                    // -1 means no row matched, and the list keeps its default position.
                    if (lastUseItemPosition != -1) {
                        targetPosition = lastUseItemPosition;
                        int headerPosition = lastUseItemPosition - 1;
                        // 上一行是分组标题时滚动到标题处
                        ArrayList<app.selveza.AppListItem> adapterRows = adapter.dataList;
                        // For example, a match at row 5 whose row 4 is a header scrolls to 4,
                        // keeping the group title in view.
                        if (adapterRows != null && headerPosition >= 0 && headerPosition < adapterRows.size()
                                && adapterRows.get(headerPosition).type == 0) {
                            targetPosition = headerPosition;
                        }
                        // Posted so the scroll runs after the RecyclerView has handled its new
                        // adapter rather than during this call.
                        recyclerView.post(new ScrollToPositionRunnable(layoutManager, targetPosition, 3));
                    }
                }
            }
        }
    }

    /**
     * Scans the adapter rows in order and returns the index of the first item row containing a
     * function key the menu manager reports as contained; returns -1 when there is no adapter, no
     * row list or no match.
     */
    private int getLastUseItemPosition() {
        if (adapter != null) {
            ArrayList<app.selveza.AppListItem> dataList = adapter.dataList;
            if (dataList != null) {
                FuncMenuManager instance = FuncMenuManager.getInstance(adapter.context);
                for (int i = 0; i < dataList.size(); i++) {
                    app.selveza.AppListItem row = dataList.get(i);
                    if (row.type != 1) {
                        continue;
                    }
                    ArrayList<HashMap<String, Object>> rowItems = row.items;
                    if (rowItems == null) {
                        continue;
                    }
                    for (HashMap<String, Object> map : rowItems) {
                        String activeClass = (String) map.get("appChecked");
                        if (!TextUtils.isEmpty(activeClass) && instance.containsClass(activeClass)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public final void onInvisible() {
    }

    @Override
    public final void onReset() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.funclistlayout, container, false);
        recyclerView = inflate.findViewById(R.id.skin_list);
        activity = getActivity();
        if (adapter != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        this.dataReady = true;
        this.initialized = true;
        this.userVisible = true;
        loadData();

        return inflate;
    }
}

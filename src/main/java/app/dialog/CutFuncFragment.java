/*
 * Shows shortcut functions as an expandable list with one group per app package, where each
 * group's only child is a grid of that package's items. loadData picks one of three paths: rebind
 * an adapter that already exists, build the groups at once from cached ResolveInfo results, or
 * start an asynchronous load whose GroupLoadCallback fills resolvedInfos and builds the same
 * groups. loadGroups and buildGroup append to the groups list, which the CutGroupAdapter holds by
 * reference, so a reload changes that list in place. While resumed, the fragment listens on the
 * EventBus and rebuilds every group on the matching event.
 */
package app.dialog;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;


import app.assist.PanelUtils;
import app.clicks.FuncMenuManager;
import app.dispatch.ClickDispatcher;
import app.dispatch3.DelegatingHandler;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.home.LazyFragment;
import app.core.TaskExecutor;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CutFuncFragment extends LazyFragment implements EventListener2 {

    public ExpandableListView expandableListView;
    /**
     * Stays null until the first build and is shared with the adapter, so reloadAll clears and
     * refills it rather than replacing it.
     */
    public ArrayList groups;
    public CutGroupAdapter adapter;
    public DelegatingHandler listener;
    public PackageManager packageManager;
    /**
     * ResolveInfo list from the asynchronous load, which loadGroups indexes by package name to
     * find app labels.
     */
    public ArrayList resolvedInfos;
    /**
     * Set only in onCreateView, so loadData does nothing until the list view exists.
     */
    public boolean initialized2;
    /**
     * Stops a second asynchronous load from starting while one is pending, and
     * GroupLoadCallback.onResult clears it.
     */
    public boolean loading;
    public View addButton;

    public CutFuncFragment() {
    }

    public CutFuncFragment(int i) {
    }

    @Override
    public final void loadData() {
        // The branches below bind to expandableListView, which exists only after onCreateView.
        if (!this.initialized2 || !isActive()) {
            return;
        }
        // 记录加载前 adapter 是否为 null，首次创建 adapter 后播放入场动画
        boolean firstTimeNeedRetry = (this.adapter == null);

        if (this.groups != null && !this.groups.isEmpty()) {
            // 分组已加载，若 ExpandableListView 尚未绑定当前 adapter 则重新绑定
            if (this.expandableListView != null && this.adapter != null
                    && this.expandableListView.getExpandableListAdapter() != this.adapter) {
                this.expandableListView.setAdapter(this.adapter);
                // Every group is expanded without animation, because each group's only child is
                // its grid of items.
                for (int i = 0; i < this.groups.size(); i++) {
                    this.expandableListView.expandGroup(i, false);
                }
            }
        } else if (this.resolvedInfos != null && !this.resolvedInfos.isEmpty()) {
            // 数据已在缓存中，同步构建分组
            this.groups = new ArrayList();
            // packageManager must be set before loadGroups, which uses it to check installed
            // packages and read labels.
            this.packageManager = this.activity.getPackageManager();
            this.loadGroups();
            if (!this.groups.isEmpty()) {
                this.adapter = new CutGroupAdapter(this.getActivity(), this.groups, this.listener);
                this.expandableListView.setAdapter(this.adapter);
                for (int i = 0; i < this.groups.size(); i++) {
                    this.expandableListView.expandGroup(i, false);
                }
            }
        } else {
            // 数据完全为空，异步加载
            if (!this.loading) {
                this.loading = true;
                // A new GroupLoadCallback fills both argument roles, and since loading stays true
                // until its onResult runs, repeated loadData calls queue no extra loads.
                TaskExecutor.submitWithCallback(new GroupLoadCallback(this), new GroupLoadCallback(this));
            }
        }

        // 第一次创建 adapter 且视图就绪时，播放入场动画
        if (firstTimeNeedRetry && this.adapter != null && this.addButton != null) {
            // Spins the add button once around its centre while scaling it up to 1.25x, and
            // setDuration on the set gives both parts 400 ms.
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ScaleAnimation scale1 = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale1.setRepeatMode(Animation.REVERSE);
            scale1.setRepeatCount(1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(rotate);
            animationSet.addAnimation(scale1);
            animationSet.setDuration(400L);
            this.addButton.startAnimation(animationSet);
        }
    }

    @Override
    public final void onReset() {
        // Only redraws when groups and adapter exist, and doesn't reload any data.
        if (this.groups != null && this.groups.size() != 0 && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one group for a package: enabled when a cached ResolveInfo exists or the package
     * manager knows the package, labelled with the app label and name as the fallback, with items
     * from the package's resource arrays then passed to FuncMenuManager.loadCutItems.
     */
    public final CutGroup buildGroup(String pkg, String name, HashMap infoMap, Resources resources) {
        CutGroup group = new CutGroup();
        group.packageName = pkg;
        // The custom-intents pseudo package has no app and no resource arrays, so it is always
        // enabled and gets items only from loadCutItems.
        if ("__talsarex_custom_intents__".equals(pkg)) {
            group.enabled = true;
            group.activityInfo = null;
            group.label = this.activity.getString(R.string.intent_custom_group_name);
            ArrayList itemList = new ArrayList();
            FuncMenuManager.getInstance(this.activity).loadCutItems(itemList, pkg);
            group.items = itemList;
        } else {
            ResolveInfo info = (ResolveInfo) infoMap.get(pkg);
            boolean enabled = (info != null);
            if (!enabled) {
                // getApplicationInfo throws NameNotFoundException for a package that isn't
                // installed, so reaching the next line means the package exists.
                try {
                    this.packageManager.getApplicationInfo(pkg, 0);
                    enabled = true;
                } catch (Exception e) {}
            }
            group.enabled = enabled;
            if (info != null) {
                group.activityInfo = info.activityInfo;
                group.label = String.valueOf(this.packageManager.getApplicationLabel(info.activityInfo.applicationInfo));
            } else if (enabled) {
                try {
                    ApplicationInfo appInfo = this.packageManager.getApplicationInfo(pkg, 0);
                    group.label = String.valueOf(this.packageManager.getApplicationLabel(appInfo));
                } catch (Exception e) {
                    group.label = name;
                }
                group.activityInfo = null;
            } else {
                group.activityInfo = null;
                group.label = name;
            }
            ArrayList items = new ArrayList();
            // The package name becomes the array key, so 'a.b' becomes 'atalsarexb', and the
            // titles use that key plus 'funcname'.
            String packKey = pkg.replace(".", "talsarex");
            try {
                String[] ids = resources.getStringArray(PanelUtils.getArrayResId(this.activity, packKey));
                String[] names = resources.getStringArray(PanelUtils.getArrayResId(this.activity, packKey + "funcname"));
                // ids and names pair by index; if names is shorter, the index error is caught
                // below and the items built so far are kept, and a missing array leaves the list
                // empty.
                for (int i = 0; i < ids.length; i++) {
                    CutItem item2 = new CutItem();
                    item2.iconRes = PanelUtils.randomBgDrawable();
                    // Stored ids spell '&' as 'talsarex'; for example, 'asoftcircleb' becomes
                    // 'TalsaRexCUTSa&b'.
                    item2.url = "TalsaRexCUTS" + ids[i].replaceAll("talsarex", "&");
                    item2.packageName = pkg;
                    item2.title = names[i];
                    // Built-in items share the group's enabled state, so an app that isn't
                    // installed greys out all of them.
                    item2.enabled = enabled;
                    items.add(item2);
                }
            } catch (Exception e2) {}
            FuncMenuManager.getInstance(this.activity).loadCutItems(items, pkg);
            group.items = items;
        }
        return group;
    }

    /**
     * Refills the same list object the adapter holds, and needs groups and adapter to be non-null,
     * which onEvent checks.
     */
    public final void reloadAll() {
        this.groups.clear();
        this.loadGroups();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Appends to this.groups, so callers start from an empty list with packageManager set; before
     * sorting, the order is the normal group, then the resource categories, then the extra
     * categories from settings.
     */
    public final void loadGroups() {
        Resources resources = this.activity.getResources();
        String[] stringArray = PanelUtils.getCutsCategories(resources, false);
        String[] strArray2 = PanelUtils.getCutsCategories(resources, true);
        // Keyed by package name, so a later ResolveInfo for the same package replaces an earlier
        // one.
        HashMap infoMap = new HashMap();
        if (this.resolvedInfos != null) {
            for (Object o : this.resolvedInfos) {
                ResolveInfo info = (ResolveInfo) o;
                if (info != null && info.activityInfo != null) {
                    infoMap.put(info.activityInfo.packageName, info);
                }
            }
        }
        CutGroup normalGroup = new CutGroup();
        normalGroup.label = resources.getString(R.string.funccuts_normal);
        normalGroup.activityInfo = null;
        normalGroup.packageName = "normalsoftcircle";
        normalGroup.enabled = true;
        ArrayList normalItems = new ArrayList();
        String[] weChatIds = resources.getStringArray(R.array.normalsoftcircle);
        String[] weChatNames = resources.getStringArray(R.array.normalsoftcirclefuncname);
        // The URLs are fixed by index, and the ids array only sets how many items there are.
        String[] normalUrls = {"TalsaRexCUTSsharp_func_scan", "TalsaRexCUTSsharp_func_wechatpay", "TalsaRexCUTSsharp_func_alipayscan", "TalsaRexCUTSsharp_func_alipay"};
        boolean wechatInstalled = false;
        try {
            this.packageManager.getApplicationInfo("com.tencent.mm", 0);
            wechatInstalled = true;
        } catch (Exception e) {}
        boolean alipayInstalled = false;
        try {
            this.packageManager.getApplicationInfo("com.eg.android.AlipayGphone", 0);
            alipayInstalled = true;
        } catch (Exception e2) {}
        for (int i = 0; i < weChatIds.length; i++) {
            CutItem item = new CutItem();
            item.iconRes = PanelUtils.randomBgDrawable();
            item.url = normalUrls[i];
            item.packageName = "normalsoftcircle";
            item.title = weChatNames[i];
            // Indices 0 and 1 follow the first package checked above and the rest follow the
            // second, so i = 2 uses the second package's install state.
            item.enabled = i < 2 ? wechatInstalled : alipayInstalled;
            normalItems.add(item);
        }
        // The group counts as enabled if either package is installed, which keeps it in the first
        // part after sorting.
        normalGroup.enabled = wechatInstalled || alipayInstalled;
        normalGroup.items = normalItems;
        this.groups.add(normalGroup);
        Set existingPkgs = new HashSet();
        for (int i = 0; i < stringArray.length; i++) {
            String pkg = stringArray[i];
            if (!"normalsoftcircle".equals(pkg)) {
                // Display names pair with packages by index, so with three packages and two names
                // the third group falls back to its package name.
                CutGroup group = buildGroup(pkg, i < strArray2.length ? strArray2[i] : pkg, infoMap, resources);
                this.groups.add(group);
                // Recorded so the settings loop below doesn't add a second group for the same
                // package.
                existingPkgs.add(pkg);
            }
        }
        // Extra categories saved under 'cutscats', with an empty set when none are stored.
        Set<String> extraCats = (Set<String>) SettingsStore.getInstance(this.activity).getStringSet("cutscats", new HashSet());
        for (String pkg : extraCats) {
            if (!existingPkgs.contains(pkg)) {
                ResolveInfo info = (ResolveInfo) infoMap.get(pkg);
                // This label is only a fallback, because buildGroup looks up the app label itself.
                String label = info != null ? String.valueOf(this.packageManager.getApplicationLabel(info.activityInfo.applicationInfo)) : pkg;
                CutGroup group = buildGroup(pkg, label, infoMap, resources);
                this.groups.add(group);
            }
        }
        // The final order comes from this comparator, not from insertion order: groups whose app
        // is installed come first, each part keeping its insertion order (the sort is stable).
        this.groups.sort((a, b) -> Boolean.compare(((CutGroup) b).enabled, ((CutGroup) a).enabled));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first because loadData, loadGroups and buildGroup all read activity.
        this.activity = this.getActivity();
        View view = inflater.inflate(R.layout.fragment_main, null);
        this.expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        this.addButton = view.findViewById(R.id.add_cutfunc);
        this.addButton.setOnClickListener(new ClickDispatcher(this, 4));
        // When the view is recreated while the fragment keeps its adapter, the new list is rebound
        // and expanded at once.
        if (this.adapter != null) {
            this.expandableListView.setAdapter(this.adapter);
            if (this.groups != null) {
                for (int i = 0; i < this.groups.size(); i++) {
                    this.expandableListView.expandGroup(i, false);
                }
            }
        }
        // loadData returns early unless initialized2 is set, so the flags come before the call.
        this.initialized2 = true;
        this.initialized = true;
        this.userVisible = true;
        this.loadData();
        return view;
    }

    @Override
    public final void onEvent(EventType event, Object... args) {
        // Only the event type with ordinal 5 triggers a rebuild, and every other type is ignored.
        if (event.ordinal() != 5) {
            return;
        }
        // reloadAll dereferences groups and adapter, so skip until the first build has made both.
        if (this.groups == null || this.adapter == null) {
            return;
        }
        this.reloadAll();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistered while paused, so events fired in that time don't reach this fragment.
        EventBus.getInstance().removeListener(EventType.QQFuncsChange, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on each resume to pair with the removal in onPause.
        EventBus.getInstance().addListener(EventType.QQFuncsChange, this);
    }
}

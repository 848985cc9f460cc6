/*
 * Shows the saved AITO triggers as cards: a title card, one card per stored trigger and a final
 * add card, capped at ten cards. Triggers are stored as JSON under aito_trigger_list in
 * SettingsStore. reloadTriggers reads and sorts them, and saveBean and ActionClickListener's
 * delete path each write the store, reload, redraw and ask a running AitoService to refresh. The
 * card controls open the mode, function and app dialogs built here. The mode and function dialogs
 * share one six-column grid filled by FuncAdapter from lists split into sections, each section led
 * by a title entry.
 */
package app.aito;

import app.config.Config;
import app.dispatch.ClickDispatcher;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.CacheEditor;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.StringPair;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.features.aito.ui.AitoFuncBean;
import com.talsarex.service.AitoService;
import com.talsarex.ui.view.recyclerview.common_adapter.AppListAdapter;

import app.tvremote.session.TvRemoteSession;

import app.webtool.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import app.assist.PanelUtils;
import app.assist.ActionUtils;
import app.assist.ScreenUtils;
import app.dialog2.BlurDialog;
import app.dialog3.DialogUtils;
import app.holders.AddItemHolder;
import app.holders.TitleBgHolder;
import app.holders.TriggerItemHolder;
import app.prefs2.SettingsStore;
import app.launcher.AppListManager;
import app.select.OnItemLongClickListener;
import app.sorting.SaveTimeComparator;

public final class AitoAdapter extends RecyclerView.Adapter {
    public final Context context;  // 上下文环境

    // 颜色列表
    public final int[] colors = {R.drawable.gradient_blue,
            R.drawable.gradient_red, R.drawable.gradient_purple, R.drawable.gradient_green, R.drawable.gradient_yellow};
    // 最新时间比较器
    public final SaveTimeComparator latestComparator = new SaveTimeComparator(this);
    public final LayoutInflater inflater;  // LayoutInflater 实例
    /**
     * Reassigned from the store on every reloadTriggers call and kept sorted by latestComparator;
     * binding, getItemCount and checkConflict all read it.
     */
    public ArrayList triggers;  // AITO功能的实体列表
    /**
     * Null until the first loadFuncs call; after that the same list object is cleared and refilled
     * on each call, so an adapter already holding it sees the new contents.
     */
    public ArrayList funcs;  // AITO功能实体列表

    /**
     * reloadTriggers runs before inflater is assigned, which works because it uses only context
     * and latestComparator, and field initializers set the comparator up before the constructor
     * body runs.
     */
    public AitoAdapter(Context ctx) {
        context = ctx;
        reloadTriggers();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        // One title card, the triggers and one add card, limited to ten: 3 triggers give 5 cards,
        // while 12 triggers give 10 cards showing only the first 8 triggers.
        return Math.min(triggers.size() + 2, 10);
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the title and the last position is the add card; with no triggers the
        // count is 2, so position 1 is the add card and no trigger type is produced.
        if (0 == position) {
            return 0;
        } else if (getItemCount() - 1 == position) {  // 最少留一个位置显示新增，位置留在最后
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同的ViewType来加载不同的布局
        if (viewType == 0) {
            TitleBgHolder holder = new TitleBgHolder(inflater.inflate(R.layout.aito_title, parent, false));
            holder.background = holder.itemView.findViewById(R.id.bg_title);
            return holder;
        } else if (viewType == 2) {
            return new AddItemHolder(inflater.inflate(R.layout.add_item, parent, false));
        } else {
            TriggerItemHolder holder = new TriggerItemHolder(inflater.inflate(R.layout.aito_item, parent, false));
            holder.parent = holder.itemView.findViewById(R.id.parent);
            holder.modeLayout = holder.itemView.findViewById(R.id.triggermode_layout);
            holder.funcLayout = holder.itemView.findViewById(R.id.triggerfunc_layout);
            holder.whitelistLayout = holder.itemView.findViewById(R.id.triggerwhitelist_layout);
            holder.modeIcon = (ImageView) holder.itemView.findViewById(R.id.triggermode_icon);
            holder.whitelistIcon = (ImageView) holder.itemView.findViewById(R.id.triggerwhitelist_icon);
            holder.removeButton = (ImageView) holder.itemView.findViewById(R.id.trigger_remove);
            holder.modeText = (TextView) holder.itemView.findViewById(R.id.triggermode_txt);
            holder.funcText = (TextView) holder.itemView.findViewById(R.id.triggerfunc_txt);
            holder.whitelistText = (TextView) holder.itemView.findViewById(R.id.triggerwhitelist_txt);
            return holder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 根据不同的ViewType位置不同的数据
        final int viewType = getItemViewType(position);
        if (viewType == 0) {  // 标题部分
            ((TitleBgHolder) holder).background.setBackgroundResource(getItemBackground(0));
        } else if (viewType == 1) {
            TriggerItemHolder h = (TriggerItemHolder) holder;
            // Trigger cards sit at positions 1 to count minus 2, so bindPos runs from 0 up to at
            // most 7 and indexes the sorted triggers list.
            int bindPos = position - 1;
            if (bindPos < triggers.size()) {
                h.parent.setBackgroundResource(getItemBackground(bindPos));
                AitoBean bean = (AitoBean) triggers.get(bindPos);
                String triggerMode = bean.getmTriggerModeName();
                h.modeText.setText(triggerMode);
                h.funcText.setText(bean.getmTriggerFuncName());
                h.whitelistText.setText(bean.getmTriggerAppName());
                // 获取相应模式组件图标
                Integer modeIcon = PanelUtils.getTriggerModeIconRes(bean.getmTriggerMode());
                // Both icons are marked active only while an AitoService instance exists.
                boolean running = AitoService.instance != null;
                app.calc.CalcErrorState.loadIcon(h.modeIcon,modeIcon);
                app.calc.CalcErrorState.setActive(h.modeIcon,running);

                Object icon = PanelUtils.getAppIconByPackage(this.context, bean.getmTriggerAppPackage());
                running = AitoService.instance != null;
                app.calc.CalcErrorState.loadIcon(h.whitelistIcon,icon);
                app.calc.CalcErrorState.setActive(h.whitelistIcon,running);

                // 为每个组件绑定点击事件
                h.modeLayout.setOnClickListener(new ActionClickListener(this, bean, 0));
                h.funcLayout.setOnClickListener(new ActionClickListener(this, bean, 1));
                h.whitelistLayout.setOnClickListener(new ActionClickListener(this, bean, 2));
                h.removeButton.setOnClickListener(new ActionClickListener(this, bean, 3));
            }
        } else if (viewType == 2) {  // 新增部分
            AddItemHolder h = (AddItemHolder) holder;
            if (h.iconView != null) {
                h.iconView.setVisibility(View.GONE);
            }
            h.addButton.setOnClickListener(new ClickDispatcher(this, 19));
            // The add card colours itself by its adapter position, while trigger cards use their
            // trigger index, so the add card's colour follows the number of cards.
            h.itemView.setBackgroundResource(getItemBackground(position));
        }

    }

    // 从应用列表中选择需要添加的应用
    public final void showAddDialog(AitoBean bean) {
        Dialog dialog = DialogUtils.getInstance().showLayoutDialog(context, R.layout.add_aito_dialog);
        RecyclerView recyclerView = dialog.findViewById(R.id.aito_func_list);
        // The list height is the content height minus 80dp, capped at 400dp; for example, with 2
        // pixels per dp and a 1500px content height, min(1500 - 160, 800) gives 800px.
        int sts = ScreenUtils.dpToPx(80f);
        int maxHeight = ScreenUtils.dpToPx(400f);
        int height = ScreenUtils.getContentHeight() - sts;
        recyclerView.getLayoutParams().height = Math.min(height, maxHeight);
        Config config = new Config(this, bean, dialog, 24, false);
        // Apps are shown four per row, and the Config object built with this bean and dialog
        // receives item events from the app list.
        ArrayList apps = AppListManager.getInstance(context).getApps();
        AppListAdapter adapter = new AppListAdapter(context, apps);
        adapter.packageManager = context.getPackageManager();
        adapter.itemListener = config;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    }

    /**
     * Returns a section for the mode dialog: a title bean carrying name, followed by one AitoBean
     * per mode, paired with its label from the names string array.
     */
    public final ArrayList buildTriggerList(TriggerMode[] modes, int names, String name) {
        Object list = new ArrayList();
        AitoBean title = new AitoBean();
        title.setTitle(name);
        ((ArrayList) list).add(title);
        String[] modeName = context.getResources().getStringArray(names);
        // Labels are indexed in step with modes, so the array resource needs at least as many
        // entries as modes.
        for (int i = 0; i < modes.length; i++) {
            ((ArrayList) list).add(new AitoBean(modes[i], modeName[i]));
        }
        return (ArrayList) list;
    }

    /**
     * loadFuncs refills funcs before setupRecycler hands that list to the new FuncAdapter, so the
     * dialog always shows the current stored functions.
     */
    public final void showFuncSelect(AitoBean bean, boolean last) {
        BlurDialog dialog = DialogUtils.getInstance().showLayoutDialog(context, R.layout.aito_func_select);
        RecyclerView recyclerView = dialog.findViewById(R.id.recommend_func_list);
        TvRemoteSession listener = new TvRemoteSession(this, dialog, bean, last, recyclerView);
        loadFuncs();
        setupRecycler(recyclerView, funcs, listener);
    }

    public final void loadFuncs() {
        ArrayList funcs = this.funcs;
        if (funcs == null) {
            this.funcs = new ArrayList();
        } else {
            funcs.clear();
        }
        String launchopen = this.context.getString(R.string.aito_diy_trigger_func_notify);
        // The custom section comes first: its title, the resource entries, and then every function
        // saved under aito_func_list, each added as its JSON text paired with its name.
        Object list1 = buildStringPairs(R.array.aitodiyfunc, R.array.aitodiyname, launchopen);
        String aitoKey = "aito_func_list";
        SettingsStore store = SettingsStore.getInstance(this.context);
        ArrayList funcs1 = store.getJsonSet(aitoKey, AitoFuncBean.class);
        for (Object obj : funcs1) {
            AitoFuncBean bean = (AitoFuncBean) obj;
            String json = bean == null ? "" : store.gson.toJson(bean);
            StringPair pair = new StringPair(json, bean.getName());
            ((ArrayList) list1).add(pair);
        }
       launchopen = this.context.getString(R.string.aito_recommend_trigger_func_notify);
        ArrayList list2 = buildStringPairs(R.array.aitorecommendfunc, R.array.aitorecommendname, launchopen);
        launchopen = this.context.getString(R.string.aito_trigger_func_notify);
        ArrayList list3 = buildStringPairs(R.array.aitonormalfunc, R.array.aitofuncname, launchopen);
        // Final order is custom, then recommended, then normal functions, and each section begins
        // with its own title pair.
        this.funcs.addAll((Collection) list1);
        this.funcs.addAll(list2);
        this.funcs.addAll(list3);
    }

    /**
     * Builds one section: a title pair from list3, followed by a pair of the data entry and the
     * name at the same index from each of the two string array resources.
     */
    public final ArrayList buildStringPairs(int list1, int list2, String list3) {
        // 提取两个字符串数组data和names, 并将它们的值添加成一个StringPair对象存入到ArrayList中
        int data = list1;
        int names = list2;
        String dataName = list3;
        // 从资源中获取对应data、name的数组
        String[] array = this.context.getResources().getStringArray(data);
        String[] strings = this.context.getResources().getStringArray(names);
        //创建一个列表
        ArrayList<StringPair> elements = new ArrayList<>();
        //将标题作为StringPair对象添加进列表中
        String text = dataName;
        elements.add(new StringPair(text));
        //遍历全部的字符串数组
        for (int i = 0; i < array.length; i++) {
            String data2=array[i];
            String names2=strings[i];
            StringPair element = new StringPair(data2, names2);
            elements.add(element);
        }
        return elements;
    }

    /**
     * Picks a card colour by cycling through colors, for example position 7 gives 7 % 5 = 2, which
     * is gradient_purple; when the aitoswitch setting is false or missing, every card is gray
     * instead.
     */
    public final int getItemBackground(int position) {
        int bg = position % colors.length;
        boolean value = SettingsStore.getInstance(this.context).getBoolean("aitoswitch", false);
        if (value) {
            return colors[bg];
        } else {
            return R.drawable.gradient_gray;
        }
    }

    /**
     * Offers the gestures in four sections, in order: left hand, right hand, both hands and facial
     * expression, using the same dialog layout and grid as the function picker.
     */
    public final void showTriggerSelect(AitoBean bean, boolean last) {
        TriggerMode[] faceAito = {TriggerMode.CLOSE_BOTH_EYES, TriggerMode.CLOSE_LEFT_EYE, TriggerMode.CLOSE_RIGHT_EYE, TriggerMode.SMILE};
        TriggerMode[] leftaito = {TriggerMode.LEFT_HAND_UP_SWING, TriggerMode.LEFT_HAND_TOUCH_LEFT_EAR, TriggerMode.LEFT_HAND_TOUCH_RIGHT_EAR, TriggerMode.LEFT_HAND_TOUCH_NOSE, TriggerMode.LEFT_HAND_TOUCH_MOUTH};
        TriggerMode[] rightaito = {TriggerMode.RIGHT_HAND_UP_SWING, TriggerMode.RIGHT_HAND_TOUCH_LEFT_EAR, TriggerMode.RIGHT_HAND_TOUCH_RIGHT_EAR, TriggerMode.RIGHT_HAND_TOUCH_NOSE, TriggerMode.RIGHT_HAND_TOUCH_MOUTH};
        TriggerMode[] bothaito = {TriggerMode.CLAP_HANDS};
        BlurDialog dialog = DialogUtils.getInstance().showLayoutDialog(context, R.layout.aito_func_select);
        CacheEditor listener = new CacheEditor(this, bean, dialog, last);
        ArrayList leftTriggers = buildTriggerList(leftaito, R.array.leftposename, context.getString(R.string.aito_trigger_left_hand));
        ArrayList rightTriggers = buildTriggerList(rightaito, R.array.rightposename, context.getString(R.string.aito_trigger_right_hand));
        ArrayList bothTriggers = buildTriggerList(bothaito, R.array.clapposename, context.getString(R.string.aito_trigger_both_hands));
        ArrayList expressionTriggers = buildTriggerList(faceAito, R.array.faceaitoname, context.getString(R.string.aito_trigger_expression));
        ArrayList allTriggers = new ArrayList();
        allTriggers.addAll(leftTriggers);
        allTriggers.addAll(rightTriggers);
        allTriggers.addAll(bothTriggers);
        allTriggers.addAll(expressionTriggers);
        RecyclerView recyclerView = dialog.findViewById(R.id.recommend_func_list);
        setupRecycler(recyclerView, allTriggers, listener);
    }

    public final void setupRecycler(RecyclerView recyclerView, ArrayList data, OnItemLongClickListener listener) {
        FuncAdapter adapter = new FuncAdapter(context, data, listener);
        recyclerView.setAdapter(adapter);
        // A six-column grid where FuncAdapter sets each entry's width: titles span all six columns
        // and items two or four.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(1);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Reads all stored triggers, rebuilds latestComparator's saveTimes map of app package to the
     * newest save time among that package's triggers, and then sorts with that comparator, so the
     * map is always current when the sort runs.
     */
    public final void reloadTriggers() {
        this.triggers = SettingsStore.getInstance(this.context).getJsonSet("aito_trigger_list", AitoBean.class);
        HashMap pkgTiming = (HashMap) this.latestComparator.saveTimes;
        ArrayList list = ((AitoAdapter) this.latestComparator.owner).triggers;
        // The map is cleared first so packages whose triggers were removed leave no entries
        // behind.
        pkgTiming.clear();
        for (Object obj : list) {
            AitoBean bean = (AitoBean) obj;
            String pkg = bean.getmTriggerAppPackage();
            long finalTiming = bean.getmSaveTime();
            // For example, two triggers for one package saved at 100 and 250 leave 250 in the map
            // whichever is read first.
            if (pkgTiming.containsKey(pkg)) {
                long value = (Long) pkgTiming.get(pkg);
                if (finalTiming > value) {
                    // 更新哈希表中的时间戳和值
                    pkgTiming.put(pkg, finalTiming);
                }
            } else {
                // 将包名和时间戳存储到哈希表中
                pkgTiming.put(pkg, finalTiming);
            }
        }
        Collections.sort(this.triggers, latestComparator);
    }

    /**
     * The save time is stamped before the write so the stored copy carries it, and
     * putOrReplaceJson either adds the bean or replaces its earlier entry.
     */
    public static void saveBean(AitoAdapter adapter, AitoBean bean) {
        Context ctx = adapter.context;
        bean.setmSaveTime(System.currentTimeMillis());
        SettingsStore store = SettingsStore.getInstance(ctx);
        store.putOrReplaceJson("aito_trigger_list", bean, AitoBean.class);
        AitoService service = AitoService.instance;
        if (service != null) {
            service.refreshAitoTriggers();
        }
        // Reloading after the write lets the new save time take part in the sort before the list
        // is redrawn.
        adapter.reloadTriggers();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when mode can be used for the app package userJson without clashing with
     * another stored trigger for the same package; on the first clash it shows the matching toast
     * and returns false.
     */
    public static boolean checkConflict(AitoAdapter adapter, String JSONID, TriggerMode mode, String userJson) {
        boolean leftEye = false;
        for (int i = 0; i < adapter.triggers.size(); i++) {
            AitoBean bean = (AitoBean) adapter.triggers.get(i);
            // A trigger with the same JSONID is skipped, so editing a trigger is never checked
            // against its own stored copy.
            if (bean.JSONID.equals(JSONID) == false) {
                if (bean.getmTriggerAppPackage().equals(userJson))
                    if (bean.getmTriggerMode() != null && mode != null) {
                        leftEye = bean.getmTriggerMode() == TriggerMode.CLOSE_LEFT_EYE ||
                                bean.getmTriggerMode() == TriggerMode.CLOSE_BOTH_EYES;
                        // For example, an existing CLOSE_BOTH_EYES trigger and a new
                        // CLOSE_RIGHT_EYE fail this left-eye test and are caught by the right-eye
                        // test below; SMILE matches neither eye test.
                        if (leftEye && (mode == TriggerMode.CLOSE_LEFT_EYE || mode == TriggerMode.CLOSE_BOTH_EYES)) {
                            ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.aito_left_eye_conflict));
                            return false;
                        }
                        if ((bean.getmTriggerMode() == TriggerMode.CLOSE_RIGHT_EYE || bean.getmTriggerMode() == TriggerMode.CLOSE_BOTH_EYES) && (mode == TriggerMode.CLOSE_RIGHT_EYE || mode == TriggerMode.CLOSE_BOTH_EYES)) {
                            ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.aito_right_eye_conflict));
                            return false;
                        }
                        // CLAP_HANDS counts as both hands in TriggerMode, so a clap clashes with
                        // any left-hand or right-hand gesture on the same app.
                        if (bean.getmTriggerMode().isLeftHand() && mode.isLeftHand()) {
                            ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.aito_left_hand_conflict));
                            return false;
                        }
                        if (bean.getmTriggerMode().isRightHand() && mode.isRightHand()) {
                            ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.aito_right_hand_conflict));
                            return false;
                        }
                    }
            }
        }
        return true;
    }
}

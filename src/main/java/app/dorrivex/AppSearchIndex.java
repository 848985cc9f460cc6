/*
 * Keeps an in-memory index of launchable items of five launch types and answers text queries
 * against it. startLoad resets state, builds the built-in items, counts them by type, and hands
 * them to the host's SearchLayout through onLoadFinish before starting an AppListLoadTask. search
 * does plain case-insensitive substring matching, while filter either returns everything or
 * matches tokens that buildTokens derives from each title. Both add per-type summary rows and
 * sort, and applyResult copies a ResultBundle into resultItems, filtered and resultCounts.
 * refreshCustomGroups rebuilds the user-configurable entries and reruns filter, and
 * loadRecentUsage stamps results with usage times.
 */
package app.dorrivex;

import app.assist.PanelUtils;
import app.dispatch.SearchLayout;
import app.dispatch3.ObjectWrapper;
import app.event.FuncManager;
import app.launcher.AppListManager;
import app.model2.Layer;
import app.model2.LayerGroup;
import app.prefs2.SettingsStore;
import app.prefs2.SharpFuncs;
import app.skin.parser.SkinPathParser;
import app.tasks.AppListLoadTask;
import app.widget.panel.WidgetPanelUtils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.SharedHelpers;

import app.calc.CalcErrorState;

import camera2.LocaleUtils;

import com.bumptech.glide.manager.ResultBundle;
import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ChatState;
import com.talsarex.data.bean.LaunchType;
import com.talsarex.data.bean.ProviderInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pinyin.BadFormatCombinationException;
import pinyin.PinyinOption;

import app.scroll.CanScrollListener;


import util.KeyUtils;

public final class AppSearchIndex {
    /**
     * Sorts unfiltered lists: filter with an empty query, refreshCustomGroups and loadRecentUsage
     * all use it. It is built with false, while searchComparator is built with true and orders
     * query results.
     */
    public final ResultComparator defaultComparator;
    /**
     * Receives load notifications. onLoadFinish casts its target to SearchLayout, so the target
     * must be one. When this is null, loads are only stored.
     */
    public final CanScrollListener host;
    /**
     * The full index that search and filter read. The code here replaces it with a new list
     * instead of editing it, and both readers iterate a copy.
     */
    public volatile ArrayList allItems;
    public LaunchType[] launchTypes;
    public final ResultComparator searchComparator;
    /**
     * In typeLabel and typeColor, entry i serves the LaunchType whose ordinal is i. Both arrays
     * need the same five-entry order, and ordinals past 4 fall back to entry 0.
     */
    public final int[] typeLabelRes = {R.string.app_flag_txt, R.string.fastcuts_flag_txt, R.string.path_flag_txt4, R.string.selveza_flag_txt, R.string.path_flag_txt};
    public final int[] typeColorRes = {R.color.text_bg_blue, R.color.image_color_white, R.color.text_bg_grey, R.color.text_bg_green, R.color.text_bg_purple};
    /**
     * The last load started by startLoad. A new one starts only when this is null or no longer
     * RUNNING.
     */
    public AsyncTask loadTask;
    /**
     * Per-type match counts of the last applied result. applyResult leaves this unchanged when the
     * bundle has no details, as with filter(null).
     */
    public HashMap resultCounts;
    /**
     * Per-type totals over allItems, rebuilt by startLoad and refreshCustomGroups. filter(null)
     * turns a copy of it into summary rows.
     */
    public volatile HashMap typeCounts;
    public final Context context;
    public volatile boolean loaded;
    /**
     * Rows currently offered to the host. applyResult sets them, and loadRecentUsage re-sorts
     * them.
     */
    public volatile ArrayList resultItems;
    public volatile String lastQuery;
    /**
     * True when the last applied result came from a non-empty query.
     */
    public boolean filtered;
    public final Resources resources;

    /**
     * Ends with reset, which replaces the nulls assigned above with empty lists and maps. This
     * lets search, filter and refreshCustomGroups run before any load has finished.
     */
    public AppSearchIndex(CanScrollListener canScrollListener) {
        this.loadTask = null;
        this.resultCounts = null;
        this.typeCounts = null;
        this.launchTypes = new LaunchType[]{LaunchType.APP, LaunchType.ONESTEP, LaunchType.URL, LaunchType.FUNC, LaunchType.PATH};
        this.filtered = false;
        this.searchComparator = new ResultComparator(this, true);
        this.defaultComparator = new ResultComparator(this, false);
        this.context = SoftApplication.appContext;
        this.host = canScrollListener;
        this.resources = this.context.getResources();
        reset();
    }

    /**
     * Assigns fresh collections instead of clearing the old ones, so a list or map already handed
     * out keeps its contents.
     */
    public final void reset() {
        this.loaded = false;
        this.lastQuery = null;
        this.allItems = new ArrayList();
        this.resultItems = new ArrayList();
        this.resultCounts = new HashMap();
        this.typeCounts = new HashMap();
    }


    /**
     * Prepares an item for token matching. The title is copied into conversation.name, which
     * buildTokens splits, and streaming is cleared so tokens are built again on the next filter.
     * item.conversation must not be null.
     */
    public static void addItem(ArrayList list, ChatState item) {
        item.conversation.name = item.key;
        item.streaming = false;
        list.add(item);
    }

    // Splits the lower-cased title into character runs used for matching; done once until the item is re-added.
    public static void buildTokens(ChatState chatState) {
        // streaming serves as the tokens-built flag. It is set at the end even when the name is
        // empty, so the work runs at most once per addItem.
        if (!chatState.streaming) {
            LayerGroup layerGroup = chatState.conversation;
            ObjectWrapper objectWrapper = SkinPathParser.cache;
            if (layerGroup != null) {
                String name = layerGroup.name;
                if (name != null && name.length() > 0 && layerGroup.layers != null) {
                    String lowerCase = layerGroup.name.toLowerCase();
                    // The shared option object is set before any split call, because every call in
                    // the loop reads it. Readings are matched without tones.
                    SkinPathParser.cache.value = PinyinOption.WITHOUT_TONE;
                    // runState 1 means no plain run is open. runState 0 means characters for which
                    // splitPinyinTones returned null are being collected into stringBuffer from
                    // runStart. Example: characters 0 and 1 have no readings, 2 has readings and 3
                    // has none. Then 0-1 form one run flushed at 2 with start 0, character 2 is
                    // added alone at index 2, and 3 opens a run flushed after the loop with start
                    // 3.
                    int length = lowerCase.length();
                    StringBuffer stringBuffer = new StringBuffer();
                    Layer layer = null;
                    int runState = 1;
                    int runStart = -1;
                    String[] stringArray = null;
                    for (int i = 0; i < length; i++) {
                        char charAt = lowerCase.charAt(i);
                        try {
                            stringArray = WidgetPanelUtils.splitPinyinTones(charAt, SkinPathParser.cache);
                        } catch (BadFormatCombinationException e) {
                            e.printStackTrace();
                        }
                        if (stringArray == null) {
                            // Opening a run starts a fresh Layer and empties the buffer.
                            if (1 == runState) {
                                layer = new Layer();
                                stringBuffer.delete(0, stringBuffer.length());
                                runState = 0;
                                runStart = i;
                            }
                            stringBuffer.append(charAt);
                        } else {
                            // A character with readings first closes any open run, adding the run
                            // text as its single reading with the false flag.
                            if (runState == 0) {
                                String run = stringBuffer.toString();
                                String[] strArr = new String[1];
                                strArr[0] = stringBuffer.toString();
                                SkinPathParser.addSkinPaths(layerGroup.layers, layer, false, run, strArr, runStart);
                                stringBuffer.delete(0, stringBuffer.length());
                                runState = 1;
                            }
                            // Each character with readings gets its own Layer, added with the true
                            // flag, its readings and its own index.
                            Layer nextLayer = new Layer();
                            String valueOf = String.valueOf(charAt);
                            SkinPathParser.addSkinPaths(layerGroup.layers, nextLayer, true, valueOf, stringArray, i);
                            layer = nextLayer;
                            runStart = i;
                        }
                    }
                    // A run that reaches the end of the title never meets a character with
                    // readings, so it is flushed here.
                    if (runState == 0) {
                        String tail = stringBuffer.toString();
                        String[] tailParts = new String[1];
                        tailParts[0] = stringBuffer.toString();
                        SkinPathParser.addSkinPaths(layerGroup.layers, layer, false, tail, tailParts, runStart);
                        stringBuffer.delete(0, stringBuffer.length());
                    }
                }
            }
            chatState.streaming = true;
        }
    }

    /**
     * Maps a bean's title to key (the text searched and shown), its authority to tag and its path
     * to label. The item is not added; callers drop those with an empty key.
     */
    public static ChatState createItem(ProviderInfo2 providerInfo2, LaunchType launchType) {
        ChatState chatState = new ChatState(launchType);
        chatState.key = providerInfo2.title;
        chatState.tag = providerInfo2.authority;
        chatState.label = providerInfo2.path;
        return chatState;
    }

    /**
     * Increments the count for the item's mode, starting at 1 when the mode is absent. The item
     * must not be null.
     */
    public static void countType(HashMap map, ChatState item) {
        int total = map.get(item.mode) != null ? ((Integer) map.get(item.mode)).intValue() + 1 : 1;
        map.put(item.mode, Integer.valueOf(total));
    }

    /**
     * Adds one PATH item per path bean from FuncManager, skipping beans with an empty title. The
     * returned bean list must not be null.
     */
    public final void addPathItems(ArrayList list) {
        Context context = this.context;
        ArrayList pathFuncBeans = FuncManager.getInstance(context).getPathFuncBeans(context);
        if (pathFuncBeans.size() >= 1) {
            Iterator it = pathFuncBeans.iterator();
            while (it.hasNext()) {
                ChatState createItem = createItem((ProviderInfo2) it.next(), LaunchType.PATH);
                if (!TextUtils.isEmpty(createItem.key)) {
                    addItem(list, createItem);
                }
            }
        }
    }

    /**
     * Builds the static part of the index in this order: fixed one-step entries, one-step beans,
     * functions from SharpFuncs.allFuncs, URL beans and path beans. Callers sort later, so this
     * order is not what the host finally shows.
     */
    public final void addBuiltInItems(ArrayList list) {
        String[] stringArray = this.resources.getStringArray(R.array.normalsoftcircle);
        String[] funcKeys = new String[]{"TalsaRexCUTSsharp_func_scan", "TalsaRexCUTSsharp_func_wechatpay", "TalsaRexCUTSsharp_func_alipayscan", "TalsaRexCUTSsharp_func_alipay"};
        String[] funcNames = this.resources.getStringArray(R.array.normalsoftcirclefuncname);
        // The loop is bounded by the normalsoftcircle array, so funcNames and the four funcKeys
        // need at least as many entries. A fifth entry would make funcKeys[4] throw. Each fixed
        // item gets the label "normalsoftcircle", which refreshCustomGroups treats as built in.
        for (int i = 0; i < stringArray.length; i++) {
            ChatState chatState = new ChatState(LaunchType.ONESTEP);
            chatState.tag = funcKeys[i];
            chatState.label = "normalsoftcircle";
            chatState.key = funcNames[i];
            addItem(list, chatState);
        }
        addOneStepItems(list);
        for (String str : SharpFuncs.allFuncs) {
            int functionIconRes = PanelUtils.getFunctionIconRes(str);
            // A function without its own icon gets the generic app icon, and one with an empty
            // label is left out.
            if (functionIconRes == 0) {
                functionIconRes = R.drawable.app_icon;
            }
            String functionLabel = PanelUtils.getFunctionLabel(this.context, str);
            ChatState funcItem = new ChatState(LaunchType.FUNC);
            funcItem.icon = functionIconRes;
            funcItem.key = functionLabel;
            funcItem.tag = str;
            if (!TextUtils.isEmpty(functionLabel)) {
                addItem(list, funcItem);
            }
        }
        addUrlItems(list);
        addPathItems(list);
    }

    /**
     * Adds one URL item per navigation bean from FuncManager, skipping empty titles.
     */
    public final void addUrlItems(ArrayList list) {
        Context context = this.context;
        ArrayList navigationFuncBeans = FuncManager.getInstance(context).getNavigationFuncBeans(context);
        if (navigationFuncBeans.size() >= 1) {
            Iterator it = navigationFuncBeans.iterator();
            while (it.hasNext()) {
                ChatState createItem = createItem((ProviderInfo2) it.next(), LaunchType.URL);
                if (!TextUtils.isEmpty(createItem.key)) {
                    addItem(list, createItem);
                }
            }
        }
    }

    /**
     * Adds one ONESTEP item per bean from getBrariRoFuncBeans, skipping empty titles.
     * refreshCustomGroups calls this again after dropping custom one-step items.
     */
    public final void addOneStepItems(ArrayList list) {
        Context context = this.context;
        ArrayList brariRoFuncBeans = FuncManager.getInstance(context).getBrariRoFuncBeans(context);
        if (brariRoFuncBeans.size() >= 1) {
            Iterator it = brariRoFuncBeans.iterator();
            while (it.hasNext()) {
                ChatState createItem = createItem((ProviderInfo2) it.next(), LaunchType.ONESTEP);
                if (!TextUtils.isEmpty(createItem.key)) {
                    addItem(list, createItem);
                }
            }
        }
    }

    /**
     * Appends one header row per type whose count is above zero, titled with typeLabel and
     * carrying the type as mode. These rows do not pass through addItem. A null map adds nothing,
     * and because map iteration order is arbitrary, row order comes from the later sort.
     */
    public final void addTypeSummaries(ArrayList list, Map map) {
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (entry.getValue() != null && ((Integer) entry.getValue()).intValue() > 0) {
                    LaunchType launchType = (LaunchType) entry.getKey();
                    String typeLabel = typeLabel(launchType);
                    ChatState item = new ChatState();
                    item.lastUpdated = 0L;
                    item.version = 0;
                    item.key = typeLabel;
                    item.mode = launchType;
                    list.add(item);
                }
            }
        }
    }

    /**
     * Copies the bundle's list and map, so later changes to the bundle's collections do not reach
     * the fields the host reads.
     */
    public final void applyResult(ResultBundle result) {
        this.resultItems = new ArrayList((List) result.items);
        this.filtered = result.filtered;
        if (result.details != null) {
            this.resultCounts = new HashMap((HashMap) result.details);
        }
    }

    /**
     * Plain substring search, unlike filter's token matching. The trimmed query and each title are
     * lower-cased with Locale.ROOT and compared with indexOf. An empty or blank query returns
     * filter(null), which is the full list.
     */
    public final ResultBundle search(String str) {
        if (TextUtils.isEmpty(str)) {
            return filter(null);
        }
        String lowerCase = str.trim().toLowerCase(Locale.ROOT);
        if (TextUtils.isEmpty(lowerCase)) {
            return filter(null);
        }
        ArrayList arrayList = this.allItems;
        List snapshot = arrayList == null ? Collections.EMPTY_LIST : new ArrayList(arrayList);
        ArrayList results = new ArrayList();
        HashMap hashMap = new HashMap();
        Iterator it = snapshot.iterator();
        while (it.hasNext()) {
            ChatState chatState = (ChatState) it.next();
            if (chatState != null) {
                if (!TextUtils.isEmpty(chatState.key)) {
                    String title = chatState.key;
                    int indexOf = title.toLowerCase(Locale.ROOT).indexOf(lowerCase);
                    if (indexOf >= 0) {
                        // Example: title "Camera" with query "mer". indexOf gives 2 and min(6, 3 +
                        // 2) = 5, so textBuffer holds "mer", currentIndex is 2 and count is 3. The
                        // min keeps substring in range when lower-casing changes the title's
                        // length.
                        int min = Math.min(title.length(), lowerCase.length() + indexOf);
                        String substring = title.substring(indexOf, min);
                        // The match is written into the shared item itself, so the buffer is
                        // emptied before the new text goes in.
                        StringBuffer stringBuffer = chatState.textBuffer;
                        stringBuffer.delete(0, stringBuffer.length());
                        chatState.textBuffer.append(substring);
                        chatState.currentIndex = indexOf;
                        chatState.count = min - indexOf;
                        results.add(chatState);
                        countType(hashMap, chatState);
                    }
                }
            }
        }
        // Summary rows are added before sorting, so the comparator places them among the matches.
        addTypeSummaries(results, hashMap);
        if (!results.isEmpty()) {
            Collections.sort(results, this.searchComparator);
        }
        return new ResultBundle(results, hashMap, true);
    }

    /**
     * With an empty query, returns every item plus summary rows from a copy of typeCounts, sorted
     * by defaultComparator, with no details and filtered false. Otherwise str is matched as given
     * against each item's tokens through LocaleUtils.matchText; it is not trimmed or lower-cased
     * here.
     */
    public final ResultBundle filter(String str) {
        ArrayList arrayList = this.allItems;
        List snapshot;
        if (arrayList == null) {
            snapshot = Collections.EMPTY_LIST;
        } else {
            snapshot = new ArrayList(arrayList);
        }
        ArrayList results = new ArrayList();
        if (TextUtils.isEmpty(str)) {
            results.addAll(snapshot);
            HashMap hashMap = this.typeCounts;
            addTypeSummaries(results, hashMap != null ? new HashMap(hashMap) : hashMap);
            Collections.sort(results, this.defaultComparator);
            return new ResultBundle(results, null, false);
        }
        HashMap counts = new HashMap();
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            ChatState chatState = (ChatState) snapshot.get(i);
            boolean matchText;
            // The item is locked while its tokens are built and its match fields written, because
            // the same item objects sit in every list built from allItems.
            synchronized (chatState) {
                buildTokens(chatState);
                matchText = LocaleUtils.matchText(chatState.conversation, str);
                if (matchText) {
                    // After a match, the text read from conversation.notes becomes the highlight.
                    // currentIndex comes from a case-sensitive indexOf on the original title, so
                    // it is -1 when the title does not contain that text as written.
                    String matched = chatState.conversation.notes.toString();
                    StringBuffer stringBuffer = chatState.textBuffer;
                    stringBuffer.delete(0, stringBuffer.length());
                    chatState.textBuffer.append(matched);
                    chatState.currentIndex = chatState.key.indexOf(chatState.textBuffer.toString());
                    chatState.count = chatState.textBuffer.length();
                }
            }
            if (matchText) {
                results.add(chatState);
                countType(counts, chatState);
            }
        }
        // Counts cover only the matched items. They become the bundle's details, which applyResult
        // stores in resultCounts.
        addTypeSummaries(results, counts);
        if (!results.isEmpty()) {
            Collections.sort(results, this.searchComparator);
        }
        return new ResultBundle(results, counts, true);
    }

    /**
     * Turns a LaunchType into its label through typeLabelRes. Ordinals 0 to 4 map to the same
     * index (ordinal 3 reads typeLabelRes[3]), and any other ordinal reads entry 0. A null type
     * throws.
     */
    public final String typeLabel(LaunchType launchType) {
        int i;
        switch (launchType.ordinal()) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            default:
                i = 0;
                break;
        }
        return this.resources.getString(this.typeLabelRes[i]);
    }

    /**
     * Uses the same ordinal mapping as typeLabel, reading a color from typeColorRes instead.
     */
    public final int typeColor(LaunchType launchType) {
        int i;
        switch (launchType.ordinal()) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            default:
                i = 0;
                break;
        }
        return this.resources.getColor(this.typeColorRes[i]);
    }

    /**
     * startLoad calls this with the built-in list and z set to true, and the log reports z as
     * staticOnly. An empty list leaves allItems as it was; it resets the host's layout, hides its
     * loading view and calls restorePending. A non-empty list is copied into allItems before
     * onSearchListLoaded(z) runs. Either way bound is cleared afterwards.
     */
    public final void onLoadFinish(ArrayList list, boolean z) {
        if (list.isEmpty()) {
            CanScrollListener canScrollListener = this.host;
            if (canScrollListener != null) {
                SearchLayout searchLayout = (SearchLayout) canScrollListener.target;
                searchLayout.reset(false);
                CalcErrorState.hide(searchLayout.loadingView);
                searchLayout.restorePending();
                searchLayout.bound = false;
            }
            Log.i("SearchLayout", "OnFuncListLoadFinish 0");
        } else {
            this.allItems = new ArrayList(list);
            CanScrollListener canScrollListener = this.host;
            if (canScrollListener != null) {
                SearchLayout searchLayout = (SearchLayout) canScrollListener.target;
                searchLayout.onSearchListLoaded(z);
                searchLayout.bound = false;
            }
            Log.i("SearchLayout", "OnFuncListLoadFinish 1" + " staticOnly=" + z);
        }
    }

    /**
     * Rebuilds the user-configurable entries of a loaded index and reapplies query. When allItems
     * is null or empty it returns false and changes nothing. Otherwise the entries to be rebuilt
     * are dropped and beans and category shortcuts are added again. Counts are then recomputed,
     * the sorted list is published and filter's result is applied.
     */
    public final boolean refreshCustomGroups(String query) {
        ArrayList items = this.allItems;
        if (items != null && !items.isEmpty()) {
            ArrayList arrayList = new ArrayList(items.size());
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ChatState item = (ChatState) iterator.next();
                // Path, URL and custom one-step items are dropped here and rebuilt below.
                boolean drop = true;
                // Null items are kept as they are.
                if (item == null) {
                    drop = false;
                } else {
                    LaunchType mode = item.mode;
                    // APP and FUNC items are kept, as is every mode other than PATH, URL and
                    // ONESTEP.
                    if (mode != LaunchType.PATH && mode != LaunchType.URL) {
                        if (mode == LaunchType.ONESTEP) {
                            String key = item.tag;
                            // One-step items whose key contains "TalsaRexPath" stay dropped.
                            // Others are dropped only when their path is a listed category and the
                            // item is not built in.
                            if (TextUtils.isEmpty(key) || !key.contains("TalsaRexPath")) {
                                String path = item.label;
                                // One-step items missing a path or key are kept. So are those
                                // whose path is not in the stored "cutscats" set.
                                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
                                    HashSet stringSet = readStringSet("cutscats");
                                    if (stringSet != null && stringSet.contains(path)) {
                                        boolean builtIn;
                                        check: {
                                            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
                                                try {
                                                    // The array name is the path with dots replaced,
                                                    // e.g. "com.x" becomes "comsoftcirclex". A key is
                                                    // built in when it equals "TalsaRexCUTS" plus an
                                                    // entry with "talsarex" replaced by "&".
                                                    String strReplace = path.replace(".", "talsarex");
                                                    // When the array lookup or read throws, the
                                                    // exception is ignored and the fallback below
                                                    // decides.
                                                    String[] strArr = this.resources.getStringArray(PanelUtils.getArrayResId(this.context, strReplace));
                                                    for (String entry : strArr) {
                                                        // Entries containing "12345678" are never compared.
                                                        if (!TextUtils.isEmpty(entry) && !entry.contains("12345678")) {
                                                            String strReplaceAll = entry.replaceAll("talsarex", "&");
                                                            if (key.equals("TalsaRexCUTS" + strReplaceAll)) {
                                                                builtIn = true;
                                                                break check;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                                // With no matching entry, only items labelled
                                                // "normalsoftcircle" count as built in;
                                                // addBuiltInItems sets that label on its fixed
                                                // entries.
                                                builtIn = "normalsoftcircle".equals(path);
                                            } else {
                                                builtIn = false;
                                            }
                                        }
                                        // Example: tag "TalsaRexCUTSk", label "p", "p" listed in
                                        // "cutscats" and no matching entry. builtIn is false, so
                                        // the item is dropped here. It comes back from the
                                        // category loop below if its tag is still stored under
                                        // "pTalsaRexCUTS".
                                        drop = !builtIn;
                                    } else {
                                        drop = false;
                                    }
                                } else {
                                    drop = false;
                                }
                            }
                        } else {
                            drop = false;
                        }
                    }
                }
                if (!drop) {
                    arrayList.add(item);
                }
            }
            // Beans are read again from FuncManager, so added, renamed or removed ones take
            // effect.
            addOneStepItems(arrayList);
            addUrlItems(arrayList);
            addPathItems(arrayList);
            HashSet categories = readStringSet("cutscats");
            if (categories != null && !categories.isEmpty()) {
                Context context = this.context;
                PackageManager packageManager = context.getPackageManager();
                Iterator it = categories.iterator();
                while (it.hasNext()) {
                    String category = (String) it.next();
                    if (!TextUtils.isEmpty(category)) {
                        String groupName;
                        // The custom-intent category takes its name from a string resource. Any
                        // other category must be an installed package, and a failed lookup skips
                        // that category and all its shortcuts.
                        if ("__talsarex_custom_intents__".equals(category)) {
                            groupName = context.getString(R.string.intent_custom_group_name);
                        } else {
                            ApplicationInfo applicationInfo;
                            try {
                                applicationInfo = packageManager.getApplicationInfo(category, 0);
                            } catch (Exception ignored) {
                                continue;
                            }
                            groupName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                        }
                        // Shortcut keys for a category are stored under the category plus
                        // "TalsaRexCUTS". Each title combines the name stored under key +
                        // "CutName" with the group name.
                        HashSet cutKeys = readStringSet(category + "TalsaRexCUTS");
                        if (cutKeys != null) {
                            Iterator keyIterator = cutKeys.iterator();
                            while (keyIterator.hasNext()) {
                                String cutKey = (String) keyIterator.next();
                                if (!TextUtils.isEmpty(cutKey)) {
                                    ChatState cutItem = new ChatState(LaunchType.ONESTEP);
                                    // A missing name is read as an empty string.
                                    cutItem.key = KeyUtils.join(SettingsStore.getInstance(context).getString(cutKey + "CutName", ""), "-", groupName);
                                    cutItem.tag = cutKey;
                                    cutItem.label = category;
                                    addItem(arrayList, cutItem);
                                }
                            }
                        }
                    }
                }
            }
            // Counts are recomputed over the whole rebuilt list. allItems is published before
            // filter runs, so the applied result reflects the rebuilt index.
            HashMap map = new HashMap();
            Iterator countIterator = arrayList.iterator();
            while (countIterator.hasNext()) {
                countType(map, (ChatState) countIterator.next());
            }
            Collections.sort(arrayList, this.defaultComparator);
            this.typeCounts = map;
            this.allItems = arrayList;
            // A null or empty query yields the full list; otherwise the trimmed query is matched.
            if (TextUtils.isEmpty(query)) {
                applyResult(filter(null));
            } else {
                applyResult(filter(query.trim()));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a copy of the stored set, or null when nothing is stored under the key. Callers can
     * change the result without touching the stored set.
     */
    public final HashSet readStringSet(String key) {
        Set stringSet = SettingsStore.getInstance(this.context).getStringSet(key, null);
        if (stringSet == null) {
            return null;
        }
        return new HashSet(stringSet);
    }

    /**
     * Does nothing until the "privapolicy_showed" setting is true, or while the previous load task
     * is RUNNING; a finished task does not block. Otherwise state is reset, and the built-in items
     * are counted into typeCounts and passed to onLoadFinish with true. Only then does
     * AppListLoadTask(this, 2) start, and it is kept in loadTask.
     */
    public final void startLoad() {
        Log.i("SearchLayout", "startLoadAppInfo");
        if (!SharedHelpers.getSettingFlag(this.context, "privapolicy_showed", false)) {
            Log.i("SearchLayout", "skip loadAppInfo before privacy agreed");
            return;
        }
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask == null || asyncTask.getStatus() != AsyncTask.Status.RUNNING) {
            reset();
            Log.i("SearchLayout", "LoadAppInfo");
            ArrayList arrayList = new ArrayList();
            addBuiltInItems(arrayList);
            HashMap hashMap = new HashMap();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                countType(hashMap, (ChatState) it.next());
            }
            this.typeCounts = hashMap;
            onLoadFinish(arrayList, true);
            this.loadTask = new AppListLoadTask(this, 2).execute();
            return;
        }
        Log.i("SearchLayout", "isLoading");
    }

    // Stamps each result with its app's last-used time from the usage stats of the past week, then re-sorts.
    public final boolean loadRecentUsage() {
        if (!AppListManager.getInstance(this.context).hasUsageAccess()) {
            return false;
        }
        ArrayList arrayList = this.resultItems;
        if (arrayList == null || arrayList.isEmpty()) {
            return false;
        }
        ArrayList sorted = new ArrayList(arrayList);
        AppListManager appListManager = AppListManager.getInstance(this.context);
        if (!sorted.isEmpty()) {
            // The UsageStatsManager is created lazily and kept on the shared AppListManager
            // instance.
            if (appListManager.usageStatsManager == null) {
                appListManager.usageStatsManager = (UsageStatsManager) appListManager.context.getSystemService("usagestats");
            }
            long currentTimeMillis = System.currentTimeMillis();
            // SharpFuncs.ONE_DAY_MILLIS multiplied by 7 sets the start of the queried window.
            long since = currentTimeMillis - SharpFuncs.ONE_DAY_MILLIS * 7L;
            HashMap byPackage = new HashMap();
            int size = sorted.size();
            for (int i = 0; i < size; i++) {
                ChatState item = (ChatState) sorted.get(i);
                // Items are keyed by label, so when several share a label only the last one in the
                // list is stamped. Items whose label equals the one package name checked here are
                // skipped.
                if (!TextUtils.isEmpty(item.label) && !item.label.equals("com.ralderel.talsarex")) {
                    byPackage.put(item.label, item);
                }
            }
            // Interval 1 is UsageStatsManager.INTERVAL_WEEKLY, queried from since until now.
            List<UsageStats> usageStats = appListManager.usageStatsManager.queryUsageStats(1, since, currentTimeMillis);
            if (usageStats != null) {
                for (UsageStats stats : usageStats) {
                    String packageName = stats.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        ChatState item = (ChatState) byPackage.get(packageName);
                        if (item != null) {
                            // Items with no usage entry keep their previous lastUpdated.
                            item.lastUpdated = stats.getLastTimeUsed();
                        }
                    }
                }
            }
        }
        // The sorted copy replaces resultItems, so a list already handed out is not reordered.
        Collections.sort(sorted, this.defaultComparator);
        this.resultItems = sorted;
        return true;
    }
}

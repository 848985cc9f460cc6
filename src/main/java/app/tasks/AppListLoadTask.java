/*
 * An AsyncTask whose int mode picks the work. In mode 0 the background thread sleeps 1550 ms, then
 * sends an empty message through the application's initDispatcher handler. In the list modes it
 * builds search entries for an AppSearchIndex: a quick pass from a saved recent-apps string when
 * one exists, then a full pass over installed apps and shortcut resources, each published as
 * progress. onProgressUpdate, acting only in mode 2, hands each list to the index and, after the
 * full pass, rewrites the saved string with up to 24 recently used apps. onPostExecute then clears
 * the index's task reference and may refresh its groups and host layout.
 */
package app.tasks;

import app.dispatch.SearchLayout;

/* Out of the build: imports used only by mode 1 (JobIntentService internals), kept out of the build below.
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
*/
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/* Out of the build: imports used only by mode 1 (JobIntentService internals), kept out of the build below.
import androidx.core.app.JobIntentService;
*/

import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ChatState;
import com.talsarex.data.bean.LaunchType;

import text.KeyUtils;

import app.prefs2.SettingsStore;

/* Out of the build: imports used only by mode 1 (JobIntentService internals), kept out of the build below.
import jobs.JobWrapper;
import jobs.WorkItem;
import jobs.WorkItemImpl;
*/

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.scroll.CanScrollListener;

import app.assist.PanelUtils;

import app.launcher.AppListManager;

import app.dorrivex.AppSearchIndex;
import app.dorrivex.SearchState;

/**
 * Background work selected by {@code mode}: 0 waits and then signals the application's
 * handler, 1 does nothing (it was the job-work loop), any other value loads the app list for
 * search.
 */
public final class AppListLoadTask extends AsyncTask
{
    /**
     * Selects the branch in every callback. The target must match it: SoftApplication for 0,
     * nothing for 1, AppSearchIndex otherwise.
     */
    public final int mode;
    /**
     * Cast to a concrete type in each branch, so a target of the wrong type fails with
     * ClassCastException at that cast.
     */
    public final Object target;

    public AppListLoadTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                // The cast requires the array given to execute to be an Integer[]; its values are
                // never read.
                Integer[] numbers = (Integer[]) params;
                try {
                    // An interrupt only prints the stack trace; the message is still sent, just
                    // after a shorter wait.
                    Thread.sleep(1550L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SoftApplication softApplication = (SoftApplication) this.target;
                // obtainMessage on initDispatcher yields a message whose target is that handler,
                // with what 0 and no data, so the handler receives a bare signal.
                Message message = softApplication.initDispatcher.obtainMessage();
                android.os.Handler handler = softApplication.initDispatcher;
                handler.sendMessage(message);
                return null;
            case 1:
                /* Out of the build: JobIntentService internals (its queued-work loop on library-private members) that R8 merged in; nothing starts this task with mode 1.
                Void[] noParams = (Void[]) params;
                // Drains work until none is left. Queued job work is used when a wrapper exists,
                // else the service's own list, each taken under its own lock.
                while (true) {
                    JobIntentService service = (JobIntentService) this.target;
                    JobWrapper jobWrapper = service.a;
                    WorkItem workItem = null;
                    if (jobWrapper != null) {
                        JobWorkItem jobWorkItem;
                        synchronized (jobWrapper.lock) {
                            JobParameters jobParameters = jobWrapper.params;
                            if (jobParameters == null) {
                                jobWorkItem = null;
                            }
                            else {
                                jobWorkItem = jobParameters.dequeueWork();
                            }
                        }
                        if (jobWorkItem != null) {
                            // The class loader must be set before the intent's extras are read, so
                            // classes from this app can be unparcelled.
                            jobWorkItem.getIntent().setExtrasClassLoader(jobWrapper.service.getClassLoader());
                            workItem = new WorkItemImpl(jobWrapper, jobWorkItem);
                        }
                    }
                    else {
                        synchronized (service.e) {
                            if (service.e.size() > 0) {
                                workItem = (WorkItem) service.e.remove(0);
                            }
                        }
                    }
                    // No work from either source ends the loop; onPostExecute or onCancelled then
                    // makes the closing call on the service.
                    if (workItem == null) {
                        return null;
                    }
                    workItem.getIntent();
                    ((JobIntentService) this.target).b();
                    // An item is completed only after the call on the service returns.
                    workItem.complete();
                }
                */
                // Mode 1 was JobIntentService's own queued-work loop, which the androidx library
                // runs itself; nothing starts this task with mode 1.
                return null;
            // Every mode except 0 and 1 runs this branch, but the published lists are only handled
            // when mode is 2, since onProgressUpdate ignores the others.
            default:
                AppListManager appListManager = AppListManager.getInstance(((AppSearchIndex) this.target).context);
                // A non-empty saved string, the one onProgressUpdate writes, triggers a quick
                // cache pass first; a null or empty string skips it.
                String cached = SettingsStore.getInstance(appListManager.context).getString("SOFTCIRCLEAPPSCACHE", "");
                if (cached != null && cached.length() > 0) {
                    loadAppList(true);
                }
                // The full pass always runs, after the cache pass when there is one, so the index
                // can receive two progress updates.
                loadAppList(false);
                return null;
        }
    }

    @Override
    public void onCancelled(Object result) {
        // Mode 1 does nothing on cancel; every other mode, 0 included, falls to AsyncTask's
        // default handling.
        switch (this.mode) {
            case 1:
                /* Out of the build: mode 1's closing call on JobIntentService (library internals R8 merged in); nothing starts this task with mode 1.
            // Mode 1 makes the same closing call whether the drain finished or was cancelled.
                ((JobIntentService) this.target).c();
                */
                break;
            default:
                super.onCancelled(result);
                break;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                // The background result is null in mode 0, and casting null to Integer succeeds,
                // so the superclass receives null.
                super.onPostExecute((Integer) result);
                break;
            case 1:
                /* Out of the build: mode 1's closing call on JobIntentService (library internals R8 merged in); nothing starts this task with mode 1.
                ((JobIntentService) this.target).c();
                */
                break;
            default:
                List list = (List) result;
                AppSearchIndex searchIndex = (AppSearchIndex) this.target;
                // Drops the index's reference to this finished task.
                searchIndex.loadTask = null;
                boolean refreshed = false;
                // Only when the index's loaded flag is set: the flag and lastQuery are both reset
                // before refreshCustomGroups runs with the saved query, so each setting of the
                // flag causes one refresh.
                if (searchIndex.loaded) {
                    searchIndex.loaded = false;
                    String query = searchIndex.lastQuery;
                    searchIndex.lastQuery = null;
                    refreshed = searchIndex.refreshCustomGroups(query);
                }
                // When the refresh reports true and a host listener exists, its target must be a
                // SearchLayout; onSearchListLoaded(false) runs before bound is cleared.
                if (refreshed) {
                    CanScrollListener listener = ((AppSearchIndex) this.target).host;
                    if (listener != null) {
                        SearchLayout searchLayout = (SearchLayout) listener.target;
                        searchLayout.onSearchListLoaded(false);
                        searchLayout.bound = false;
                    }
                }
                CanScrollListener hostListener = ((AppSearchIndex) this.target).host;
                if (hostListener != null) {
                    ((SearchLayout) hostListener.target).getClass();
                }
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Runs on the UI thread with the arrays loadAppList publishes, each holding one
        // SearchState; only mode 2 processes them, while other modes defer to the superclass.
        switch (this.mode) {
            case 2:
                SearchState[] states = (SearchState[]) values;
                // A null array or null entries are skipped without error.
                if (states != null) {
                    for (SearchState state : states) {
                        if (state != null) {
                            ArrayList items = state.items;
                            // Type counts are rebuilt from scratch for each published list via
                            // countType, so the full pass's counts replace those of the cache
                            // pass.
                            HashMap map = new HashMap();
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                AppSearchIndex.countType(map, (ChatState) it.next());
                            }
                            ((AppSearchIndex) this.target).typeCounts = map;
                            ((AppSearchIndex) this.target).onLoadFinish(items, false);
                            // flag holds the useCache value, so only the full-pass list is sorted
                            // with defaultComparator and used to rewrite the saved string. The
                            // sort works in place on the same list object just passed to
                            // onLoadFinish.
                            if (!state.flag) {
                                Collections.sort(items, ((AppSearchIndex) this.target).defaultComparator);
                                AppListManager appListManager = AppListManager.getInstance(((AppSearchIndex) this.target).context);
                                UsageStatsManager usageStatsManager = appListManager.usageStatsManager;
                                Context context = appListManager.context;
                                // The usage stats service is fetched on first need and stored on
                                // the shared AppListManager for later updates.
                                if (usageStatsManager == null) {
                                    appListManager.usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                                }
                                // The query window ends now and starts seven days earlier: field 7
                                // is Calendar.DAY_OF_WEEK, and adding -7 to it moves the date back
                                // one week.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date());
                                long endTime = calendar.getTimeInMillis();
                                calendar.add(7, -7);
                                long startTime = calendar.getTimeInMillis();
                                // Interval 1 is UsageStatsManager.INTERVAL_WEEKLY; the records are
                                // then sorted newest last-used time first, so the entries saved
                                // below follow usage recency.
                                List<UsageStats> usageStatsList = appListManager.usageStatsManager.queryUsageStats(1, startTime, endTime);
                                Collections.sort(usageStatsList, (a, b) -> Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed()));
                                // Each saved entry is package, class and last-used time, built
                                // around the SOFTCIRCLEAPPSCACHE separator, with entries joined by
                                // SOFTCIRCLECLSPKG; count caps the entries at 24.
                                int count = 0;
                                StringBuilder sb = new StringBuilder();
                                for (UsageStats usageStats : usageStatsList) {
                                    if (!TextUtils.isEmpty(usageStats.getPackageName())) {
                                        Iterator itemIt = items.iterator();
                                        while (itemIt.hasNext()) {
                                            ChatState item = (ChatState) itemIt.next();
                                            if (!TextUtils.isEmpty(item.label) && !item.label.equals("com.example.launcher")) {
                                                String entry = item.label + "SOFTCIRCLEAPPSCACHE" + item.tag;
                                                // The indexOf check keeps one entry per package and
                                                // class even when several usage records name the
                                                // same package; a second record for that package can
                                                // still match a different activity item of it.
                                                if (sb.indexOf(entry) == -1 && item.label.equals(usageStats.getPackageName())) {
                                                    StringBuilder entryBuilder = KeyUtils.builderOf(entry, "SOFTCIRCLEAPPSCACHE");
                                                    entryBuilder.append(usageStats.getLastTimeUsed());
                                                    sb.append(entryBuilder.toString());
                                                    count++;
                                                    // No separator follows the 24th entry. With fewer
                                                    // matches a trailing separator stays, which the
                                                    // cache reader never sees as an entry because split
                                                    // drops trailing empty pieces.
                                                    if (count < 24) {
                                                        sb.append("SOFTCIRCLECLSPKG");
                                                    }
                                                    // only the first matching entry per usage record
                                                    break;
                                                }
                                            }
                                        }
                                        // Reaching 24 entries ends the scan of usage records.
                                        if (count >= 24) {
                                            break;
                                        }
                                    }
                                }
                                // Setting items to null after saving the usage-based string skips
                                // the fallback, which therefore runs only when no usage record
                                // matched an item.
                                if (sb.length() > 0) {
                                    SettingsStore.getInstance(context).put(sb.toString(), "SOFTCIRCLEAPPSCACHE");
                                    items = null;
                                }
                                // The fallback stores the first sorted items with a last-used time
                                // of 0; with 30 items, size becomes 24 and separators follow items
                                // 0 to 22, 23 in all.
                                if (items != null && items.size() != 0) {
                                    int size = items.size();
                                    if (items.size() > 24) {
                                        size = 24;
                                    }
                                    StringBuilder fallback = new StringBuilder();
                                    for (int i = 0; i < size; i++) {
                                        ChatState item = (ChatState) items.get(i);
                                        fallback.append(item.label + "SOFTCIRCLEAPPSCACHE" + item.tag + "SOFTCIRCLEAPPSCACHE0");
                                        if (i < size - 1) {
                                            fallback.append("SOFTCIRCLECLSPKG");
                                        }
                                    }
                                    SettingsStore.getInstance(context).put(fallback.toString(), "SOFTCIRCLEAPPSCACHE");
                                }
                            }
                        }
                    }
                }
                break;
            default:
                super.onProgressUpdate(values);
                break;
        }
    }

    /**
     * Builds the search entries on the background thread and publishes them as one SearchState
     * whose flag records useCache. With useCache, apps come only from the saved string and no
     * shortcuts are added. Otherwise apps come from AppListManager.getApps, and each app in a
     * shortcut category or in the stored custom set also gets its shortcut entries. In both
     * passes, each app with a launch intent becomes an APP item, and addBuiltInItems appends the
     * index's own entries last.
     */
    public void loadAppList(boolean useCache) {
        Log.i("SearchLayout", "publishProgressNeedCache getCache=" + useCache + " staticOnly=false");
        AppSearchIndex searchIndex = (AppSearchIndex) this.target;
        searchIndex.getClass();
        ArrayList results = new ArrayList();
        PackageManager packageManager = searchIndex.context.getPackageManager();
        String[] cutsCategories = PanelUtils.getCutsCategories(searchIndex.resources, false);
        ArrayList categoryKeys = new ArrayList();
        for (int i = 0; i < cutsCategories.length; i++) {
            // A category key is the package name with dots replaced by talsarex, so a.b becomes
            // asoftcircleb; the shortcut array resource names derive from the same key.
            categoryKeys.add(cutsCategories[i].replace(".", "talsarex"));
        }
        // Packages stored in the cutscats set also get shortcut entries; a missing set becomes
        // empty so the contains checks below need no null test.
        Set customCategories = searchIndex.readStringSet("cutscats");
        if (customCategories == null) {
            customCategories = Collections.EMPTY_SET;
        }
        AppListManager appListManager = AppListManager.getInstance(searchIndex.context);
        ArrayList apps;
        if (useCache) {
            // The cache pass rebuilds AppListManager.cache under the manager's lock: it is
            // cleared, then refilled with package plus class mapped to the saved time. For
            // example, fields a.b, a.b.Main and 1700 give the key a.ba.b.Main with value 1700,
            // which the full pass reads back.
            synchronized (appListManager) {
                appListManager.cache.clear();
                apps = new ArrayList();
                String saved = SettingsStore.getInstance(appListManager.context).getString("SOFTCIRCLEAPPSCACHE", "");
                if (saved != null && saved.length() > 0) {
                    for (String entry : saved.split("SOFTCIRCLECLSPKG")) {
                        if (!TextUtils.isEmpty(entry)) {
                            String[] parts = entry.split("SOFTCIRCLEAPPSCACHE");
                            // Entries with fewer than three fields are skipped; any extra fields
                            // are ignored.
                            if (parts.length >= 3) {
                                String packageName = parts[0];
                                String className = parts[1];
                                if (!TextUtils.isEmpty(packageName)) {
                                    try {
                                        // Throws NameNotFoundException for a package that is no
                                        // longer installed, which drops the entry through the
                                        // outer catch.
                                        appListManager.packageManager.getApplicationInfo(packageName, 0);
                                        ChatState item = new ChatState(LaunchType.APP);
                                        item.label = packageName;
                                        item.tag = className;
                                        try {
                                            // A non-numeric time becomes 0 instead of dropping the
                                            // entry.
                                            item.lastUpdated = Long.parseLong(parts[2]);
                                        } catch (NumberFormatException ignored) {
                                            item.lastUpdated = 0L;
                                        }
                                        String appLabel = null;
                                        try {
                                            PackageManager manager = appListManager.packageManager;
                                            appLabel = String.valueOf(manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)));
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Only entries with a non-empty app label are cached and
                                        // listed.
                                        if (!TextUtils.isEmpty(appLabel)) {
                                            item.key = appLabel;
                                            appListManager.cache.put(packageName + className, Long.valueOf(item.lastUpdated));
                                            apps.add(item);
                                        }
                                    } catch (PackageManager.NameNotFoundException ignored) {
                                        // package no longer installed, skip it
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            appListManager.getClass();
            apps = new ArrayList();
            ArrayList resolveInfos = appListManager.getApps();
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
                ChatState item = new ChatState(LaunchType.APP);
                ApplicationInfo applicationInfo = null;
                try {
                    // A failed lookup sets item to null; that null is still added to apps and then
                    // skipped by the app != null test in the loop below.
                    applicationInfo = appListManager.packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                } catch (Exception ignored) {
                    item = null;
                }
                if (item != null) {
                    item.key = String.valueOf(appListManager.packageManager.getApplicationLabel(applicationInfo));
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    item.label = activityInfo.packageName;
                    item.tag = activityInfo.name;
                    // The last-used time comes from the cache map the cache pass filled; without a
                    // map entry, lastUpdated stays as the constructor left it.
                    Long cachedTime;
                    synchronized (appListManager) {
                        cachedTime = (Long) appListManager.cache.get(item.label + item.tag);
                    }
                    if (cachedTime != null) {
                        item.lastUpdated = cachedTime;
                    }
                    String appLabel = null;
                    try {
                        PackageManager manager = appListManager.packageManager;
                        appLabel = String.valueOf(manager.getApplicationLabel(manager.getApplicationInfo(item.label, 0)));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    item.key = appLabel;
                }
                apps.add(item);
            }
        }
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            ChatState app = (ChatState) it.next();
            if (app != null && !TextUtils.isEmpty(app.label)) {
                // Shortcut entries are added only in the full pass, so the quick cache list holds
                // apps and built-in items only.
                if (!useCache) {
                    Resources resources = searchIndex.resources;
                    String packageName = app.label;
                    if (!TextUtils.isEmpty(packageName)) {
                        String categoryKey = packageName.replace(".", "talsarex");
                        // A package qualifies when its converted key is one of the resource
                        // categories or its plain name is in the stored custom set; only the first
                        // case also yields built-in shortcuts.
                        if (categoryKeys.contains(categoryKey) || customCategories.contains(packageName)) {
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            } catch (Exception ignored) {
                            }
                            if (applicationInfo != null) {
                                String appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                                if (categoryKeys.contains(categoryKey)) {
                                    try {
                                        // The shortcut array and the names array are found by key
                                        // and by key plus funcname, then read in step by index.
                                        // Any failure, such as a missing resource or a names array
                                        // shorter than the shortcut array, ends that package's
                                        // built-in shortcuts and keeps those already added.
                                        String[] shortcuts = resources.getStringArray(PanelUtils.getArrayResId(searchIndex.context, categoryKey));
                                        String[] shortcutNames = resources.getStringArray(PanelUtils.getArrayResId(searchIndex.context, categoryKey + "funcname"));
                                        for (int i = 0; i < shortcuts.length; i++) {
                                            // Empty entries and entries containing 12345678 are
                                            // skipped.
                                            if (!TextUtils.isEmpty(shortcuts[i]) && !shortcuts[i].contains("12345678")) {
                                                ChatState shortcut = new ChatState(LaunchType.ONESTEP);
                                                // Built-in shortcut tags are TalsaRexCUTS followed
                                                // by the resource entry, with talsarex turned back
                                                // into &.
                                                shortcut.tag = "TalsaRexCUTS" + shortcuts[i].replaceAll("talsarex", "&");
                                                shortcut.label = packageName;
                                                // Keys read as the shortcut name, a hyphen, then the
                                                // app label, for example Scan-Camera.
                                                shortcut.key = shortcutNames[i] + "-" + appLabel;
                                                AppSearchIndex.addItem(results, shortcut);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Custom shortcuts are a string set stored under package plus
                                // TalsaRexCUTS; each id's display name is read from id plus
                                // CutName, and the id itself becomes the tag.
                                HashSet customShortcuts = searchIndex.readStringSet(packageName + "TalsaRexCUTS");
                                if (customShortcuts != null) {
                                    Iterator shortcutIt = customShortcuts.iterator();
                                    while (shortcutIt.hasNext()) {
                                        String shortcutId = (String) shortcutIt.next();
                                        if (!TextUtils.isEmpty(shortcutId)) {
                                            ChatState shortcut = new ChatState(LaunchType.ONESTEP);
                                            String shortcutName = SettingsStore.getInstance(searchIndex.context).getString(shortcutId + "CutName", "");
                                            shortcut.key = KeyUtils.join(shortcutName, "-", appLabel);
                                            shortcut.tag = shortcutId;
                                            shortcut.label = packageName;
                                            AppSearchIndex.addItem(results, shortcut);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An app from either pass becomes a launch item only when its package has a launch
                // intent; the new item keeps the app's class tag and last-used time.
                String launchPackage = app.label;
                if (!TextUtils.isEmpty(launchPackage) && packageManager.getLaunchIntentForPackage(launchPackage) != null) {
                    String appPackage = app.label;
                    ChatState launchItem = null;
                    ApplicationInfo launchInfo = null;
                    try {
                        launchInfo = packageManager.getApplicationInfo(appPackage, 0);
                    } catch (Exception ignored) {
                    }
                    if (launchInfo != null) {
                        String appLabel = String.valueOf(packageManager.getApplicationLabel(launchInfo));
                        launchItem = new ChatState(LaunchType.APP);
                        launchItem.key = appLabel;
                        launchItem.label = appPackage;
                        launchItem.tag = app.tag;
                        launchItem.lastUpdated = app.lastUpdated;
                    }
                    // Items whose label lookup failed or gave an empty label are left out.
                    if (launchItem != null && !TextUtils.isEmpty(launchItem.key)) {
                        AppSearchIndex.addItem(results, launchItem);
                    }
                }
            }
        }
        // Built-in items are appended after the apps and shortcuts, then the whole list goes to
        // onProgressUpdate as a single SearchState.
        searchIndex.addBuiltInItems(results);
        SearchState[] states = new SearchState[1];
        SearchState state = new SearchState();
        state.items = results;
        // Carrying useCache here lets onProgressUpdate rewrite the saved string only after the
        // full pass.
        state.flag = useCache;
        states[0] = state;
        publishProgress(states);
    }
}

package store;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui2.AppWidgetGroup;

/**
 * The installed app widgets: the provider list (cached until the next init, which runs at start and
 * on configuration changes so labels follow the locale) and the providers grouped by app.
 */
public final class UrlStore {
    public static Context appContext;
    private static List<AppWidgetProviderInfo> providers;

    private UrlStore() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        providers = null;
    }

    public static synchronized List<AppWidgetProviderInfo> getProviderInfos(Context context) {
        if (providers == null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
            List<AppWidgetProviderInfo> installed = manager == null ? null : manager.getInstalledProviders();
            providers = installed == null ? new ArrayList<>() : new ArrayList<>(installed);
        }
        return new ArrayList<>(providers);
    }

    /** One AppWidgetGroup per app (its label and icon) holding that app's widget providers. */
    public static ArrayList<AppWidgetGroup> loadWidgetGroups(Context context) {
        PackageManager pm = context.getPackageManager();
        LinkedHashMap<String, ArrayList<AppWidgetProviderInfo>> byPackage = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : getProviderInfos(context)) {
            if (info == null || info.provider == null) continue;
            String pkg = info.provider.getPackageName();
            ArrayList<AppWidgetProviderInfo> list = byPackage.get(pkg);
            if (list == null) {
                list = new ArrayList<>();
                byPackage.put(pkg, list);
            }
            list.add(info);
        }
        ArrayList<AppWidgetGroup> groups = new ArrayList<>();
        for (String pkg : byPackage.keySet()) {
            String title = pkg;
            Drawable icon = null;
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                title = String.valueOf(pm.getApplicationLabel(appInfo));
                icon = pm.getApplicationIcon(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // The package vanished since the provider list was read: keep its name as title.
            }
            groups.add(new AppWidgetGroup(title, icon, byPackage.get(pkg)));
        }
        return groups;
    }
}

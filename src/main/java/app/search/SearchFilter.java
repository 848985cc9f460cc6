package app.search;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.SearchAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the widget picker's list by the typed query, and a small precondition check.
 */
public final class SearchFilter {
    private SearchFilter() {
    }

    /**
     * Puts the widgets of items whose label or package contains query (ignoring case) into the
     * adapter; a null or empty query keeps all. emptyView shows when nothing is left.
     */
    public static void applyFilter(ArrayList items, SearchAdapter adapter, RecyclerView list, TextView emptyView, String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        Context context = list != null ? list.getContext() : adapter.context;
        ArrayList<AppWidgetProviderInfo> shown = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
                if (TextUtils.isEmpty(needle) || matches(info, needle, context)) {
                    shown.add(info);
                }
            }
        }
        adapter.items.clear();
        adapter.items.addAll(shown);
        adapter.notifyDataSetChanged();
        boolean empty = shown.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (list != null) {
            list.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private static boolean matches(AppWidgetProviderInfo info, String needle, Context context) {
        CharSequence label = info.loadLabel(context.getPackageManager());
        if (label != null && label.toString().toLowerCase(Locale.ROOT).contains(needle)) {
            return true;
        }
        return info.provider != null && info.provider.getPackageName().toLowerCase(Locale.ROOT).contains(needle);
    }

    /** Throws IllegalStateException with message when the condition is false. */
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}

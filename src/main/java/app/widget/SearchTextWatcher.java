/*
 * Re-runs the search filter over the given item list each time the query text finishes changing.
 * It hands the adapter, list and query view to SearchFilter.applyFilter to update.
 */
package app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchFilter;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
    public final ArrayList items;
    public final SearchAdapter adapter;
    public final RecyclerView list;
    public final TextView queryView;

    public SearchTextWatcher(ArrayList items, SearchAdapter adapter, RecyclerView list, TextView queryView) {
        this.items = items;
        this.adapter = adapter;
        this.list = list;
        this.queryView = queryView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null Editable yields a null query, which is passed on unchanged rather than as an
        // empty string.
        String query = null;
        if (editable != null) {
            query = editable.toString();
        }
        SearchFilter.applyFilter(this.items, this.adapter, this.list, this.queryView, query);
    }

    /**
     * Only the after-change callback does work; the other two are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

/*
 * Opens the clicked search result through FuncHelper with its query and tag, using the owner's
 * SearchLayout context. It does nothing while the owner has no wrapper.
 */
package app.dispatch;

import android.view.View;

import app.assist.ActionUtils;
import app.shape.FuncHelper;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchResultsView owner;
    public final String query;
    public final String tag;

    public SearchResultClickListener(SearchResultsView owner, String query, String tag) {
        this.owner = owner;
        this.query = query;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        WrapperAdapter wrapper = owner.wrapper;
        if (wrapper != null) {
            SearchLayout target = (SearchLayout) wrapper.target;
            // The float-switch setting, off by default, can only turn freeformMode on here before
            // the open call; it never turns it off.
            if (androidx.activity.SharedHelpers.getSettingFlag(target.context, "search_floatswitch", false)) {
                ActionUtils.freeformMode = true;
            }
            FuncHelper.getSharpInstance().openFuncWithCls2(target.context, query, tag, false);
        }
    }
}

/*
 * Handles the remote skin-config result for ListSkinFragment. On error it shows a connection
 * toast; a non-empty result is appended to the local list and diffed into the adapter.
 */
package app.skin;

import app.assist.ActionUtils;
import app.diff.SkinDiffCallback;

import androidx.recyclerview.widget.DiffUtil;

import com.ralderel.talsarex.R;
import com.talsarex.network.request.RequestDataHelper;

import java.util.ArrayList;
import java.util.List;

public final class SkinConfigCallback implements RequestDataHelper.JsonToBeanCallBack {
    public final ListSkinFragment fragment;
    public final ArrayList skinList;

    public SkinConfigCallback(ListSkinFragment fragment, ArrayList list) {
        this.fragment = fragment;
        skinList = list;
    }

    @Override
    public final void onError() {
        String message = fragment.activity.getString(R.string.connect_error);
        ActionUtils.showToast(fragment.activity, message);
    }

    // Appends the remote skin configs to the local list and refreshes the adapter.
    @Override
    public final boolean praseAndShow(List list) {
        // A null or empty result leaves everything as is. skinList is the same object loadSkins
        // built, so it grows in place and then replaces skinItems.
        if (!(list == null || list.isEmpty())) {
            ArrayList arrayList = skinList;
            arrayList.addAll(list);
            ListSkinFragment listSkinFragment = fragment;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SkinDiffCallback(listSkinFragment.skinItems, arrayList));
            listSkinFragment.skinItems.clear();
            listSkinFragment.skinItems.addAll(arrayList);
            diffResult.dispatchUpdatesTo(listSkinFragment.adapter);
        }
        return false;
    }
}

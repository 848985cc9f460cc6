/*
 * Shows the paid skins that are still locked: a three-column grid of local skins whose free flag
 * is nonzero and that no preference has unlocked, followed by remote skin configs appended through
 * SkinConfigCallback. createContent builds the grid and calls onLoadFinished, and loadSkins fills
 * skinItems from three parallel resource arrays.
 */
package app.skin;

import app.assist.ScreenUtils;
import app.callback.TaskDispatcher;
import app.home.LazyFragment2;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.ui2.WidgetAdapter;
import itemdecor.GridSpacingDecoration;
import app.diff.SkinDiffCallback;

import android.content.res.Resources;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.ui.view.recyclerview.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.Set;

public class ListSkinFragment extends LazyFragment2 {
    public final ArrayList skinItems = new ArrayList();
    public String[] skinTitles;
    public String[] skinFileNames;
    public WidgetAdapter adapter;
    public int[] freeFlags;
    public RecyclerView skinList;

    @Override
    public final void createContent() {
        rootLayout.addView(inflater.inflate(R.layout.skin_default_list_layout, container, false));
        skinList = (RecyclerView) rootLayout.findViewById(R.id.app_list);
        // The random-skin switch section is hidden in this list.
        rootLayout.findViewById(R.id.randomskin_layout).setVisibility(8);
        adapter = new WidgetAdapter(activity, skinItems, 2);
        skinList.setLayoutManager(new WrapGridLayoutManager(3));
        skinList.setAdapter(adapter);
        skinList.addItemDecoration(new GridSpacingDecoration(ScreenUtils.dpToPx(81.0F), ScreenUtils.dpToPx(14.0F), true));
        adapter.context = new TaskDispatcher(this, 14);
        onLoadFinished();
    }

    @Override
    public final void loadData() {
        loadSkins();
    }

    public final void loadSkins() {
        ArrayList list = new ArrayList();
        // The resource arrays are read once and cached. They are indexed in parallel, so
        // skinFileNames and freeFlags must be at least as long as skinTitles.
        if (skinTitles == null) {
            Resources resources = activity.getResources();
            skinTitles = resources.getStringArray(R.array.localskins);
            skinFileNames = resources.getStringArray(R.array.skinfilename);
            freeFlags = resources.getIntArray(R.array.freeskins);
        }
        int i = 0;
        while (i < skinTitles.length) {
            // A skin counts as unlocked if either its file-name preference or the indexed
            // current_pay_skin flag is true.
            boolean unlocked = SettingsStore.getInstance(activity).getBoolean(skinFileNames[i], false);
            if (!unlocked) {
                unlocked = SettingsStore.getInstance(activity).getBoolean("current_pay_skin" + i, false);
            }
            if (freeFlags[i] != 0 && !unlocked) {
                SkinItem item = new SkinItem();
                item.path = "file:///android_asset/skin/" + skinFileNames[i];
                item.name = skinTitles[i];
                // The state is 0 when the random switch is off; otherwise it is 2 if the path is
                // in the random set, else 1.
                item.state = !ImageCacheManager.getInstance().randomSwitchOpen ? 0
                        : (((Set) ImageCacheManager.getInstance().randomSkinPaths).contains(item.path) ? 2 : 1);
                list.add(item);
            }
            i++;
        }
        // Local items are diffed into the adapter only while skinItems is empty; once it is
        // filled, later calls only start the remote sync.
        if (skinItems.isEmpty()) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SkinDiffCallback(skinItems, list));
            skinItems.clear();
            skinItems.addAll(list);
            diffResult.dispatchUpdatesTo(adapter);
        }
        // The same list goes to the callback, which appends remote configs to it before showing
        // them.
        RequestDataHelper.getInstance().syncSkinConfigs(new SkinConfigCallback(this, list));
    }
}

/*
 * Lists the skins available for random rotation: free skins and paid ones a preference has
 * unlocked, each marked by whether it is in the random set. Unless the embed argument is true, a
 * switch turns random mode on or off and a notice opens a confirmation dialog. RandomSkinListener
 * handles both the switch and grid item taps, and each reloads the list so item states follow the
 * change.
 */
package app.skin;

import app.assist.ScreenUtils;
import app.dialog2.BlurDialog;
import app.home.LazyFragment2;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.ui2.WidgetAdapter;
import itemdecor.GridSpacingDecoration;
import app.diff.SkinDiffCallback;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.SwitchButton;

import java.util.ArrayList;
import java.util.Set;

public class RandomSkinFragment extends LazyFragment2 {
    public final ArrayList skinItems = new ArrayList();
    public WidgetAdapter adapter;
    public RecyclerView skinList;
    public SwitchButton randomSwitch;
    public String[] skinTitles;
    public String[] skinFileNames;
    public int[] freeFlags;
    public BlurDialog ensureDialog;

    @Override
    public final void createContent() {
        rootLayout.addView(inflater.inflate(R.layout.skin_default_list_layout, container, false));
        // With embed true only the grid is shown: the random section is hidden and its listeners
        // are never attached.
        boolean isListOnly = getArguments() != null && getArguments().getBoolean("embed", false);
        View randomSection = (View) rootLayout.findViewById(R.id.randomskin_layout);
        SwitchButton switchButton = (SwitchButton) rootLayout.findViewById(R.id.randomskin_switch);
        randomSwitch = switchButton;
        if (isListOnly) {
            randomSection.setVisibility(8);
        } else {
            // The switch is set before its listener is attached, so restoring the saved state does
            // not fire onCheckedChanged.
            switchButton.setChecked(ImageCacheManager.getInstance().randomSwitchOpen);
        }
        skinList = (RecyclerView) rootLayout.findViewById(R.id.app_list);
        adapter = new WidgetAdapter(activity, skinItems, 2);
        skinList.setLayoutManager(new GridLayoutManager(activity, 3));
        skinList.addItemDecoration(new GridSpacingDecoration(ScreenUtils.dpToPx(81.0F), ScreenUtils.dpToPx(14.0F), true));
        skinList.setAdapter(adapter);
        if (!isListOnly) {
            randomSwitch.setOnCheckedChangeListener(new RandomSkinListener(this));
            rootLayout.findViewById(R.id.random_notify).setOnClickListener(new SkinClickHandler(this, 0));
        }
        // Grid item taps also go to a RandomSkinListener, even in embed mode.
        adapter.context = new RandomSkinListener(this);
        onLoadFinished();
    }

    @Override
    public final void loadData() {
        loadSkinList();
    }

    /**
     * Creates a new dialog on every call and keeps it in ensureDialog, where SkinClickHandler's
     * dismiss action finds it.
     */
    public final void showEnsureDialog() {
        ensureDialog = new BlurDialog(activity);
        ensureDialog.show();
        Button confirm = (Button) ensureDialog.findViewById(R.id.EnsureBtn1);
        ((Button) ensureDialog.findViewById(R.id.EnsureBtn2)).setVisibility(8);
        TextView message = (TextView) ensureDialog.findViewById(R.id.ensureinfo);
        message.setTextSize(ScreenUtils.dpToPx(4.5f));
        message.setText(activity.getString(R.string.randomskinswitch_opened));
        confirm.setOnClickListener(new SkinClickHandler(this, 1));
    }

    public final void loadSkinList() {
        ArrayList list = new ArrayList();
        if (skinTitles == null) {
            Resources resources = activity.getResources();
            skinTitles = resources.getStringArray(R.array.localskins);
            skinFileNames = resources.getStringArray(R.array.skinfilename);
            freeFlags = resources.getIntArray(R.array.freeskins);
        }
        int i = 0;
        while (i < skinTitles.length) {
            boolean unlocked = SettingsStore.getInstance(activity).getBoolean(
                    skinFileNames[i],
                    false
            );
            if (!unlocked) {
                unlocked = SettingsStore.getInstance(activity).getBoolean(
                        "current_pay_skin" + i,
                        false
                );
            }
            // This is the opposite of the ListSkinFragment filter: a zero free flag or any unlock
            // puts the skin here.
            if (freeFlags[i] == 0 || unlocked) {
                SkinItem item = new SkinItem();
                item.path = "file:///android_asset/skin/" + skinFileNames[i];
                item.name = skinTitles[i];
                // The state is 0 with the random switch off, 2 when the path is in the random set
                // and 1 otherwise.
                item.state = !ImageCacheManager.getInstance().randomSwitchOpen ? 0
                        : (((Set) ImageCacheManager.getInstance().randomSkinPaths).contains(item.path) ? 2 : 1);
                Log.i("SkinManager", "mSkinFileNames  = " + skinFileNames[i] + " getmRandomSkins = " + (Set) ImageCacheManager.getInstance().randomSkinPaths);
                list.add(item);
            }
            i++;
        }
        // The diff runs on every call, so switch changes and item toggles update item states in
        // place.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SkinDiffCallback(skinItems, list));
        skinItems.clear();
        skinItems.addAll(list);
        diffResult.dispatchUpdatesTo(adapter);
    }
}

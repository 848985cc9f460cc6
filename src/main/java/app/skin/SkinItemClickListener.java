/*
 * Handles the two dialog buttons from SkinActivity2.showPathDialog, choosing behaviour by the
 * action code fixed at construction. Action 0 saves: it needs a non-empty name, registers the path
 * in ImageCacheManager.skinPaths and the persisted "diyskinpaths" set, and stores the path under
 * the typed name. Any other code deletes: it drops the path from those sets and from the current
 * and random skin settings, and re-applies a skin if the random set changed. Both paths refresh
 * the list and dismiss the dialog, so the activity's pathNameEdit and dialog must already exist.
 */
package app.skin;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.prefs.ImageCacheManager;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;
import app.prefs2.SettingsStore;

public final class SkinItemClickListener implements View.OnClickListener {
    public final int action;

    public final SkinActivity2 activity;

    public final String skinPath;

    public SkinItemClickListener(SkinActivity2 SkinActivity2, String str, int i) {
        this.action = i;
        this.activity = SkinActivity2;
        this.skinPath = str;
    }

    @Override
    public final void onClick(View view) {
        String str;
        SkinActivity2 SkinActivity2 = this.activity;
        String str2 = this.skinPath;
        switch (this.action) {
            case 0:
                // An empty name keeps the dialog open: the field shakes, a toast explains, and
                // nothing is saved.
                if (TextUtils.isEmpty(SkinActivity2.pathNameEdit.getText())) {
                    SkinActivity2.pathNameEdit.startShakeAnimation();
                    String string = SkinActivity2.activity.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(SkinActivity2.activity, string);
                    return;
                } else {
                    str = androidx.activity.SharedHelpers.textOf(SkinActivity2.pathNameEdit);
                    ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
                    // The path is added to the in-memory list and the stored set only once, so
                    // saving an existing skin again does not duplicate it.
                    if (!imageCacheManager.skinPaths.contains(str2)) {
                        imageCacheManager.skinPaths.add(str2);
                        SettingsStore.getInstance(imageCacheManager.context).addToStringSet("diyskinpaths", str2);
                    }
                    // The entered name is the key and the path is the value.
                    SettingsStore.getInstance(imageCacheManager.context).put(str, str2);
                    SkinActivity2.refreshSkinList();
                    SkinActivity2.dialog.dismiss();
                    return;
                }
            // Every action code other than 0 lands here.
            default:
                ImageCacheManager imageCacheManager2 = ImageCacheManager.getInstance();
                if (imageCacheManager2.skinPaths.contains(str2)) {
                    imageCacheManager2.skinPaths.remove(str2);
                    SettingsStore.getInstance(imageCacheManager2.context).removeFromStringSet("diyskinpaths", str2);
                }
                SettingsStore.getInstance(imageCacheManager2.context).remove2(str2);
                Log.i("SkinManager", "forceRemoveSkin skinPath = " + str2 + " mRandomSkinSwitchOpen = " + imageCacheManager2.randomSwitchOpen);
                if (!TextUtils.isEmpty(str2)) {
                    // contains is a substring test on the stored current skin, which defaults to
                    // the bundled skin001 asset. A match clears the "skin" key.
                    if (SettingsStore.getInstance(imageCacheManager2.context).getString("skin", "file:///android_asset/skin/skin001.png").contains(str2)) {
                        SettingsStore.getInstance(imageCacheManager2.context).remove2("skin");
                        Log.i("SkinManager", "forceRemoveSkin skinPath = " + str2 + " removeSettingData.SettingKey.skin mRandomSkinPaths = " + (imageCacheManager2.randomSkinPaths));
                    }
                    if (imageCacheManager2.randomSwitchOpen && imageCacheManager2.randomSkinPaths.contains(str2)) {
                        // When this path is the last random skin, the whole key is removed rather
                        // than left as an empty set.
                        if (imageCacheManager2.randomSkinPaths.size() > 1) {
                            SettingsStore.getInstance(imageCacheManager2.context).removeFromStringSet("randomskins", str2);
                        } else {
                            SettingsStore.getInstance(imageCacheManager2.context).remove2("randomskins");
                        }
                        (imageCacheManager2.randomSkinPaths).remove(str2);
                        // The current skin is recomputed from the reduced random set and then
                        // applied straight away.
                        imageCacheManager2.updateCurrentSkin();
                        Log.i("SkinManager", "forceRemoveSkin mCurrentSkinPath = " + (imageCacheManager2.currentSkinPath) + " updateCurrentSkin. .   mRandomSkinPaths = " + (imageCacheManager2.randomSkinPaths));
                        imageCacheManager2.applySkin((imageCacheManager2.currentSkinPath));
                    }
                }
                SkinActivity2.refreshSkinList();
                SkinActivity2.dialog.dismiss();
        }
    }
}

package app.skin;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.assist.FileSaveUtils;
import app.prefs.ImageCacheManager;

/**
 * The DIY skin list's panel: a tap on a skin makes it the skin in use, and a tap on the add entry
 * (null path) picks an image; the host activity's request code 2 result then opens the name
 * dialog for the new skin. A long press opens a skin's name dialog (see LongClickHandler).
 */
public final class SkinView {
    public final SkinActivity2 fragment;

    public SkinView(SkinActivity2 fragment) {
        this.fragment = fragment;
    }

    public void selectSkin(String path) {
        if (path == null) {
            setSkin(null);
            return;
        }
        if (ImageCacheManager.getInstance().select(path)) {
            fragment.refreshSkinList();
        }
    }

    /** A null path starts the image pick for a new skin; a path is handled like a tap on it. */
    public void setSkin(String path) {
        if (path != null) {
            selectSkin(path);
            return;
        }
        FragmentActivity activity = fragment.activity;
        if (activity == null) return;
        activity.startActivityForResult(FileSaveUtils.createGalleryIntent(), 2);
    }
}

package app.clicks;

import android.content.Context;

/* Out of the build: Glide RequestManager internals that R8 merged in (mode 1 below).
import com.bumptech.glide.manager.o_2;
import com.bumptech.glide.manager.q_2;
*/
import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.aito.TriggerMode;
import app.assist.ActionUtils;
import app.select.OnItemLongClickListener;

/**
 * One class with roles fixed by the constructor's mode: disk-cache edits (2 and 3), a trigger-mode
 * picker for AitoAdapter (4) and plain holders (0, 1, 5, 6); each field means something different
 * per mode
 */
public final class CacheEditor implements OnItemLongClickListener {

    public final int mode;

    public final Object bean;

    public Object holder;

    public Object target;

    public boolean committed;

    /**
     * mode 0 only stores its values; committed carries localeZh
     */
    public CacheEditor(String strKey, String strValue, String strCacheList, boolean localeZh) {
        this.mode = 0;
        this.bean = strKey;
        this.holder = strValue;
        this.target = strCacheList;
        this.committed = localeZh;
    }

/* Out of the build: disk LRU cache editor internals (k8, e7) that R8 merged in; nothing in the app creates kind 3 or 2.
    public CacheEditor(k8.f_2 target, k8.d_2 entry) {
        mode = 3;
        this.target = target;
        this.bean = entry;
        // holder is a boolean array of target.g entries, or null when entry.d is true;
        // newOutputStream writes index 0 only in the non-null case
        this.holder = entry.d ? null : new boolean[target.g];
    }

    public CacheEditor(e7.d_2 target, e7.c_2 entry) {
        mode = 2;
        this.target = target;
        this.bean = entry;
        // holder exists exactly when entry.e is false, matching the guard in getFile
        this.holder = entry.e ? null : new boolean[target.g];
    }
*/

/* Out of the build: Glide request-manager internals that R8 merged in; nothing in the app creates kind 1.
    public CacheEditor(b8.h holder, o_2 lifecycle) {
        mode = 1;
        this.target = new q_2(this, 0);
        this.holder = holder;
        this.bean = lifecycle;
    }
*/

    public CacheEditor() {
        mode = 6;
        this.bean = new Object();
        this.holder = new ArrayList<>();
        this.target = new ArrayList<>();
        this.committed = true;
    }

/* Out of the build: built on a Compose internal type (k0.a_2); nothing in the app creates kind 5.
    public CacheEditor(Context context, String strCache, k0.a_2 json, boolean localeZh) {
        mode = 5;
        this.holder = context;
        this.bean = strCache;
        this.target = json;
        this.committed = localeZh;
    }
*/

    public CacheEditor(app.aito.AitoAdapter adapter, AitoBean aitoBean, app.dialog2.BlurDialog dialog, boolean isTriggerEdit) {
        mode = 4;
        this.target = adapter;
        this.bean = aitoBean;
        this.holder = dialog;
        this.committed = isTriggerEdit;
    }

    /**
     * only modes 2 and 3 may call this; every other mode is cast to k8.f_2 and throws
     */
/* Out of the build: disk LRU cache editor internals (k8, e7) that R8 merged in; only kinds 2 and 3, which nothing creates, can run them.
    public void commit() throws IOException {
        switch (mode) {
            case 2:
                e7.d_2.a((e7.d_2) this.target, this, false);
                break;
            default:
                k8.f_2.a((k8.f_2) this.target, this, false);
                break;
        }
    }

    public File getFile() {
        File file;
        // the check and the flag write run under the cache object's lock so they cannot interleave
        // with other code locking it
        synchronized ((e7.d_2) this.target) {
            // only the editor recorded on the entry may write; any other editor gets
            // IllegalStateException
            if (((e7.c_2) this.bean).f != this) {
                throw new IllegalStateException();
            } else {
                if (!((e7.c_2) this.bean).e) {
                    ((boolean[]) this.holder)[0] = true;
                }
                // only the first file is handed out, the same index whose flag was set
                file = ((e7.c_2) this.bean).d[0];
                ((e7.d_2) this.target).a.mkdirs();
            }
        }

        return file;
    }

    public OutputStream newOutputStream() {
        // same ownership rule as getFile, under the k8.f_2 lock
        synchronized ((k8.f_2) this.target) {
            if (((k8.d_2) this.bean).e != this) {
                throw new IllegalStateException();
            } else {
                if (!((k8.d_2) this.bean).d) {
                    ((boolean[]) this.holder)[0] = true;
                }
                File file = ((k8.d_2) this.bean).c(0);

                FileOutputStream temporaryStream;
                try {
                    temporaryStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    // the cache directory may have been removed; recreate it and retry once
                    ((k8.f_2) this.target).a.mkdirs();

                    try {
                        temporaryStream = new FileOutputStream(file);
                    } catch (FileNotFoundException retryError) {
                        // after a second failure the caller gets k8.f_2.p instead of an exception
                        return k8.f_2.p;
                    }
                }

                return new k8.c_2(this, temporaryStream);
            }
        }
    }
*/

    /**
     * Mode 4 picker click: the clicked AitoBean supplies the new trigger mode for this.bean
     */
    @Override
    public void onItemClick(Object dialog) {
        AitoBean UBBean = (AitoBean) dialog;
        TriggerMode clickMode = UBBean.getmTriggerMode();
        TriggerMode currentMode = ((AitoBean) this.bean).getmTriggerMode();

        // picking the mode the bean already has is refused once the bean is in the stored trigger
        // list
        if (currentMode == clickMode
                && app.prefs2.SettingsStore.getInstance(((app.aito.AitoAdapter) this.target).context)
                .isInAitoTriggerList((AitoBean) this.bean)) {
            ActionUtils.showToast(((app.aito.AitoAdapter) this.target).context,
                    ((app.aito.AitoAdapter) this.target).context.getString(R.string.same_aito_fail));
            return;
        }

        // checkConflict returning false stops here with the bean unchanged
        if (!app.aito.AitoAdapter.checkConflict((app.aito.AitoAdapter) this.target, ((AitoBean) this.bean).JSONID,
                clickMode, ((AitoBean) this.bean).getmTriggerAppPackage())) {
            return;
        }

        ((AitoBean) this.bean).setmTriggerMode(clickMode);
        ((AitoBean) this.bean).setmTriggerModeName(UBBean.getmTriggerModeName());
        ((app.dialog2.BlurDialog) this.holder).dismiss();

        // the dialog is dismissed first; committed then picks between saving at once and opening
        // the function picker
        if (this.committed)
            app.aito.AitoAdapter.saveBean((app.aito.AitoAdapter) this.target, (AitoBean) this.bean);
        else
            ((app.aito.AitoAdapter) this.target).showFuncSelect((AitoBean) this.bean, false);
    }

    @Override
    public boolean onItemLongClick(Object o) {
        AitoBean UBBean = (AitoBean) o;

        return false;
    }
}

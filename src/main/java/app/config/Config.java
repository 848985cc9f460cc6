package app.config;

import android.app.Dialog;

import app.aito.AitoAdapter;

import com.talsarex.data.bean.StringPair;
import com.talsarex.features.aito.ui.AitoBean;

/**
 * Takes the app picked in the Aito "add trigger" dialog (kind 24): the trigger is bound to that
 * app's package, saved and the dialog closed, unless it clashes with another trigger on the app.
 * popup and cache are what the dismiss and release tasks read when a Config holds them.
 */
public final class Config {
    public final AitoAdapter adapter;
    public final AitoBean bean;
    public final Dialog dialog;
    public final int kind;
    /** Whether the trigger picker was the last step (the bean is saved either way here). */
    public final boolean last;

    /** A PopupHelper shown for this config, dismissed by its task. */
    public Object popup;
    /** GlResource values released together by their task. */
    public Object cache;

    public Config(AitoAdapter adapter, AitoBean bean, Dialog dialog, int kind, boolean last) {
        this.adapter = adapter;
        this.bean = bean;
        this.dialog = dialog;
        this.kind = kind;
        this.last = last;
    }

    /** item is a StringPair of package name (data) and app label (name). */
    public void onItemClick(Object item) {
        if (kind != 24 || !(item instanceof StringPair)) {
            return;
        }
        StringPair pair = (StringPair) item;
        String pkg = pair.getmData();
        if (!AitoAdapter.checkConflict(adapter, bean.JSONID, bean.getmTriggerMode(), pkg)) {
            return;
        }
        bean.setmTriggerAppPackage(pkg);
        bean.setmTriggerAppName(pair.getmName());
        if (dialog != null) {
            dialog.dismiss();
        }
        AitoAdapter.saveBean(adapter, bean);
    }
}

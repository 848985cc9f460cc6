/*
 * Builds the list of configured app shortcuts for one shortcut type from stored settings. The type
 * picks a starting slot and a slot count through FuncHelper. Each slot with a stored class name
 * becomes a ConfigEntry with a label and icon. The inherited payload must be a Context, and the
 * list is cached in a field that each call rebuilds.
 */
package app.shortcut;

import app.messaging.MessageWrapper;
import app.shape.FuncHelper;
import app.prefs2.SettingsStore;
import app.assist.PanelUtils;

import android.content.Context;
import android.util.Log;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ConfigEntry;

import app.keys.KeyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class NormalShortcutSubject extends MessageWrapper {


    /**
     * Reused across calls. getShortcuts clears it, so a list returned earlier changes when
     * getShortcuts is called again.
     */
    public ArrayList<ConfigEntry> shortcuts;

    public final int shortcutType;

    public NormalShortcutSubject(int shortcutType) {
        // Passes 3 to MessageWrapper, fixing that code for every subclass.
        super(3);
        this.shortcutType = shortcutType;
    }

    public final List getShortcuts() {
        if (this.shortcuts == null) {
            this.shortcuts = new ArrayList<>();
        } else {
            shortcuts.clear();
        }
        Context context = (Context) this.payload;
        // Scans slots from start up to start + maxCount − 1. For example, start 10 and maxCount 3
        // read slots 10, 11 and 12.
        int maxCount = FuncHelper.getPlainInstance().getMaxShortcutCount(context, this.shortcutType);
        int start = FuncHelper.getPlainInstance().getShortcutLimit(this.shortcutType);
        for (int index = start; index < start + maxCount; ++index) {
            String className = SettingsStore.getInstance(context).getString("app" + Integer.toString(index), "");
            String packageName = SettingsStore.getInstance(context).getString("app" + Integer.toString(index) + "Pkg", "");
            ConfigEntry entry = null;
            // Slots with an empty stored class name produce no entry, so the result may have fewer
            // than maxCount items.
            if (className != null && className.length() != 0) {
                String menuKey = "menuapp" + Integer.toString(index);
                String label = SettingsStore.getInstance(context).getString("Re" + menuKey, "");
                // The label comes from "Remenuapp<index>" first, then "menuapp<index>", and
                // finally the func_name string followed by the slot index.
                if (label == null || label.length() == 0) {
                    label = SettingsStore.getInstance(context).getString(menuKey, context.getString(R.string.func_name) + index);
                }
                // The icon setting "appimg<index>" defaults to 0 and is passed with the class and
                // package to PanelUtils.loadItemIcon.
                Object icon = PanelUtils.loadItemIcon(SettingsStore.getInstance(context).getInt(0, "appimg" + Integer.toString(index)), context, className, packageName);
                entry = new ConfigEntry(label, icon, packageName, className);
            }
            if (entry != null) {
                this.shortcuts.add(entry);
            }
        }
        Log.i("NormalShortCutSubject", "  maxshortcuts = " + maxCount + " shortCutType = " + KeyUtils.getKeyName(this.shortcutType) + " shortCuts = " + this.shortcuts.size());
        return this.shortcuts;
    }
}

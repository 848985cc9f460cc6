/*
 * Flips one boolean setting, keys[index], in SettingsStore on each item click and then has the
 * host redraw the given icon.
 */
package app.home;

import android.widget.ImageView;

import viewholder.ItemCallback;
import app.prefs2.SettingsStore;

public final class SkinToggleListener implements ItemCallback {
    @Override
    public final void onItemClick(int view) {
        SettingsStore store = SettingsStore.getInstance(host.activity);
        String[] settings = keys;
        int idx = index;
        String key = settings[idx];
        
        SettingsStore store2 = SettingsStore.getInstance(host.activity);
        // A missing key reads as false, so the first click stores true.
        boolean value = !store2.getBoolean(keys[idx], false);
        
        // put takes the value first and the key second.
        store.put(value, key);
        host.updateFloatWindowIcon(icon, true);
    }

    public final String[] keys;

    public final int index;

    public final ImageView icon;

    public final HomeFragment host;

    public SkinToggleListener(HomeFragment homeFragment, String[] str, int any, ImageView view) {
        this.host = homeFragment;
        this.keys = str;
        this.index = any;
        this.icon = view;
    }

}

package app.camera;

import android.widget.ImageView;

import app.prefs2.SettingsStore;
import app.ui.settings.MenuSettingsPage;
import viewholder.ItemCallback;

/**
 * Stores the float-window mode picked in the mode dialog (row 0 is mode 1) under settingKey and
 * refreshes that window's icon on the menu settings page (mode 4 shows it as off).
 */
public final class ModeSelectListener implements ItemCallback {
    public final MenuSettingsPage page;
    public final String settingKey;
    public final ImageView anchor;

    public ModeSelectListener(MenuSettingsPage page, String settingKey, ImageView anchor) {
        this.page = page;
        this.settingKey = settingKey;
        this.anchor = anchor;
    }

    @Override
    public void onItemClick(int position) {
        SettingsStore.getInstance(page.context).put(position + 1, settingKey);
        if (anchor != null) {
            page.updateFloatIcon(settingKey, anchor, true);
        }
    }
}

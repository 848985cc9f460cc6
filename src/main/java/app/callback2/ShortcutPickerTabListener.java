/*
 * Forwards each tab selection to the shortcut picker's switchTab, passing the tab position and
 * false. Reselect and unselect events are ignored.
 */
package app.callback2;

import com.google.android.material.tabs.TabLayout;
import com.talsarex.ui.activity.IntentShortcutPickerActivity;

public final class ShortcutPickerTabListener implements TabLayout.OnTabSelectedListener {
    public final IntentShortcutPickerActivity activity;

    public ShortcutPickerTabListener(IntentShortcutPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        IntentShortcutPickerActivity activity = this.activity;
        // While ignoreTabSelect is set, selections are not forwarded, so tab changes made during
        // that time do not call switchTab.
        if (activity.ignoreTabSelect) {
            return;
        }
        activity.switchTab(tab.getPosition(), false);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}

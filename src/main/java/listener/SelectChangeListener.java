package listener;

import android.content.Context;

import com.talsarex.data.bean.PanelType;

import app.prefs2.SettingsStore;
import viewholder.ItemCallback;

// Selection callback of a panel item in a select dialog. Kind 6: the picked panel becomes the
// home panel ("home_panel_new"), then the follow-up step runs.
public final class SelectChangeListener implements ItemCallback {
    public final Context context;
    public final PanelType panelType;
    public final Runnable next;
    public final int kind;

    public SelectChangeListener(Context context, PanelType panelType, Runnable next, int kind) {
        this.context = context;
        this.panelType = panelType;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        if (kind == 6) {
            SettingsStore.getInstance(context).put(panelType.name(), "home_panel_new");
            if (next != null) {
                next.run();
            }
        }
    }
}

/*
 * Turns a click into one of five actions, picked by the action code given at construction.
 * `target` and `holder` are stored untyped, and each branch casts them to the types it expects. A
 * constructor and action code that do not match therefore throw ClassCastException on the click,
 * not when the listener is built. The Context constructor fits the casts of action 0, and the
 * adapter constructor fits the list-item branches. `position` is passed through as the selected
 * mode or item index.
 */
package app.assist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.BlurDialog;
import app.photoedit.StickerClickListener;
import app.photoedit.StickerImageViewHolder;
import app.photoedit.StickerTextAdapter;
import app.photoedit.StickerTextViewHolder;
import app.prefs2.SettingsStore;
import app.widget.WidgetPanelAdapter;
import app.ui2.WidgetAdapter;
import app.skin.SkinItem;
import app.randomswitch.OnRandomSwitchListener;
import app.skin.SkinView;

import com.talsarex.features.photoedit.PhotoEditActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 4 have their own cases, and any other value,
     * including a negative one, takes the default branch.
     */
    public final int action;
    public final Object target;
    public final Object  holder;
    public final int position;

    /**
     * For action 0 the callback must be a BlurDialog, because that branch casts it to one.
     */
    public ActionClickListener(Context context, int pos, KeyEvent.Callback callback, int act) {
        this.action = act;
        this.target = context;
        this.position = pos;
        this.holder = callback;
    }

    @Override
    public void onClick(View view) {
        final int pos = position;
        final Object data = holder;
        switch (action) {
            // The mode is clamped to 1–3 and saved under "start_mode" before the dialog is
            // handled. For example, position 7 saves mode 1 and then opens accessibility settings,
            // since only position 3 skips the settings screen.
            case 0: {
                Context ctx = (Context) target;
                // 获取选择的模式（1,2,3），确保输入在有效范围内
                int chosenMode = (pos >= 1 && pos <= 3) ? pos : 1;
                SettingsStore.getInstance(ctx)
                             .put(chosenMode, "start_mode");
                BlurDialog dlg = (BlurDialog) data;
                // Position 3 only dismisses the dialog. Every other position opens the system
                // accessibility settings first and then dismisses it.
                if (pos == 3) {
                    dlg.dismiss();
                } else {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    ActionUtils.startActivitySafely(ctx, intent);
                    dlg.dismiss();
                }
                break;
            }
            case 1: {
                PhotoEditActivity act = (PhotoEditActivity) target;
                // Position 2 leaves the clicked label's color as it is. Every other position
                // recolors the clicked label, and the position always becomes the canvas mosaic
                // way.
                if (pos != 2) {
                    TextView label = (TextView) data;
                    label.setTextColor(Color.parseColor("#0078FF"));
                }
                act.canvas.setMosaicWay(pos);
                // Resets one sibling label in mosaicWayLayout to white, with its child index
                // mapped from the position (4→3, 3→4, 1→0, 0→1). Position 2 and any other value
                // reset no sibling.
                switch (pos) {
                    case 4:
                        ((TextView) act.mosaicWayLayout.getChildAt(3)).setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 3:
                        ((TextView) act.mosaicWayLayout.getChildAt(4)).setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 1:
                        ((TextView) act.mosaicWayLayout.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 0:
                        ((TextView) act.mosaicWayLayout.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                }
                break;
            }
            // Only the position reaches the panel, which must implement StickerClickListener. The
            // holder cast still requires a StickerImageViewHolder.
            case 2: {
                WidgetPanelAdapter adapter = (WidgetPanelAdapter) target;
                StickerClickListener mainAct = (StickerClickListener) adapter.panel;
                StickerImageViewHolder holder = (StickerImageViewHolder) data;
                View itemView = holder.itemView;
                mainAct.onItemClick(pos);
                break;
            }
            case 3: {
                StickerTextAdapter adapter = (StickerTextAdapter) target;
                StickerTextViewHolder holder = (StickerTextViewHolder) data;
                // The tag and the cleared highlightFirst flag are set before the listener is
                // notified, so both are in place when onItemClick runs.
                holder.textView.setTag("ff");
                ((StickerTextAdapter) adapter).highlightFirst = false;
                adapter.listener.onItemClick(pos);
                break;
            }
            case 4: {
                // A null panel skips skin selection but still runs the log line, which reads
                // adapter.items, so items must be non-null.
                WidgetPanelAdapter adapter = (WidgetPanelAdapter) target;
                SkinView panel = (SkinView) adapter.panel;
                if (panel != null) {
                    SkinItem holder = (SkinItem) data;
                    panel.selectSkin(holder.path);
                }
                Log.i("SkinActivity", "DiySkinAdapter onItemClick position = " + pos + "mSkins.size() = " + adapter.items.size());
                break;
            }
            // adapter.context must be null or an OnRandomSwitchListener. A null context skips the
            // callback without error.
            default: {
                WidgetAdapter adapter = (WidgetAdapter) target;
                OnRandomSwitchListener listener = (OnRandomSwitchListener) adapter.context;
                if (listener != null) listener.onItemClick(pos, (ImageView) data);
                break;
            }
        }
    }

    /**
     * Used by the list-item branches: the adapter becomes `target` and the view holder (or data
     * item) becomes `holder`.
     */
    public ActionClickListener(RecyclerView.Adapter<?> adapter, Object viewHolder, int pos, int act) {
        this.action = act;
        this.target = adapter;
        this.holder = viewHolder;
        this.position = pos;
    }
}

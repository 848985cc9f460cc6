/*
 * TextWatcher shared by two screens, with mode deciding what the target is. Mode 0 casts the
 * target to the intent shortcut picker and refilters its list on every text change. Any other mode
 * casts it to a RemotePanelLayout and, after each edit, sends the current text for the panel's
 * card to its snapshot executor. The target is cast only when used, so a mode that does not match
 * the target throws ClassCastException.
 */
package app.callback2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import app.remote.panel.RemotePanelLayout;
import com.talsarex.ui.activity.IntentShortcutPickerActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback target, int action) {
        this.mode = action;
        this.target = target;
    }

    private void handleEditable(Editable editable) {}

    private void onBeforeChanged(CharSequence charSequence, int i, int i2, int i3) {}

    private void onChangedText(CharSequence charSequence, int i, int i2, int i3) {}

    private void onTextUpdate(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                break;
            default:
                RemotePanelLayout remotePanelLayout = (RemotePanelLayout) target;
                // Edits are dropped while the panel is stale or when its card id is negative.
                if (!remotePanelLayout.getPanelStale()) {
                    int i2 = remotePanelLayout.getCardId();
                    if (i2 >= 0) {
                        String str;
                        if (editable == null) {
                            str = null;
                        } else {
                            str = editable.toString();
                        }
                        // A null editable becomes an empty string, so the task always receives
                        // non-null text.
                        if (str == null) {
                            str = "";
                        }
                        // The card id is read before the task is queued, so the update stays tied
                        // to that card even if the panel changes later.
                        remotePanelLayout.getSnapshotExecutor().execute(new androidx.activity.UiTaskRunnable(remotePanelLayout, i2, str, 16));
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                String text;
                // Null text is passed on as an empty string.
                if (charSequence == null) {
                    text = "";
                } else {
                    text = charSequence.toString();
                }
                ((IntentShortcutPickerActivity) target).filterTargets(text);
                break;
            default:
                break;
        }
    }
}

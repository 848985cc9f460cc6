package app.ui.settings;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final FloatSettingsPage owner;

    public DialogButtonListener(FloatSettingsPage owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Kind 0 comes from the set button. Any other kind comes from the cancel button, which
        // only dismisses the owner's mode dialog.
        switch (kind) {
            case 0:
                com.bumptech.glide.c_2.p(owner.context);
                return;
            default:
                owner.modeDialog.dismiss();
                return;
        }
    }


}

/*
 * Relays a click to one of six static AiTalkLayout handlers, picked by the int fixed at
 * construction; each handler gets the stored layout and the clicked view, so one class serves
 * several buttons.
 */
package com.talsarex.features.aitalk;

import android.view.View;

public final class AiTalkClickListener implements View.OnClickListener {
    public final int position;

    public final AiTalkLayout layout;

    public AiTalkClickListener(AiTalkLayout aiTalkLayout, int n) {
        this.position = n;
        this.layout = aiTalkLayout;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 leaves the switch and reaches onNotifyUnlockClick below; 1 to 4 have their
        // own cases, and any other value, such as 5 or -1, goes to onSendButtonClick.
        switch (this.position) {
            default: {
                AiTalkLayout.onSendButtonClick(this.layout, view);
                return;
            }
            case 4: {
                AiTalkLayout.onNotifyLimitClick(this.layout, view);
                return;
            }
            case 3: {
                AiTalkLayout.onNotifyTryClick(this.layout, view);
                return;
            }
            case 2: {
                AiTalkLayout.onUnlockNormalClick(this.layout, view);
                return;
            }
            case 1: {
                AiTalkLayout.onTryUnlockClick(this.layout, view);
                return;
            }
            case 0:
                break;
        }
        AiTalkLayout.onNotifyUnlockClick(this.layout, view);
    }
}

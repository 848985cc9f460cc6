/*
 * Runnable that passes its stored value to one of two ControlPanelLayout finish methods on the
 * held panel.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

public final class PanelDelayTask implements Runnable {
    public final int kind;
    public final ControlPanelLayout panel;
    public final int value;

    /**
     * Arguments arrive with kind last, after value.
     */
    public PanelDelayTask(ControlPanelLayout controlPanelLayout, int value, int kind) {
        this.kind = kind;
        this.panel = controlPanelLayout;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 finishes the search button transition; any other kind finishes the search
        // transition.
        switch (kind) {
            case 0:
                ControlPanelLayout.finishSearchButtonTransitionAt(this.panel, this.value);
                return;
            default:
                ControlPanelLayout.finishSearchTransitionAt(this.panel, this.value);
                return;
        }
    }
}

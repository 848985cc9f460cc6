/*
 * Runnable that, when run, calls one of six static ControlPanelLayout methods on the held panel,
 * chosen by the action code given at construction.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

public final class ControlPanelTask implements Runnable {
    public final int action;
    public final ControlPanelLayout panel;

    public ControlPanelTask(ControlPanelLayout controlPanelLayout, int action) {
        this.action = action;
        this.panel = controlPanelLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 4 each map to a fixed method. Any other value, 5 or anything else, falls to
        // refreshSearchTabButtons, so an unexpected code still runs a method rather than nothing.
        switch (action) {
            case 0:
                ControlPanelLayout.syncAttachedPageSelectionNow(this.panel);
                return;
            case 1:
                ControlPanelLayout.showBlurRegionForRemotePanel(this.panel);
                return;
            case 2:
                ControlPanelLayout.syncSearchTabStatesFor(this.panel);
                return;
            case 3:
                ControlPanelLayout.onInitialPagerReady(this.panel);
                return;
            case 4:
                ControlPanelLayout.refreshTabSelection(this.panel);
                return;
            default:
                ControlPanelLayout.refreshSearchTabButtons(this.panel);
                return;
        }
    }
}

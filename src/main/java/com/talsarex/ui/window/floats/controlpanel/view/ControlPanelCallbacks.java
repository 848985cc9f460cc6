/*
 * Lets one ControlPanelLayout serve both as the TabLayoutMediator tab configuration strategy and
 * as the panel adapter's bound-panel listener. Each callback is forwarded, with its arguments, to
 * a static ControlPanelLayout method together with the held layout.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

import app.panel.BindablePanel;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talsarex.ui.window.floats.controlpanel.view.adapter.ControlPanelAdapter;

public final class ControlPanelCallbacks implements TabLayoutMediator.TabConfigurationStrategy, ControlPanelAdapter.OnPanelBoundListener {
    public final ControlPanelLayout layout;

    public ControlPanelCallbacks(ControlPanelLayout controlPanelLayout) {
        this.layout = controlPanelLayout;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The layout builds the custom tab view for each position the mediator asks for.
        ControlPanelLayout.applyTabCustomView(this.layout, tab, position);
    }

    @Override // com.talsarex.ui.window.floats.controlpanel.view.adapter.ControlPanelAdapter.OnPanelBoundListener
    public final void onPanelBound(int position, BindablePanel bindablePanel) {
        ControlPanelLayout.notifyPanelBound(this.layout, position, bindablePanel);
    }
}

package com.talsarex.ui.window.floats.controlpanel.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;

import app.device.DeviceUtils;
import app.handler.AppPanelLayout;

/**
 * target must match kind: 0 is a ControlPanelLayout, 1 an AppPanelLayout, and any other value a
 * PreviewView. A mismatch throws ClassCastException on the first layout pass.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final ViewGroup target;

    public LayoutChangeHandler(ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.target = viewGroup;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup viewGroup = this.target;
        switch (kind) {
            case 0:
                ControlPanelLayout.onPanelLayoutChange((ControlPanelLayout) viewGroup, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 1:
                AppPanelLayout appPanelLayout = (AppPanelLayout) viewGroup;
                // Only a change in width or height triggers a refresh. A move at the same size is
                // ignored.
                if (bottom - top == oldBottom - oldTop && right - left == oldRight - oldLeft) {
                    return;
                }
                appPanelLayout.refreshLayout();
                return;
            default:
                PreviewView previewView = (PreviewView) viewGroup;
                int ignored = PreviewView.j;
                // Same size check as kind 1. Work is done only when width or height changed.
                if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
                    return;
                }
                previewView.a();
                DeviceUtils.refreshDisplay();
                previewView.getViewPort();
                return;
        }
    }
}

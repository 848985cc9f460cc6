package com.talsarex.ui.window.floats.controlpanel.view;

import android.view.View;
import android.view.ViewGroup;

/* Out of the build: the imports of the branches below that stay out.
import androidx.camera.view.PreviewView;

import app.device.DeviceUtils;
import app.handler.AppPanelLayout;
*/

/**
 * target must match kind: 0 is a ControlPanelLayout, 1 an AppPanelLayout, and any other value a
 * PreviewView. A mismatch throws ClassCastException on the first layout pass. Only kind 0 is in
 * the build (see below).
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
            /* Out of the build: kind 1 is the size listener of an AppPanelLayout that lays out its
             * content by size (its refreshLayout is lost; the built AppPanelLayout is the add page, one
             * label, and registers none), and the default branch is CameraX PreviewView internals
             * that R8 merged in (CameraX is not served). Nothing in the app creates either kind.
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
            */
        }
    }
}

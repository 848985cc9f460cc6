package app.dispatch;

import android.graphics.Path;

import app.webtool.WebToolBar;

import pagecurl.AnimationFrameListener;

/**
 * Small callback R8 merged from several places; kind says what target is. Kind 28: the web tool
 * bar, whose animation blur bar follows the outline of the curl animation. Other kinds only carry
 * their target (the T9 dialpad for its cut adapter).
 */
public final class EffectRenderer implements AnimationFrameListener {
    public final Object target;
    public final int kind;

    public EffectRenderer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPathUpdated(Path outline) {
        if (kind == 28) {
            WebToolBar toolBar = (WebToolBar) target;
            if (toolBar.blurView != null) {
                toolBar.blurView.setAnimationOutline(outline);
            }
        }
    }
}

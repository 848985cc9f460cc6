package app.dispatch;

import android.graphics.Path;

import app.handler.ExpandableSectionHolder;
import app.webtool.WebToolBar;

import com.ralderel.talsarex.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import pagecurl.AnimationFrameListener;

/**
 * Small callback R8 merged from several places; kind says what target is. Kind 28: the web tool
 * bar, whose animation blur bar follows the outline of the curl animation. Kind 27: a widget group
 * header, whose arrow shows whether the group is open. Other kinds only carry
 * their target (the T9 dialpad for its cut adapter).
 */
public final class EffectRenderer implements AnimationFrameListener, ExpandableLayout.OnExpansionUpdateListener {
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

    /** The arrow turns as the group starts to close (state 1, collapsing) or open (state 2, expanding). */
    @Override
    public void onExpansionUpdate(float expansionFraction, int state) {
        if (kind == 27) {
            ExpandableSectionHolder holder = (ExpandableSectionHolder) target;
            if (state == 2) {
                holder.getArrowIcon().setImageResource(R.mipmap.on);
            } else if (state == 1) {
                holder.getArrowIcon().setImageResource(R.mipmap.off);
            }
        }
    }
}

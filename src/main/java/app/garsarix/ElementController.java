/*
 * Holds the state of one draggable, resizable element: its layout, its rotate and resize handle
 * views, the touch points used while dragging, and a selected flag. showHandle makes a handle
 * visible and plays a spin-and-grow entrance on it. reset deselects the element, stops its
 * animations and hides both handles. getContentLayout looks up the inner content view once and
 * caches it.
 */
package app.garsarix;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.ElementRelativeLayout;
import com.talsarex.ui.window.aniteface.InOutImageButton;

public final class ElementController {
    /**
     * Identifies the element: touch handling compares it to tell whether the same element was
     * pressed again, and sends it as the "FuncIndex" extra.
     */
    public int slotIndex;
    public boolean selected;
    public Point lastPosition;
    /**
     * Last raw touch point; it is rewritten on every down and move, so each move delta covers one
     * event only.
     */
    public Point touchOrigin;
    /**
     * Point offset from the resize handle's margins by half of closeIconSize; it is refreshed on
     * each resize move.
     */
    public Point center;
    public RelativeLayout contentLayout;
    public ImageView resizeHandle;
    public ImageView rotateHandle;
    public InOutImageButton inOutButton;
    public OvershootInterpolator interpolator;

    public ElementRelativeLayout element;

    public ElementController() {
    }

    /**
     * Called on the previous first item when another element is pressed, so only one element shows
     * handles at a time.
     */
    public void reset() {
        selected = false;
        rotateHandle.clearAnimation();
        resizeHandle.clearAnimation();
        getContentLayout().clearAnimation();
        resizeHandle.setVisibility(View.GONE);
        rotateHandle.setVisibility(View.GONE);


    }

    public void showHandle(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Mode 1 is Animation.RELATIVE_TO_SELF, so 0.5 pivots the spin and the scale on the
        // handle's own centre. Over 500 ms the handle turns a full circle while growing from
        // nothing to full size.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setInterpolator(interpolator);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new ActionAnimationListener(0x0));
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500L);
        imageView.startAnimation(animationSet);

    }

    public RelativeLayout getContentLayout() {
        // Needs element to be set before the first call; after that the cached view is returned
        // without another lookup.
        if (contentLayout == null) {
            contentLayout = (RelativeLayout) element.findViewById(R.id.contentView);
        }
        return contentLayout;
    }
}

/*
 * Drives the crop view's show and hide animations. In mode 0 the editing canvas is hidden when the
 * animation starts. In any other mode the canvas is shown again and the crop view is torn down
 * when the animation ends.
 */
package app.photoedit;

import android.view.View;
import android.view.animation.Animation;

import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.features.photoedit.cropper.CropImageView;

public final class CropViewAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final PhotoEditActivity activity;
    public final CropImageView cropImageView;

    public CropViewAnimationListener(PhotoEditActivity activity, CropImageView cropImageView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.cropImageView = cropImageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                // Layer type 0 is View.LAYER_TYPE_NONE, which drops any layer kept for the
                // animation.
                this.cropImageView.setLayerType(0, null);
                return;
            default: {
                CropImageView cropImageView = this.cropImageView;
                cropImageView.setLayerType(0, null);
                // The drawable is cleared before the view is removed, so the detached crop view no
                // longer holds the image. The canvas becomes visible in the same step, which
                // avoids a frame with neither view.
                cropImageView.setImageDrawable(null);
                PhotoEditActivity activity = this.activity;
                activity.canvas.setVisibility(View.VISIBLE);
                activity.rootLayout.removeView(cropImageView);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                this.activity.canvas.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}

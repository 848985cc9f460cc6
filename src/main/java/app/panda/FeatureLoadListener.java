/*
 * Installs a loaded Lottie composition into the renderer's drawable and wires its runtime layers
 * to renderer state. Path callbacks and the value providers for the tongue and cheek ellipses read
 * renderer fields while drawing, so changes to those fields appear without a reload. The final
 * onChanged run lets the renderer's owner react once everything is wired.
 */
package app.panda;

import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;

import com.airbnb.lottie.model.KeyPath;

public final class FeatureLoadListener implements LottieListener {
  public final PandaFaceRenderer renderer;

  public FeatureLoadListener(PandaFaceRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public final void onResult(Object value) {
    LottieComposition composition = (LottieComposition) value;
    // Without geometry the composition is dropped, the renderer stays disabled and onChanged is
    // not run.
    if (renderer.geometry == null) {
      renderer.enabled = false;
      return;
    }
    LottieDrawable drawable = renderer.lottieDrawable;
    drawable.setComposition(composition);
    // Center the composition on a 512 x 512 box around the origin
    int canvas = Math.round(256.0F);
    drawable.setBounds(-canvas, -canvas, canvas, canvas);
    // Starts the composition at its first frame; nothing in this listener advances the progress.
    drawable.setProgress(0.0F);
    // The face fades through setAlpha: apply it per layer, so shapes overlapping in a layer fade
    // as one.
    drawable.setApplyingOpacityToLayersEnabled(true);
    // The detail layers are revealed only when showDetails is set; the callbacks below are
    // attached either way.
    if (renderer.showDetails) {
      renderer.revealLayer("runtime_mouth");
      renderer.revealLayer("runtime_philtrum");
      renderer.revealLayer("runtime_brows");
      renderer.revealLayer("runtime_teeth");
      renderer.revealLayer("runtime_tongue");
    }
    renderer.addPathCallback("runtime_mouth_path", renderer.headPath);
    renderer.addPathCallback("runtime_brow_left_path", renderer.leftBrowPath);
    renderer.addPathCallback("runtime_brow_right_path", renderer.rightBrowPath);
    renderer.addPathCallback("runtime_philtrum_path", renderer.mouthLinePath);
    renderer.addPathCallback("runtime_teeth_path", renderer.mouthPath);
    // The index given to each FeatureValueProvider picks which renderer field it returns; its
    // switch holds the mapping.
    drawable.addValueCallback(
        new KeyPath("**", "runtime_tongue_ellipse"),
        LottieProperty.POSITION,
        new FeatureValueProvider(renderer, 0));
    drawable.addValueCallback(
        new KeyPath("**", "runtime_tongue_ellipse"),
        LottieProperty.ELLIPSE_SIZE,
        new FeatureValueProvider(renderer, 1));
    drawable.addValueCallback(
        new KeyPath("**", "runtime_cheek_left_ellipse"),
        LottieProperty.ELLIPSE_SIZE,
        new FeatureValueProvider(renderer, 2));
    drawable.addValueCallback(
        new KeyPath("**", "runtime_cheek_right_ellipse"),
        LottieProperty.ELLIPSE_SIZE,
        new FeatureValueProvider(renderer, 3));
    // enabled becomes true only after every callback above is attached.
    renderer.enabled = true;
    Log.i("PandaFeatureLottie", "Loaded runtime feature composition");
    renderer.onChanged.run();
  }
}

/*
 * Handles a failed Lottie load: the result is cast to Throwable, the renderer's features are
 * switched off, the error is logged with the variant text, and then the given Runnable runs.
 */
package app.panda;

import android.util.Log;

import com.airbnb.lottie.LottieListener;

public final class FeatureLoadFailureListener implements LottieListener {
  public final PandaFaceRenderer renderer;

  public final String variant;

  public final Runnable feature;

  public FeatureLoadFailureListener(PandaFaceRenderer renderer, String variant, Runnable feature) {
    this.renderer = renderer;
    this.variant = variant;
    this.feature = feature;
  }

  @Override
  public final void onResult(Object value) {
    Throwable e = (Throwable) value;
    renderer.enabled = false;
    Log.e("PandaFeatureLottie", "Failed to load " + variant, e);
    feature.run();
  }
}

/*
 * Gives Lottie a renderer value on each frame, chosen by the index fixed at construction.
 */
package app.panda;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

public final class FeatureValueProvider extends LottieValueCallback<Object> {
  public final int variant;

  public final PandaFaceRenderer renderer;

  public FeatureValueProvider(PandaFaceRenderer renderer, int variant) {
    this.variant = variant;
    this.renderer = renderer;
  }

  @Override
  public final Object getValue(LottieFrameInfo<Object> frameInfo) {
    // Index 0 returns centerPoint, 1 returns cheekSize, and 2 or any other index returns
    // offsetPoint.
    return switch (variant) {
      case 0 -> renderer.centerPoint;
      case 1 -> renderer.cheekSize;
      case 2 -> renderer.offsetPoint;
      default -> renderer.offsetPoint;
    };
  }
}

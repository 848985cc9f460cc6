package app.panda;

import animation.keyframe.ValueSupplier;

public final class FeatureValueProvider implements ValueSupplier {
  public final int variant;

  public final PandaFaceRenderer renderer;

  public FeatureValueProvider(PandaFaceRenderer renderer, int variant) {
    this.variant = variant;
    this.renderer = renderer;
  }

  @Override
  public final Object getValue() {
    // Renderer fields are read on every call rather than cached. Variants 2 and above all return
    // offsetPoint.
    return switch (variant) {
      case 0 -> renderer.centerPoint;
      case 1 -> renderer.cheekSize;
      case 2 -> renderer.offsetPoint;
      default -> renderer.offsetPoint;
    };
  }
}

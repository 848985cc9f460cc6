package app.components

/**
 * Decay of a fling: the calculator (androidx.dynamicanimation.animation.FlingCalculator) that gives the
 * fling's distance and duration for a start velocity.
 */
class FlingDecaySpec(@JvmField val flingCalculator: Any)

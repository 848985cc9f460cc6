package app.components

/**
 * Decay of a fling: the calculator (androidx.dynamicanimation.animation.d_2) that gives the
 * fling's distance and duration for a start velocity.
 */
class FlingDecaySpec(@JvmField val flingCalculator: Any)

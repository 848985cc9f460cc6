package app.panda;

/**
 * One target expression of the face simulation (BodySimulator.applyShape): the per-eye values
 * (openness as weight and lift, angle, width as spread, twist), the mouth (open as torsoLean,
 * curve as torsoSway, width and height as hipSwing and hipSway), the head tilt and turn, and the
 * values the simulation smooths its face fields towards.
 */
public final class PoseParams {
    public float weightL;
    public float weightR;
    public float angleL;
    public float angleR;
    public float spreadL;
    public float spreadR;
    public float liftL;
    public float liftR;
    public float twistL;
    public float twistR;
    public float torsoLean;
    public float torsoSway;
    public float headTilt;
    public float neckAngle;
    public float hipSwing;
    public float hipSway;
    public float tiltX;
    public float tiltY;
    public float tiltZ;
    public float shoulderX;
    public float shoulderY;
    public float hipX;
    public float hipY;
    public float armBase;
    public float sideSwing;
    public float forwardSwing;
    public float trailGlow;
    public float kneeBend;
    public float ankleBend;
    public float chestLean;
    public float bounceGlow;
    public float edgeBase;
    public float edgeScale;
    public float pullX;
    public float pullY;
    public float footLift;
    public float stride;
    public float sideGlow;
    public float sideGlowAlt;
    public float armSpread;
    public float armTwist;
    public float wristBend;
    public float legSpread;
    public int effectKind;
    public int shapeIndex;

    /**
     * Sets the values applyShape does not reset: eye openness per side (which is also each eye's
     * height), mouth open and curve, head tilt and turn, mouth width and height, and the brow
     * shape row. Eyes start level and at full width.
     */
    public final void setBase(float weightL, float weightR, float mouthOpen, float mouthCurve, float headTilt,
                              float neckAngle, float mouthWidth, float mouthHeight, int shapeIndex) {
        this.weightL = weightL;
        this.weightR = weightR;
        this.liftL = weightL;
        this.liftR = weightR;
        this.angleL = 0.0F;
        this.angleR = 0.0F;
        this.spreadL = 1.0F;
        this.spreadR = 1.0F;
        this.torsoLean = mouthOpen;
        this.torsoSway = mouthCurve;
        this.headTilt = headTilt;
        this.neckAngle = neckAngle;
        this.hipSwing = mouthWidth;
        this.hipSway = mouthHeight;
        this.shapeIndex = shapeIndex;
    }

    /** from at t = 0, to at t = 1. */
    public static float mix(float from, float to, float t) {
        return from + (to - from) * t;
    }
}

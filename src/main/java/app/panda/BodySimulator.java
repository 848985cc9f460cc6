/*
 * Turns input events and feature snapshots into a smoothed, per-frame pose for a two-sided figure,
 * with all state held in public mutable fields. applyInputEvent and applyFeatureSnapshot write
 * target movement, forces, swipe direction, contact and flags, and steer the ModeSelector in
 * gaitState. advance(dt, now) then integrates everything in a fixed order: it runs the force and
 * offset springs and the vertical bounce spring, picks a mode, and fills the static blendPose
 * through applyShape, either directly or by blending two LEVEL_CODES shapes. It then calls
 * updateLegs, which reads that pose, smooths every output toward the pose, runs constrainLegs and
 * computes overallLevel. The three static PoseParams are shared by every instance, and the getters
 * read whatever the last advance left behind.
 */
package app.panda;

import androidx.constraintlayout.widget.BallStateChange;
import enumutil.StringUtils;
import mathutil.ClampUtils;
import app.util.KeyUtils;

/**
 * Holds the whole simulation in public fields that callers read after advance. SHAPE_TABLE has
 * eight rows and applyShape clamps its index to 0..7; rows 0 and 7 hold the same values.
 */
public final class BodySimulator {
    // Arm spread, arm twist, wrist bend and leg spread for each shape index.
    public static final float[][] SHAPE_TABLE = {{0.01F, 0.0F, 0.0F, 0.024F}, {0.022F, 0.0F, -0.02F, 0.038F},
            {0.03F, 0.02F, -0.12F, 0.038F}, {0.028F, -0.04F, -0.1F, 0.038F}, {0.018F, -0.1F, -0.02F, 0.038F},
            {0.008F, 0.08F, -0.06F, 0.046F}, {0.032F, 0.0F, -0.06F, 0.026F}, {0.01F, 0.0F, 0.0F, 0.024F}};
    /**
     * Static, so every instance writes the same scratch pose during advance; updateLegs reads the
     * pose filled earlier in that same advance.
     */
    public static final PoseParams blendPose = new PoseParams();
    /**
     * Scratch endpoints for blending between two level shapes; their values only matter within the
     * advance call that fills them.
     */
    public static final PoseParams blendFrom = new PoseParams();
    public static final PoseParams blendTo = new PoseParams();
    /**
     * Degrees; turns toward the direction opposite the current offset, moving a fraction 1 -
     * exp(-12·dt) of the way per frame.
     */
    public float heading;
    /**
     * Degrees; tracks the movement axis while following and is what getHeadingDegrees returns when
     * there is no bounce or lift.
     */
    public float restHeading;
    /**
     * Raised with Math.max by impulses (and to at least 0.18 by state 3), then lowered by 1.6 per
     * second, so an impact of 1.0 fades in 0.625 s.
     */
    public float impact;
    public long lastUpdateTime;
    /**
     * Zero means no impulse yet; force decay starts only once more than 48 ms have passed since
     * this time.
     */
    public long lastImpulseTime;
    /**
     * Set to 1 by idle pulses and lowered by 9 per second, so one pulse lasts about 0.11 s; it
     * adds straight into each side's arm reach target.
     */
    public float pulse;
    /**
     * True only after state 2; while set, spring force above 120 pushes the offset.
     */
    public boolean pressing;
    /**
     * Zero means no pulse is scheduled; advance sets it to 900 ms ahead when idling starts and
     * clears it when idling ends.
     */
    public long nextPulseAt;
    /**
     * Enables heading tracking in advance once smoothed movement exceeds 8.
     */
    public boolean following;
    public float wobbleX;
    public float wobbleY;
    /**
     * Recomputed from scratch every advance and stays 0 unless following with movement above 8.
     */
    public float lean;
    public float smoothLean;
    /**
     * Smoothed toward the edge or movement proximity at rate 30; it picks which two level shapes
     * advance blends between.
     */
    public float stillness;
    /**
     * Must be positive, together with viewHeight, before a touch point can feed the edge
     * proximity.
     */
    public float viewWidth;
    /**
     * Kept paired with cosHeading as the unit vector of restHeading; the start values (cos 1, sin
     * 0) mean 0 degrees.
     */
    public float sinHeading;
    public float viewHeight;
    /**
     * Previous frame's target offset acceleration, passed to KeyUtils.interpolate with the new
     * one.
     */
    public float lastTargetX;
    /**
     * Distance from a view edge that counts as zero proximity.
     */
    public float marginMin;
    public float lastTargetY;
    /**
     * Offset position, kept inside a circle of radius 0.075 by advance.
     */
    public float offsetX;
    public float offsetY;
    public float edgeBase;
    /**
     * Offset velocity; clampVelocity keeps its length at or below 0.9.
     */
    public float offsetVelX;
    public float edgeScale;
    public float offsetVelY;
    /**
     * Envelope for effect kind 5, or the timed override flash while the resolved mode is 9.
     */
    public float effectFlash;
    /**
     * Unit direction of the last offset longer than 1e-5; it keeps its old value while the offset
     * is near zero.
     */
    public float dirX;
    public float altEffectFlash;
    public float dirY;
    /**
     * Swipe direction copied from impulses and contact snapshots, not a speed magnitude.
     */
    public float speedX;
    public float speedY;
    public float trailGlow;
    /**
     * Integrated as a position by climbRate in advance and bounded to -0.18..1.
     */
    public float verticalSpeed;
    public float bounceGlow;
    /**
     * Velocity of the vertical spring; impulses add a kick to it.
     */
    public float climbRate;
    public boolean hasContact;
    public float contactStrength;
    /**
     * Set by impulses and contact; cleared in advance only once the vertical spring settles with
     * no contact.
     */
    public boolean bouncing;
    public float bounceTime;
    /**
     * Smoothed toward the bounce height or contact level; rises at rate 55 and falls at rate 18.
     */
    public float lift;
    /**
     * Steering spring in degrees, bounded to ±22, with its velocity zeroed whenever the bound is
     * hit.
     */
    public float steerSpring;
    public float steerVel;
    public float tiltX;
    public float tiltY;
    public float tiltZ;
    public float shoulderX;
    public float shoulderY;
    public float hipX;
    public float hipY;
    /**
     * Target movement from snapshots; it decays only while resting, after the 48 ms impulse
     * window.
     */
    public float targetMoveX;
    public float footLift;
    public float targetMoveY;
    /**
     * Target movement smoothed at rate 14; its length is the movement value used for heading, mode
     * and idle checks.
     */
    public float smoothX;
    public float headBob;
    public float smoothY;
    public float neckSpring;
    /**
     * Force target; snapshots and impulses set it, and after 48 ms it decays by exp(-10·dt) each
     * frame.
     */
    public float forceX;
    public float neckVel;
    public float forceY;
    public float chestLean;
    /**
     * Force smoothed at rate 30; impulses set it equal to forceX so it starts at full value.
     */
    public float springX;
    public float springY;
    public float armTwist;
    /**
     * The larger of smoothLean and offsetLevel.
     */
    public float motionLevel;
    public float wristBend;
    /**
     * Offset length over 0.075, times 0.82, so at most 0.82.
     */
    public float offsetLevel;
    /**
     * Largest of all activity measures computed at the end of advance, with a floor of 0.05 when
     * resting and still.
     */
    public float overallLevel;
    /**
     * Starts in mode 1; advance reads and rewrites its mode, hold and cycle fields every frame.
     */
    public final ModeSelector gaitState;
    public final MutableRect spine;
    /**
     * Two springs for the left and right sides; left and top act as the x and y offset from each
     * side's anchor at x ∓0.467, and right and bottom are read as a 2-D magnitude in the activity
     * level.
     */
    public final MutableRect[] legs;
    public final MutableRect[] legSprings;
    public final MutableRect head;
    /**
     * Degrees, bounded to ±34 with the velocity zeroed whenever the bound is hit.
     */
    public final float[] legAngle;
    public final float[] legAngleVel;
    /**
     * Per side, bounded to 0..0.98; it also sets the vertical radius of the legSprings fitting
     * ellipse.
     */
    public final float[] armReach;
    /**
     * Per side, starting at the rest value 1 that the activity level measures deviation from.
     */
    public final float[] footX;
    public final float[] footY;
    public final float[] footAngle;
    public final float[] footPull;
    /**
     * Per-side boost set by impulses and lowered by 2.6 per second.
     */
    public final float[] armLift;
    public final float[] armAngle;
    public final float[] armSwing;
    public float cosHeading;
    /**
     * Gait 1 gives impulses a gain of 1.46; gait 2 damps the vertical spring at 24 and allows the
     * slower slide settle.
     */
    public int gaitType;
    /**
     * Rest values 0.08 and 0.2 here are the references the activity level measures deviation from.
     */
    public float bodyPitch;
    public float bodyRoll;
    public float armScale;
    public float legScale;
    /**
     * Copy of the pose's effectKind from the last advance.
     */
    public int poseKind;
    public float stride;
    public float armSpread;
    public float legSpread;
    public float kneeBend;
    public float ankleBend;
    public boolean resting;
    /**
     * NaN means no touch point is known; it stays NaN until a snapshot gives both coordinates.
     */
    public float touchX;
    public float touchY;
    public float sideGlow;
    public float sideGlowAlt;

    /**
     * Starting values match the rest references used by the activity level in advance (foot, arm
     * and scale values 1, pitch 0.08, roll 0.2), so a fresh instance adds nothing from those
     * terms.
     */
    public BodySimulator() {
        ModeSelector selector = new ModeSelector();
        selector.mode = 1;
        gaitState = selector;
        spine = new MutableRect(0);
        legs = new MutableRect[]{new MutableRect(0), new MutableRect(0)};
        legSprings = new MutableRect[]{new MutableRect(0), new MutableRect(0)};
        head = new MutableRect(0);
        legAngle = new float[2];
        legAngleVel = new float[2];
        armReach = new float[2];
        footX = new float[]{1.0F, 1.0F};
        footY = new float[]{1.0F, 1.0F};
        footAngle = new float[2];
        footPull = new float[2];
        armLift = new float[2];
        armAngle = new float[]{1.0F, 1.0F};
        armSwing = new float[]{1.0F, 1.0F};
        cosHeading = 1.0F;
        gaitType = 1;
        bodyPitch = 0.08F;
        bodyRoll = 0.2F;
        armScale = 1.0F;
        legScale = 1.0F;
        poseKind = 0;
        stride = 1.0F;
        armSpread = 0.018F;
        legSpread = 0.026F;
        kneeBend = 1.0F;
        ankleBend = 1.0F;
        resting = true;
        touchX = Float.NaN;
        touchY = Float.NaN;
        sideGlow = 1.0F;
        sideGlowAlt = 1.0F;
    }

    /**
     * Resets every field it writes, so a reused PoseParams keeps nothing from its previous mode in
     * those fields. It then applies the per-mode values through setBase plus overrides, derives
     * effectKind and the pull offsets, and copies one SHAPE_TABLE row picked by shapeIndex.
     */
    public static void applyShape(int mode, PoseParams pose) {
        // Every shape except index 7 gets bounceGlow 1.
        float defaultGlow = 1.0F;
        pose.armBase = 1.0F;
        pose.sideSwing = 0.0F;
        pose.forwardSwing = 0.0F;
        pose.tiltX = 0.0F;
        pose.tiltY = 0.0F;
        pose.tiltZ = 0.0F;
        pose.shoulderX = 0.0F;
        pose.shoulderY = 0.0F;
        pose.hipX = 0.0F;
        pose.hipY = 0.0F;
        pose.twistL = 0.0F;
        pose.twistR = 0.0F;
        pose.kneeBend = 1.0F;
        pose.ankleBend = 1.0F;
        pose.shapeIndex = 0;
        pose.chestLean = 0.0F;
        pose.bounceGlow = 0.0F;
        pose.effectKind = 0;
        pose.edgeBase = 0.0F;
        pose.edgeScale = 0.0F;
        pose.pullX = 0.0F;
        pose.pullY = 0.0F;
        pose.footLift = 0.0F;
        pose.stride = 0.0F;
        pose.sideGlow = 0.0F;
        pose.sideGlowAlt = 1.0F;
        pose.trailGlow = 1.0F;
        // Cases 0 to 12 of StringUtils.ordinal(mode); any other value keeps the defaults above,
        // including shapeIndex 0.
        switch (StringUtils.ordinal(mode)) {
            case 0:
                pose.setBase(1.0F, 1.0F, 0.02F, 0.4F, 0.0F, 0.0F, 0.55F, 1.0F, 7);
                pose.stride = 1.0F;
                pose.sideGlowAlt = 0.8F;
                pose.armBase = 0.78F;
                pose.trailGlow = 0.16F;
                break;
            case 1:
                pose.setBase(1.0F, 1.0F, 0.1F, 0.34F, 0.0F, 0.0F, 0.72F, 1.05F, 1);
                pose.tiltX = 0.3F;
                pose.stride = 0.72F;
                pose.sideGlowAlt = 0.84F;
                pose.armBase = 0.72F;
                pose.trailGlow = 0.18F;
                break;
            case 2:
                pose.setBase(1.0F, 1.0F, 0.3F, 0.0F, 0.0F, 0.0F, 0.9F, 1.15F, 2);
                pose.tiltX = 0.72F;
                pose.tiltZ = 0.35F;
                pose.sideGlowAlt = 0.89F;
                pose.armBase = 0.66F;
                pose.trailGlow = 0.16F;
                pose.footLift = 0.028F;
                break;
            case 3:
                pose.setBase(1.0F, 1.0F, 0.56F, 0.0F, 0.0F, 0.0F, 1.05F, 1.25F, 2);
                pose.tiltX = 0.78F;
                pose.tiltZ = 0.52F;
                pose.sideGlowAlt = 0.94F;
                pose.armBase = 0.58F;
                pose.trailGlow = 0.14F;
                pose.footLift = 0.046F;
                break;
            case 4:
                pose.setBase(1.0F, 1.0F, 0.64F, 0.0F, 0.0F, 0.0F, 1.28F, 1.35F, 2);
                pose.tiltX = 0.82F;
                pose.tiltZ = 0.68F;
                pose.sideGlowAlt = 1.0F;
                pose.armBase = 0.5F;
                pose.trailGlow = 0.14F;
                pose.footLift = 0.068F;
                break;
            case 5:
                pose.setBase(1.0F, 1.0F, 0.8F, 0.0F, 0.0F, 0.0F, 1.45F, 1.45F, 2);
                pose.tiltX = 0.86F;
                pose.tiltZ = 0.8F;
                pose.sideGlowAlt = 1.04F;
                pose.armBase = 0.48F;
                pose.trailGlow = 0.12F;
                pose.footLift = 0.082F;
                break;
            case 6:
                pose.setBase(1.0F, 1.0F, 0.96F, 0.0F, 0.0F, 0.0F, 1.62F, 1.55F, 2);
                pose.tiltX = 0.9F;
                pose.tiltZ = 0.9F;
                pose.sideGlowAlt = 1.08F;
                pose.armBase = 0.44F;
                pose.trailGlow = 0.14F;
                pose.footLift = 0.096F;
                break;
            case 7:
                pose.setBase(1.0F, 1.0F, 1.12F, 0.0F, 0.0F, 0.0F, 1.8F, 1.65F, 2);
                pose.tiltX = 0.94F;
                pose.tiltZ = 1.0F;
                pose.tiltY = 1.0F;
                pose.sideGlowAlt = 1.12F;
                pose.armBase = 0.4F;
                pose.trailGlow = 0.12F;
                pose.footLift = 0.11F;
                break;
            case 8:
                pose.setBase(1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 7);
                pose.effectKind = 5;
                pose.shoulderX = 1.0F;
                pose.stride = 0.0F;
                pose.sideGlowAlt = 0.9F;
                break;
            case 9:
                pose.setBase(1.0F, 1.0F, 0.02F, 0.7F, 0.0F, 2.0F, 0.68F, 1.0F, 1);
                pose.stride = 1.0F;
                pose.sideGlowAlt = 0.84F;
                pose.armBase = 0.62F;
                pose.trailGlow = 0.2F;
                break;
            case 10:
                pose.setBase(0.42F, 0.42F, 0.0F, 0.0F, 0.0F, -2.0F, 0.82F, 1.0F, 7);
                pose.effectKind = 2;
                pose.stride = 1.0F;
                pose.sideGlowAlt = 0.78F;
                pose.armBase = 0.62F;
                pose.forwardSwing = 0.012F;
                break;
            case 11:
                pose.setBase(0.96F, 0.96F, 0.0F, 0.28F, 1.0F, 3.0F, 1.0F, 1.0F, 1);
                pose.armBase = 0.62F;
                pose.stride = 1.0F;
                pose.sideGlowAlt = 0.8F;
                pose.forwardSwing = 0.038F;
                break;
            case 12:
                pose.setBase(0.94F, 0.94F, 0.0F, -0.62F, 0.0F, -3.0F, 0.96F, 1.0F, 4);
                pose.armBase = 0.7F;
                pose.forwardSwing = 0.04F;
                pose.hipX = 0.22F;
                pose.stride = 1.0F;
                pose.sideGlowAlt = 0.78F;
                break;
            default:
                break;
        }
        // Mode 1 and standard modes always end with effectKind 0. Other modes keep a kind their
        // case already set, or fall back to ordinal 5 → 4, 8 → 5, 10 → 2, else 0. For example,
        // ordinal 5 sets no kind in its case, so it ends with 4.
        if (mode != 1 && !ModeSelector.isStandardMode(mode)) {
            if (pose.effectKind == 0) {
                int index = StringUtils.ordinal(mode);
                pose.effectKind = index != 5 ? index != 8 ? index != 10 ? 0 : 2 : 5 : 4;
            }
        } else {
            pose.effectKind = 0;
        }
        // pullX defaults to 0.004 for ordinals 3 and 6 and to 0 for ordinals outside the listed
        // cases; ordinal 7 is the only negative value, -0.012. updateLegs subtracts it per side,
        // so it moves the two sides in opposite x directions.
        int ordinal = StringUtils.ordinal(mode);
        float pullY = 0.016F;
        float pullX = 0.004F;
        switch (ordinal) {
            case 1:
            case 11:
                pullX = 0.006F;
                break;
            case 2:
            case 9:
                pullX = 0.008F;
                break;
            case 3:
            case 6:
                break;
            case 4:
                pullX = 0.01F;
                break;
            case 5:
                pullX = 0.014F;
                break;
            case 7:
                pullX = -0.012F;
                break;
            case 10:
                pullX = 0.016F;
                break;
            case 12:
                pullX = 0.012F;
                break;
            default:
                pullX = 0.0F;
                break;
        }
        pose.pullX = pullX;
        // pullY keeps 0.016 only for ordinal 2; other unlisted ordinals get 0. updateLegs adds it
        // to both sides' y targets.
        switch (StringUtils.ordinal(mode)) {
            case 1:
            case 8:
            case 9:
                pullY = 0.01F;
                break;
            case 2:
                break;
            case 3:
                pullY = -0.008F;
                break;
            case 4:
                pullY = 0.008F;
                break;
            case 5:
                pullY = 0.02F;
                break;
            case 6:
                pullY = -0.014F;
                break;
            case 7:
                pullY = 0.012F;
                break;
            case 10:
                pullY = 0.006F;
                break;
            case 11:
                pullY = 0.014F;
                break;
            case 12:
                pullY = 0.024F;
                break;
            default:
                pullY = 0.0F;
                break;
        }
        pose.pullY = pullY;
        int shapeIndex = pose.shapeIndex;
        pose.bounceGlow = shapeIndex == 7 ? 0.0F : defaultGlow;
        // Bounds the index so an unexpected shapeIndex from setBase cannot index past the eight
        // table rows.
        int clampedIndex = Math.max(0, Math.min(shapeIndex, 7));
        float[] row = SHAPE_TABLE[clampedIndex];
        pose.armSpread = row[0];
        pose.armTwist = row[1];
        pose.wristBend = row[2];
        pose.legSpread = row[3];
    }

    /**
     * Rescales the velocity to length 0.9 without turning it: (1.2, 0.9) has length 1.5, is scaled
     * by 0.6 and becomes (0.72, 0.54).
     */
    public final void clampVelocity() {
        float speed = (float) Math.hypot(offsetVelX, offsetVelY);
        if (speed > 0.90000004F) {
            float scaleFactor = 0.90000004F / speed;
            offsetVelX *= scaleFactor;
            offsetVelY *= scaleFactor;
        }
    }

    /**
     * Keeps the two side springs in a plausible layout. Their absolute x edges (left.left - 0.467,
     * right.left + 0.467) stay on the correct side of ±0.16 and at least 0.55 apart, their heights
     * stay within 0.12 of each other, and they stay below the head. Leg y is then bounded to ±0.1
     * and head y to -0.02..0.085. advance runs it after updateLegs and the head spring.
     */
    public final void constrainLegs() {
        MutableRect[] legs = this.legs;
        int i = 0;
        MutableRect left = legs[0];
        float leftX = left.left;
        float leftEdge = leftX + -0.467F;
        float rightEdge = legs[1].left + 0.467F;
        // For example, left.left 0.4 gives an edge of -0.067, so left.left becomes -0.16 + 0.067 +
        // 0.4 = 0.307 and the edge sits at -0.16. Any rightward velocity in right is dropped.
        if (leftEdge > -0.16F) {
            left.left = -0.16F - leftEdge + leftX;
            left.right = Math.min(0.0F, left.right);
            leftEdge = legs[0].left + -0.467F;
        }
        if (rightEdge < 0.16F) {
            MutableRect right = legs[1];
            right.left = 0.16F - rightEdge + right.left;
            right.right = Math.max(0.0F, right.right);
            rightEdge = legs[1].left + 0.467F;
        }
        // Widens around the midpoint: edges -0.16 and 0.3 (gap 0.46) have center 0.07 and become
        // -0.205 and 0.345, then are converted back to anchor-relative offsets.
        if (rightEdge - leftEdge < 0.55F) {
            float center = (leftEdge + rightEdge) * 0.5F;
            legs[0].left = center - 0.275F - -0.467F;
            legs[1].left = center + 0.275F - 0.467F;
        }
        // Splits the excess evenly: tops 0.1 and -0.06 differ by 0.16, so each moves 0.02 toward
        // the other, giving 0.08 and -0.04.
        float split = legs[0].top - legs[1].top;
        if (Math.abs(split) > 0.12F) {
            float excess = (Math.abs(split) - 0.12F) * 0.5F;
            float correction = Math.signum(split) * excess;
            legs[0].top -= correction;
            legs[1].top += correction;
        }
        MutableRect head = this.head;
        // The head's lower limit shrinks as legScale grows, at 0.1 per unit of scale.
        float headBottom = head.top + 0.36F - legScale * 0.1F;
        for (; i < legs.length; i++) {
            MutableRect leg = legs[i];
            float legY = leg.top;
            float footDown = footY[i] * 0.2F + (-0.105F + legY);
            float safeDown = headBottom - 0.035F;
            // Overlap beyond the 0.035 margin is shared: the leg moves back 55% of it and the head
            // 45%. The leg velocity and any negative head velocity are cut to 40%. headBottom is
            // recomputed so the second side checks against the moved head.
            if (footDown > safeDown) {
                float push = footDown - safeDown;
                leg.top = legY - push * 0.55F;
                float headY = head.top = push * 0.45F + head.top;
                leg.bottom *= 0.4F;
                float headVelY = head.bottom;
                if (headVelY < 0.0F) {
                    head.bottom = headVelY * 0.4F;
                }
                headBottom = headY + 0.36F - legScale * 0.1F;
            }
            leg.top = ClampUtils.clamp(leg.top, -0.1F, 0.1F);
        }
        // Head y never ends below -0.02, and a negative head velocity is zeroed there so the
        // spring does not keep pushing into the floor.
        if (head.top < -0.02F) {
            head.top = -0.02F;
            if (head.bottom < 0.0F) {
                head.bottom = 0.0F;
            }
        }
        head.top = ClampUtils.clamp(head.top, -0.085F, 0.085F);
    }

    /**
     * Rising height widens x and falling height narrows it, while stance narrows it. verticalSpeed
     * 0.24 with stance 0 gives ride 0.5 and returns 1.045; stance 1 alone gives 0.82, which the
     * bounds lift to 0.86.
     */
    public final float getBodyScaleX() {
        float ride = ClampUtils.clamp(verticalSpeed / 0.48F, -1.0F, 1.0F);
        float up = Math.max(0.0F, ride);
        float down = Math.max(0.0F, -ride);
        return ClampUtils.clamp(up * 0.09F + (1.0F - getStance() * 0.18F) - down * 0.04F, 0.86F, 1.22F);
    }

    /**
     * Moves opposite to getBodyScaleX for the same input: ride 0.5 returns 0.94, a fall to -0.18
     * (ride -0.375) returns about 1.026, and stance raises y by up to 0.24.
     */
    public final float getBodyScaleY() {
        float ride = ClampUtils.clamp(verticalSpeed / 0.48F, -1.0F, 1.0F);
        float up = Math.max(0.0F, ride);
        return ClampUtils.clamp(Math.max(0.0F, -ride) * 0.07F + (getStance() * 0.24F + 1.0F - up * 0.12F), 0.76F, 1.18F);
    }

    /**
     * While bouncing or lifted, the swipe direction gives the angle: speedX 0, speedY 1 returns 90
     * degrees. Otherwise the movement-based restHeading is returned.
     */
    public final float getHeadingDegrees() {
        if (!(Math.abs(verticalSpeed) > 0.002F) && !(lift > 0.002F)) {
            return restHeading;
        }
        return (float) Math.toDegrees(Math.atan2(speedY, speedX));
    }

    /**
     * Branches on the raw state for the physics, then on StringUtils.ordinal(state) for the mode
     * selector. strength stays 0 unless the state-7 impulse branch runs, and only that branch can
     * reach the mode override below.
     */
    public final void applyInputEvent(BallStateChange event, long now) {
        float strength = 0.0F;
        int type = event.state;
        if (type == 7) {
            ImpulsePayload payload = (ImpulsePayload) event.payload;
            float directionX = speedX = payload.dirX;
            float directionY = speedY = payload.dirY;
            gaitType = payload.gaitType;
            // Only the part of the velocity along the swipe direction counts, and its sign is
            // dropped.
            float projectedX = payload.velocityX * directionX;
            float speed = Math.abs(payload.velocityY * directionY + projectedX);
            float gain;
            if (gaitType == 1) {
                gain = 1.46F;
            } else {
                gain = 1.0F;
            }
            float power;
            // Example with velocity (2400, 0), direction (1, 0) and gait 1: power = 1.46·2400/4800
            // = 0.73. Powers at or under 0.045 give no strength; above that the range is rescaled
            // so power 1 gives strength 1. Here strength = (0.685/0.955)^0.75 ≈ 0.78.
            if (speed <= 0.0F) {
                power = 0.0F;
            } else {
                power = Math.max(0.0F, Math.min(1.0F, Math.max(0.0F, gain) * speed / Math.max(0.0001F, 4800.0F)));
            }
            if (power <= 0.045F) {
                strength = 0.0F;
            } else {
                strength = (float) Math.pow((power - 0.045F) / 0.955F, 0.75);
            }
            // Continuing the example, the kick is 0.78·10/1.15 ≈ 6.8 added to the vertical
            // spring's velocity, and impact rises to at least 0.7·0.78 + 0.55 ≈ 1.1.
            float kick = strength * 1.0F * 10.0F / 1.15F;
            climbRate += kick;
            // 2400·1.46/0.075 = 46720, so the thrust is capped at 18000. Setting springX equal to
            // forceX skips the smoothing ramp.
            float thrust = Math.min(18000.0F, speed * gain / 0.075F) * 1.0F;
            float thrustX = forceX = speedX * thrust;
            float thrustY = forceY = speedY * thrust;
            springX = thrustX;
            springY = thrustY;
            lastImpulseTime = now;
            bouncing = true;
            bounceTime = 0.0F;
            impact = Math.max(impact, (0.7F * strength + 0.55F) * 1.0F);
            // The side facing away from the swipe gets the larger lift. With direction (1, 0), the
            // left side's backward term is 0.467, for a target of (0.77·strength + 0.2); the right
            // side's term is 0, for (0.35·strength + 0.2).
            for (int i = 0; i < 2; i++) {
                float side = (i == 0 ? -0.467F : 0.467F) * speedX;
                float backward = Math.max(0.0F, -(speedY * -0.105F + side));
                float[] armLift = this.armLift;
                armLift[i] = Math.max(armLift[i], ((backward * 0.9F + 0.35F) * strength + 0.2F) * 1.0F);
            }
        } else if (type == 1) {
            hasContact = false;
            contactStrength = 0.0F;
            bouncing = false;
            stillness = 0.0F;
            resting = false;
            pressing = false;
            following = false;
        } else if (type == 5) {
            pressing = false;
            following = false;
            targetMoveX = 0.0F;
            targetMoveY = 0.0F;
            forceX = 0.0F;
            forceY = 0.0F;
            smoothX = 0.0F;
            smoothY = 0.0F;
            springX = 0.0F;
            springY = 0.0F;
            lastImpulseTime = 0L;
            resting = true;
            stillness = 0.0F;
            hasContact = false;
            contactStrength = 0.0F;
            bouncing = false;
        } else if (type == 8) {
            pressing = false;
            following = false;
            targetMoveX = 0.0F;
            targetMoveY = 0.0F;
            forceX = 0.0F;
            forceY = 0.0F;
            smoothX = 0.0F;
            smoothY = 0.0F;
            springX = 0.0F;
            springY = 0.0F;
            lastImpulseTime = 0L;
            resting = true;
            stillness = 0.0F;
            hasContact = false;
            contactStrength = 0.0F;
            bouncing = false;
        } else if (type != 2 && type != 4 && type != 6) {
            if (type == 3) {
                pressing = false;
                following = false;
                impact = Math.max(impact, 0.18F);
                targetMoveX = 0.0F;
                targetMoveY = 0.0F;
                forceX = 0.0F;
                forceY = 0.0F;
                lastImpulseTime = 0L;
                resting = true;
                stillness = 0.0F;
                hasContact = false;
                contactStrength = 0.0F;
                bouncing = false;
            }
        } else {
            resting = false;
            following = true;
            if (type == 2) {
                pressing = true;
            } else {
                pressing = false;
            }
        }
        // Every case except 6 clears any override; the cases differ in userActive and in whether
        // mode returns to 1 and the hold is cleared.
        ModeSelector selector = this.gaitState;
        switch (StringUtils.ordinal(type)) {
            case 0:
                selector.userActive = true;
                selector.mode = 1;
                selector.holdUntil = 0L;
                selector.reset();
                selector.overrideMode = 0;
                selector.overrideStart = 0L;
                selector.overrideEnd = 0L;
                return;
            case 1:
            case 3:
            case 5:
                selector.userActive = true;
                selector.reset();
                selector.overrideMode = 0;
                selector.overrideStart = 0L;
                selector.overrideEnd = 0L;
                return;
            case 2:
                selector.userActive = false;
                selector.mode = 1;
                selector.holdUntil = 0L;
                selector.reset();
                selector.overrideMode = 0;
                selector.overrideStart = 0L;
                selector.overrideEnd = 0L;
                return;
            case 4:
            case 7:
                selector.userActive = false;
                selector.mode = 1;
                selector.holdUntil = 0L;
                selector.reset();
                selector.overrideMode = 0;
                selector.overrideStart = 0L;
                selector.overrideEnd = 0L;
                return;
            case 6:
                // A strong enough impulse starts override 9 for 2400 ms and holds mode 1 for 2800
                // ms, 400 ms past the override. advance times the override flash from
                // overrideStart.
                if (strength >= 0.12F) {
                    selector.overrideMode = 9;
                    selector.overrideStart = now;
                    selector.overrideEnd = 2400L + now;
                    selector.mode = 1;
                    selector.holdUntil = now + 2800L;
                    selector.reset();
                }
                break;
            default:
                break;
        }
    }

    public final void applyFeatureSnapshot(FeatureEvent event) {
        // The ball's velocity is both the movement and the force the features lag behind.
        this.targetMoveX = event.velocityX;
        targetMoveY = event.velocityY;
        forceX = event.velocityX;
        forceY = event.velocityY;
        // A touch point is taken only when both coordinates are numbers, so a snapshot with a NaN
        // keeps the last known point for edge proximity.
        float eventTouchX = event.x;
        if (!Float.isNaN(eventTouchX)) {
            float eventTouchY = event.y;
            if (!Float.isNaN(eventTouchY)) {
                touchX = eventTouchX;
                touchY = eventTouchY;
            }
        }
        float contact = event.contact;
        boolean touching;
        if (contact > 0.0F) {
            touching = true;
        } else {
            touching = false;
        }
        hasContact = touching;
        // Contact strength grows with closing speed against the direction. With velocity (0,
        // -2440) and direction (0, 1) the closing speed is 2440, which gives (2400/4760)·0.9 + 0.1
        // ≈ 0.55, scaled by contact. Any contact gets at least 0.1 of it.
        if (touching) {
            bouncing = true;
            float directionX = speedX = event.dirX;
            float directionY = speedY = event.dirY;
            float moveX = this.targetMoveX;
            contactStrength = (ClampUtils.clamp((Math.max(0.0F, -(targetMoveY * directionY + moveX * directionX)) - 40.0F)
                    / Math.max(0.0001F, 4760.0F), 0.0F, 1.0F) * 0.9F + 0.1F) * contact;
        } else {
            contactStrength = 0.0F;
        }
        // Restarts the 48 ms window during which forces and targets do not decay.
        lastImpulseTime = event.time;
    }

    /**
     * Runs one frame. The order matters: the pose must be filled before updateLegs reads
     * blendPose, and constrainLegs runs after the leg and head springs move. A long frame gap is
     * stepped as at most 1/30 s.
     */
    public final void advance(float deltaSeconds, long now) {
        float dt = ClampUtils.clamp(deltaSeconds, 0.0F, 0.033333335F);
        long impulseTime = lastImpulseTime;
        // At dt = 1/30 the decay factor is exp(-0.333) ≈ 0.72 per frame; lastImpulseTime 0 turns
        // decay off.
        if (impulseTime > 0L && now - impulseTime > 48L) {
            float decay = (float) Math.exp(-10.0F * dt);
            forceX *= decay;
            forceY *= decay;
            if (resting) {
                targetMoveX *= decay;
                targetMoveY *= decay;
            }
        }
        smoothX = ClampUtils.smooth(smoothX, targetMoveX, 14.0F, dt);
        smoothY = ClampUtils.smooth(smoothY, targetMoveY, 14.0F, dt);
        springX = ClampUtils.smooth(springX, forceX, 30.0F, dt);
        springY = ClampUtils.smooth(springY, forceY, 30.0F, dt);
        float movement = (float) Math.hypot(smoothX, smoothY);
        float force = (float) Math.hypot(springX, springY);
        lean = 0.0F;
        // The axis is flipped when it points more than 90 degrees from the current heading, so the
        // heading follows the line of motion, not its sense. At dt = 1/60 it closes 1 - exp(-0.2)
        // ≈ 18% of the gap per frame.
        if (following && movement > 8.0F) {
            float nx = smoothX / movement;
            float ny = smoothY / movement;
            float alongX = cosHeading * nx;
            if (sinHeading * ny + alongX < 0.0F) {
                nx = -nx;
                ny = -ny;
            }
            float desiredHeading = (float) Math.toDegrees(Math.atan2(ny, nx));
            // restHeading is updated and converted to radians in one expression, so cosHeading and
            // sinHeading always describe the new value.
            double headingRad = (float) Math.toRadians(restHeading = ClampUtils.approachAngle(restHeading, desiredHeading,
                    1.0F - (float) Math.exp(dt * -12.0F)));
            cosHeading = (float) Math.cos(headingRad);
            sinHeading = (float) Math.sin(headingRad);
            // Movement 4800 or more gives the maximum 0.48; just above 8 gives about 0.021.
            lean = ClampUtils.clamp(movement / 4800.0F * 0.46F + 0.02F, 0.02F, 0.48F);
        }
        float targetLean = lean;
        float currentLean = smoothLean;
        float slowRate = 18.0F;
        // Lean rises at rate 18 and falls at rate 11, so it builds faster than it fades.
        smoothLean = ClampUtils.smooth(currentLean, targetLean, targetLean > currentLean ? 18.0F : 11.0F, dt);
        float targetAccX;
        float targetAccY;
        // Thrust runs against the spring force, scaled so force 18000 gives 0.075, the full offset
        // radius. Force 9060 gives 0.5^0.62·0.075 ≈ 0.049.
        if (pressing && force > 120.0F) {
            float thrust = (float) Math.pow(ClampUtils.clamp((force - 120.0F) / Math.max(0.0001F, 17880.0F), 0.0F, 1.0F),
                    0.6200000047683716) * 0.075F;
            targetAccX = -springX / force * thrust;
            targetAccY = thrust * (-springY / force);
        } else {
            targetAccY = 0.0F;
            targetAccX = 0.0F;
        }
        // lastTarget is written only after both interpolate calls, so they see the previous
        // frame's target.
        float velX = offsetVelX;
        offsetVelX = KeyUtils.interpolate(targetAccX, lastTargetX, 6.0F, velX);
        float velY = offsetVelY;
        offsetVelY = KeyUtils.interpolate(targetAccY, lastTargetY, 6.0F, velY);
        lastTargetX = targetAccX;
        lastTargetY = targetAccY;
        clampVelocity();
        // Explicit Euler step of a spring toward the target (stiffness 95, damping 13); the
        // velocity is bounded again afterwards.
        float pullX = (lastTargetX - offsetX) * 95.0F;
        float currentVelX = offsetVelX;
        float pullY = (lastTargetY - offsetY) * 95.0F;
        float currentVelY = offsetVelY;
        offsetVelX = (pullX - 13.0F * currentVelX) * dt + currentVelX;
        offsetVelY = (pullY - 13.0F * currentVelY) * dt + currentVelY;
        clampVelocity();
        float prevOffsetX = offsetX;
        float newOffsetX = offsetX = offsetVelX * dt + prevOffsetX;
        float prevOffsetY = offsetY;
        float offsetLength = (float) Math.hypot(newOffsetX, offsetY = offsetVelY * dt + prevOffsetY);
        // Puts the offset back on the 0.075 circle and removes only the outward part of the
        // velocity, so motion along the rim or back inward is kept.
        if (offsetLength > 0.075F) {
            float unitX = offsetX / offsetLength;
            float unitY = offsetY / offsetLength;
            offsetX = unitX * 0.075F;
            offsetY = unitY * 0.075F;
            float vx = offsetVelX;
            float vy = offsetVelY;
            float outward = vy * unitY + vx * unitX;
            if (outward > 0.0F) {
                offsetVelX = vx - unitX * outward;
                offsetVelY = vy - outward * unitY;
            }
            offsetLength = 0.075F;
        }
        // Snapping tiny residual motion to zero lets the offset and the activity levels reach true
        // rest; pressing keeps the offset live.
        if (!pressing && offsetLength < 5e-05F && Math.hypot(offsetVelX, offsetVelY) < 0.0005000000237487257) {
            offsetX = 0.0F;
            offsetY = 0.0F;
            offsetVelX = 0.0F;
            offsetVelY = 0.0F;
            offsetLength = 0.0F;
        }
        // The heading points away from the offset: an offset of (0.05, 0) gives a target of 180
        // degrees.
        if (offsetLength > 1e-05F) {
            float unitX = dirX = offsetX / offsetLength;
            float desiredHeading = (float) Math.toDegrees(Math.atan2(-(dirY = offsetY / offsetLength), -unitX));
            heading = ClampUtils.approachAngle(heading, desiredHeading, 1.0F - (float) Math.exp(dt * -12.0F));
        }
        float level = offsetLevel = ClampUtils.clamp(offsetLength / 0.075F, 0.0F, 1.0F) * 0.82F;
        this.motionLevel = Math.max(smoothLean, level);
        lastUpdateTime = now;
        ModeSelector selector = this.gaitState;
        int mode = selector.resolveMode(now);
        boolean idle;
        // Idle needs no movement, resting, zero stillness, a special mode, and not mode 9.
        if ((float) Math.hypot(smoothX, smoothY) <= 1.0F && resting && stillness < 0.001F && mode != 9
                && ModeSelector.isSpecialMode(mode)) {
            idle = true;
        } else {
            idle = false;
        }
        if (idle) {
            // The first pulse comes 900 ms into idling; each later one comes 1700 + (now mod 1100)
            // ms after the last, between 1700 and 2799 ms. At now = 5000 the next is at 7300.
            if (nextPulseAt == 0L) {
                nextPulseAt = now + 900L;
            }
            if (now >= nextPulseAt) {
                pulse = 1.0F;
                nextPulseAt = now % 1100L + (1700L + now);
            }
            // Two sines per axis give a slow, non-repeating-looking drift of up to ±0.044 in x and
            // ±0.02 in y, fed into the legSprings targets.
            double time = now;
            double slowSway = Math.sin(0.0017 * time) * 0.03200000151991844;
            wobbleX = (float) (Math.sin(0.0041 * time + 0.699999988079071) * 0.012000000104308128 + slowSway);
            double slowBob = Math.sin(0.0013 * time + 1.100000023841858) * 0.014000000432133675;
            wobbleY = (float) (Math.sin(time * 0.0033 + 2.0) * 0.006000000052154064 + slowBob);
        } else {
            wobbleX = ClampUtils.smooth(wobbleX, 0.0F, 8.0F, dt);
            wobbleY = ClampUtils.smooth(wobbleY, 0.0F, 8.0F, dt);
            if (!idle) {
                nextPulseAt = 0L;
            }
        }
        pulse = Math.max(0.0F, pulse - dt * 9.0F);
        impact = Math.max(0.0F, impact - 1.6F * dt);
        float[] armLift = this.armLift;
        for (int i = 0; i < armLift.length; i++) {
            armLift[i] = Math.max(0.0F, armLift[i] - 2.6F * dt);
        }
        // A bounce ends only without contact, and only after 30 ms once the height is at or below
        // 0 and falling. Gait 2 may also end after 180 ms near the floor with a small non-positive
        // rate.
        if (bouncing) {
            float elapsed = bounceTime + dt;
            bounceTime = elapsed;
            float height = verticalSpeed;
            float rate = climbRate;
            boolean settled = elapsed >= 0.03F && height <= 0.0F && rate < 0.0F;
            boolean slideSettled = gaitType == 2 && elapsed >= 0.18F && height <= 0.015F && rate <= 0.0F
                    && Math.abs(rate) <= 0.2F;
            if (!hasContact && (settled || slideSettled)) {
                bouncing = false;
            }
        }
        // Semi-implicit Euler: the rate is updated first and the new rate moves the height.
        // Stiffness 105 and mass 1.15 are fixed; damping depends on gait and on whether the spring
        // is rising. A kick of 6.8 at dt = 1/60 lifts the height by about 0.11 on the first step.
        float rate = climbRate;
        boolean rising = rate >= 0.0F;
        float damping = gaitType == 2 ? 24.0F : rising ? 11.0F : 7.5F;
        float height = verticalSpeed;
        float newHeight = verticalSpeed = ClampUtils.clamp(
                verticalSpeed = (climbRate = (-105.0F * height - damping * rate) / 1.15F * dt + rate) * dt + height,
                -0.18F, 1.0F);
        // Bounce height 0.24 gives a lift target of 0.5; contact alone gives up to 0.55 times
        // contactStrength.
        float targetLift = Math.max(bouncing ? ClampUtils.clamp(newHeight / 0.48F, 0.0F, 1.0F) : 0.0F,
                contactStrength * 0.55F) * 1.0F;
        float currentLift = lift;
        lift = ClampUtils.smooth(currentLift, targetLift, targetLift > currentLift ? 55.0F : slowRate, dt);
        // Snaps the vertical state to rest only when it and the overall motion level are all near
        // zero, so small oscillations stop instead of decaying forever.
        if (!hasContact && Math.abs(verticalSpeed) < 0.002F && Math.abs(climbRate) < 0.015F && lift < 0.002F
                && this.motionLevel < 0.02F) {
            verticalSpeed = 0.0F;
            climbRate = 0.0F;
            lift = 0.0F;
        }
        // The spine follows half the offset and is held within a length of 0.07.
        float spineTargetX = offsetX * 0.5F;
        float spineTargetY = offsetY * 0.5F;
        MutableRect spine = this.spine;
        spine.advance(spineTargetX, spineTargetY, 90.0F, 13.0F, 1.25F, dt);
        spine.limitLength(0.07F);
        selector.resolveMode(now);
        int currentMode = selector.resolveMode(now);
        float proximity;
        // Proximity is 0 while resting, in mode 9, or during a hold. A known touch uses its
        // distance to the nearest edge, scaled between marginMin and half the smaller view size.
        // For a 1000×2000 view, margin 40 and touch (100, 500), that is (100 - 40)/(500 - 40) ≈
        // 0.13. Without a touch, movement above 30 maps linearly and reaches 1 at 480.
        if (!resting && currentMode != 9 && now >= selector.holdUntil) {
            float width;
            float viewHeightValue;
            float edgeProximity;
            if (!Float.isNaN(touchX) && !Float.isNaN(touchY) && !((width = viewWidth) <= 0.0F)
                    && !((viewHeightValue = viewHeight) <= 0.0F)) {
                float pointX = touchX;
                float pointY = touchY;
                edgeProximity = ClampUtils.clamp((Math.min(Math.min(pointX, width - pointX),
                        Math.min(pointY, viewHeightValue - pointY)) - marginMin)
                        / Math.max(1.0F, Math.min(viewWidth, viewHeight) * 0.5F - marginMin), 0.0F, 1.0F);
            } else {
                edgeProximity = Float.NaN;
            }
            if (!Float.isNaN(edgeProximity)) {
                proximity = ClampUtils.clamp(edgeProximity, 0.0F, 1.0F);
            } else if (!(movement <= 30.0F)) {
                proximity = Math.min(1.0F, (movement - 30.0F) / 450.0F);
            } else {
                proximity = 0.0F;
            }
        } else {
            proximity = 0.0F;
        }
        stillness = ClampUtils.smooth(stillness, proximity, 30.0F, dt);
        // With no override, a hold pins mode 1; otherwise movement of 30 or more picks a level
        // mode from the same 0..1 movement scale.
        if (selector.overrideMode == 0) {
            if (now < selector.holdUntil) {
                selector.mode = 1;
            } else if (movement >= 30.0F) {
                selector.mode = ModeSelector.levelFromValue(movement <= 30.0F ? 0.0F
                        : Math.min(1.0F, (movement - 30.0F) / 450.0F));
                selector.reset();
            }
        }
        // While stationary with no override, no user activity and no hold, the mode steps through
        // the five SPECIAL_CODES every 1400–2299 ms. floorMod keeps the slot in 0..4 even if
        // cycleIndex wraps negative.
        boolean stationary = resting && movement <= 1.0F;
        selector.resolveMode(now);
        if (!stationary) {
            selector.reset();
        } else if (selector.overrideMode == 0 && !selector.userActive && now >= selector.holdUntil) {
            if (selector.idleSince == 0L) {
                selector.idleSince = now;
            }
            if (now - selector.idleSince >= 0L) {
                long nextCycle = selector.nextCycleAt;
                if (nextCycle == 0L || now >= nextCycle) {
                    int cycleSlot = Math.floorMod(selector.cycleIndex, 5);
                    selector.mode = ModeSelector.SPECIAL_CODES[cycleSlot];
                    selector.cycleIndex++;
                    selector.nextCycleAt = now % 900L + (1400L + now);
                }
            }
        }
        // With no user activity and movement under 28, a standard mode drops back to mode 1.
        if (!selector.userActive && selector.overrideMode == 0 && movement < 28.0F
                && ModeSelector.isStandardMode(selector.mode)) {
            selector.mode = 1;
        }
        // Mode 9, and any special mode other than 1 while stillness is zero, use their own shape.
        // Everything else blends two neighboring LEVEL_CODES shapes by stillness·7: stillness 0.5
        // gives 3.5, so entries 3 and 4 are mixed at t = 0.5. Stillness 1 gives entry 7 on both
        // ends.
        int poseMode = selector.resolveMode(now);
        PoseParams pose = blendPose;
        if (poseMode == 9) {
            applyShape(poseMode, pose);
        } else if (stillness <= 0.001F && poseMode != 1 && ModeSelector.isSpecialMode(poseMode)) {
            applyShape(poseMode, pose);
        } else {
            float blend = ClampUtils.clamp(stillness, 0.0F, 1.0F) * 7.0F;
            int fromIndex = (int) blend;
            int toIndex = Math.min(7, fromIndex + 1);
            int[] levelCodes = ModeSelector.LEVEL_CODES;
            int fromMode = levelCodes[fromIndex];
            PoseParams from = blendFrom;
            applyShape(fromMode, from);
            int toMode = levelCodes[toIndex];
            PoseParams to = blendTo;
            applyShape(toMode, to);
            float t = ClampUtils.clamp(blend - fromIndex, 0.0F, 1.0F);
            pose.weightL = PoseParams.mix(from.weightL, to.weightL, t);
            pose.weightR = PoseParams.mix(from.weightR, to.weightR, t);
            pose.angleL = PoseParams.mix(from.angleL, to.angleL, t);
            pose.angleR = PoseParams.mix(from.angleR, to.angleR, t);
            pose.spreadL = PoseParams.mix(from.spreadL, to.spreadL, t);
            pose.liftL = PoseParams.mix(from.liftL, to.liftL, t);
            pose.spreadR = PoseParams.mix(from.spreadR, to.spreadR, t);
            pose.liftR = PoseParams.mix(from.liftR, to.liftR, t);
            pose.twistL = PoseParams.mix(from.twistL, to.twistL, t);
            pose.twistR = PoseParams.mix(from.twistR, to.twistR, t);
            pose.torsoLean = PoseParams.mix(from.torsoLean, to.torsoLean, t);
            pose.torsoSway = PoseParams.mix(from.torsoSway, to.torsoSway, t);
            pose.headTilt = PoseParams.mix(from.headTilt, to.headTilt, t);
            pose.neckAngle = PoseParams.mix(from.neckAngle, to.neckAngle, t);
            pose.hipSwing = PoseParams.mix(from.hipSwing, to.hipSwing, t);
            pose.hipSway = PoseParams.mix(from.hipSway, to.hipSway, t);
            pose.tiltX = PoseParams.mix(from.tiltX, to.tiltX, t);
            pose.tiltY = PoseParams.mix(from.tiltY, to.tiltY, t);
            pose.tiltZ = PoseParams.mix(from.tiltZ, to.tiltZ, t);
            pose.shoulderX = PoseParams.mix(from.shoulderX, to.shoulderX, t);
            pose.shoulderY = PoseParams.mix(from.shoulderY, to.shoulderY, t);
            pose.hipX = PoseParams.mix(from.hipX, to.hipX, t);
            pose.hipY = PoseParams.mix(from.hipY, to.hipY, t);
            pose.armBase = PoseParams.mix(from.armBase, to.armBase, t);
            pose.sideSwing = PoseParams.mix(from.sideSwing, to.sideSwing, t);
            pose.forwardSwing = PoseParams.mix(from.forwardSwing, to.forwardSwing, t);
            pose.trailGlow = PoseParams.mix(from.trailGlow, to.trailGlow, t);
            pose.kneeBend = PoseParams.mix(from.kneeBend, to.kneeBend, t);
            pose.ankleBend = PoseParams.mix(from.ankleBend, to.ankleBend, t);
            pose.chestLean = PoseParams.mix(from.chestLean, to.chestLean, t);
            pose.bounceGlow = PoseParams.mix(from.bounceGlow, to.bounceGlow, t);
            pose.edgeBase = PoseParams.mix(from.edgeBase, to.edgeBase, t);
            pose.edgeScale = PoseParams.mix(from.edgeScale, to.edgeScale, t);
            pose.pullX = PoseParams.mix(from.pullX, to.pullX, t);
            pose.pullY = PoseParams.mix(from.pullY, to.pullY, t);
            pose.footLift = PoseParams.mix(from.footLift, to.footLift, t);
            pose.stride = PoseParams.mix(from.stride, to.stride, t);
            pose.sideGlow = PoseParams.mix(from.sideGlow, to.sideGlow, t);
            pose.sideGlowAlt = PoseParams.mix(from.sideGlowAlt, to.sideGlowAlt, t);
            pose.armSpread = PoseParams.mix(from.armSpread, to.armSpread, t);
            pose.armTwist = PoseParams.mix(from.armTwist, to.armTwist, t);
            pose.wristBend = PoseParams.mix(from.wristBend, to.wristBend, t);
            pose.legSpread = PoseParams.mix(from.legSpread, to.legSpread, t);
            if (!(pose.shoulderX > 0.45F)) {
                float torsoLean = pose.torsoLean;
                if ((!(torsoLean > 1.1F) || !(pose.tiltX > 0.85F)) && !(pose.tiltX > 0.52F) && !(torsoLean > 0.72F)) {
                    float torsoSway = pose.torsoSway;
                    if ((!(torsoSway < -0.22F) || !(torsoLean < 0.16F)) && (!(torsoLean > 0.16F) || !(torsoSway < 0.05F))
                            && Math.abs(torsoSway) < 0.04F) {
                        float leanCheck = pose.torsoLean;
                        int comparison = leanCheck < 0.06F ? -1 : leanCheck == 0.06F ? 0 : 1;
                    }
                }
            }
            // An effect survives blending only when both ends share it, and the blended pose
            // always uses shapeIndex 0.
            int fromEffect = from.effectKind;
            pose.effectKind = fromEffect != to.effectKind ? 0 : fromEffect;
            pose.shapeIndex = 0;
        }
        // updateLegs reads blendPose, so it must run after the pose is chosen and before the
        // outputs below are smoothed.
        updateLegs(dt, now);
        int finalMode = selector.resolveMode(now);
        float offsetWeight = offsetLevel * 1.0F;
        float heightWeight = Math.max(0.0F, verticalSpeed) * 1.0F;
        float impactWeight;
        // Mode 9 ignores impact, so the override pose is not tipped by earlier hits.
        if (finalMode == 9) {
            impactWeight = 0.0F;
        } else {
            impactWeight = impact;
        }
        float pitchBase = 0.14F * heightWeight + pose.torsoLean;
        float impactPitch = 0.55F * impactWeight;
        // For example, height 0.5, torsoLean 0.3 and impact 1 give 0.07 + 0.3 + 0.55 = 0.92. A
        // strong impact also speeds pitch smoothing from 22 to 42.
        float targetPitch = ClampUtils.clamp(pitchBase + impactPitch, 0.02F, 1.35F);
        float targetRoll = ClampUtils.clamp(offsetWeight * 0.08F + pose.torsoSway - heightWeight * 0.05F, -0.95F, 1.1F);
        float pitchRate = impactWeight > 0.08F ? 42.0F : 22.0F;
        bodyPitch = ClampUtils.smooth(bodyPitch, targetPitch, pitchRate, dt);
        bodyRoll = ClampUtils.smooth(bodyRoll, targetRoll, 22.0F, dt);
        // The head follows about a third of the offset, leans along the swipe in proportion to
        // height, and rises with impact and torso lean. Its spring is held within 0.085.
        float headLift = impactWeight * 0.07F + pose.torsoLean * 0.055F;
        float headOffsetX = offsetX * 0.33999997F;
        float headSwingX = speedX * heightWeight * 0.075F + headOffsetX;
        float headTargetX = pose.hipY * 0.03F + headSwingX;
        float headOffsetY = offsetY * 0.33999997F;
        float headTargetY = speedY * heightWeight * 0.068F + headOffsetY + headLift;
        MutableRect head = this.head;
        head.advance(headTargetX, headTargetY, 42.0F, 8.5F, 0.55F, dt);
        head.limitLength(0.085F);
        // Steering combines the swipe at height and the offset direction, with a target within ±22
        // degrees. Explicit Euler step with stiffness 30 and damping 8; on overshoot the position
        // is clamped and the velocity zeroed.
        float steerFromOffset = dirX * offsetWeight * 9.0F;
        float steerTarget = ClampUtils.clamp(speedX * heightWeight * 9.0F + steerFromOffset, -22.0F, 22.0F);
        float steerVelocity = this.steerVel;
        float steerPosition = this.steerSpring;
        if (Math.abs(this.steerSpring = (this.steerVel = ((steerTarget - steerPosition) * 30.0F - steerVelocity * 8.0F) * dt
                + steerVelocity) * dt + steerPosition) > 22.0F) {
            this.steerSpring = ClampUtils.clamp(this.steerSpring, -22.0F, 22.0F);
            this.steerVel = 0.0F;
        }
        // Impact pushes arm scale up by 0.45 per unit and adds impactPitch to leg scale; height
        // lowers both by 0.06 per unit.
        float armBase = 0.12F * offsetWeight + pose.hipSwing;
        float heightDrop = 0.06F * heightWeight;
        float targetArm = impactWeight * 0.45F + (armBase - heightDrop);
        float targetLeg = pose.hipSway - offsetWeight * 0.04F - heightDrop + impactPitch;
        float armRate = impactWeight > 0.08F ? 36.0F : 22.0F;
        armScale = ClampUtils.smooth(armScale, ClampUtils.clamp(targetArm, 0.16F, 2.45F), armRate, dt);
        legScale = ClampUtils.smooth(legScale, ClampUtils.clamp(targetLeg, 0.45F, 2.35F),
                impactWeight > 0.08F ? 38.0F : 24.0F, dt);
        int effect = pose.effectKind;
        poseKind = effect;
        float targetFlash = effect == 5 ? 1.0F : 0.0F;
        float targetAltFlash = effect == 2 ? 1.0F : 0.0F;
        // In override 9 the flash rises over 160 ms, holds until 1800 ms, then fades to 0 at 2400
        // ms, matching overrideEnd. At age 2100 it is min(1, 300/600) = 0.5. Mode 9 without
        // override 9 shows no flash.
        if (finalMode == 9) {
            float flash;
            if (selector.overrideMode != 9) {
                flash = 0.0F;
            } else {
                long age = Math.max(0L, now - selector.overrideStart);
                float attack = Math.min(1.0F, age / 160.0F);
                flash = age <= 1800L ? attack : Math.min(attack, Math.max(0.0F, Math.min(1.0F, (2400L - age) / 600.0F)));
            }
            effectFlash = flash;
        } else {
            effectFlash = ClampUtils.smooth(effectFlash, targetFlash, 16.0F, dt);
        }
        altEffectFlash = ClampUtils.smooth(altEffectFlash, targetAltFlash, 16.0F, dt);
        // Each output approaches the chosen pose at its own fixed rate; foot lift is lowered by a
        // fifth of the pose's shoulderY.
        tiltX = ClampUtils.smooth(tiltX, pose.tiltX, 22.0F, dt);
        tiltY = ClampUtils.smooth(tiltY, pose.tiltY, 22.0F, dt);
        tiltZ = ClampUtils.smooth(tiltZ, pose.tiltZ, 24.0F, dt);
        shoulderX = ClampUtils.smooth(shoulderX, pose.shoulderX, 20.0F, dt);
        shoulderY = ClampUtils.smooth(shoulderY, pose.shoulderY, 20.0F, dt);
        hipX = ClampUtils.smooth(hipX, pose.hipX, 22.0F, dt);
        hipY = ClampUtils.smooth(hipY, pose.hipY, 20.0F, dt);
        stride = ClampUtils.smooth(stride, pose.stride, 22.0F, dt);
        footLift = ClampUtils.smooth(footLift, pose.footLift - pose.shoulderY * 0.2F, 22.0F, dt);
        headBob = ClampUtils.smooth(headBob, ClampUtils.clamp(heightWeight * 0.2F + pose.headTilt, 0.0F, 1.0F), 22.0F, dt);
        kneeBend = ClampUtils.smooth(kneeBend, pose.kneeBend, 20.0F, dt);
        ankleBend = ClampUtils.smooth(ankleBend, pose.ankleBend, 20.0F, dt);
        armSpread = ClampUtils.smooth(armSpread, pose.armSpread, 20.0F, dt);
        armTwist = ClampUtils.smooth(armTwist, pose.armTwist, 20.0F, dt);
        wristBend = ClampUtils.smooth(wristBend, pose.wristBend, 20.0F, dt);
        legSpread = ClampUtils.smooth(legSpread, pose.legSpread, 20.0F, dt);
        chestLean = ClampUtils.smooth(chestLean, pose.chestLean, 20.0F, dt);
        bounceGlow = ClampUtils.smooth(bounceGlow, pose.bounceGlow, 20.0F, dt);
        edgeBase = ClampUtils.smooth(edgeBase, pose.edgeBase, 20.0F, dt);
        edgeScale = ClampUtils.smooth(edgeScale, pose.edgeScale, 20.0F, dt);
        sideGlow = ClampUtils.smooth(sideGlow, pose.sideGlow, 20.0F, dt);
        sideGlowAlt = ClampUtils.smooth(sideGlowAlt, pose.sideGlowAlt, 20.0F, dt);
        trailGlow = ClampUtils.smooth(trailGlow, pose.trailGlow, 20.0F, dt);
        // Neck spring (stiffness 24, damping 6), with its position bounded to ±16 degrees and its
        // velocity left as is.
        float neckTarget = pose.neckAngle;
        float neckPosition = this.neckSpring;
        float neckVelocity = this.neckVel;
        this.neckSpring = ClampUtils.clamp(this.neckSpring = (this.neckVel = ((neckTarget - neckPosition) * 24.0F
                - neckVelocity * 6.0F) * dt + neckVelocity) * dt + neckPosition, -16.0F, 16.0F);
        // Runs after updateLegs and the head spring so its corrections are the last word on leg
        // and head positions this frame.
        constrainLegs();
        // Every measure is scaled so roughly 1 means full activity, and overallLevel is the
        // largest of them. The body term measures how far each output has drifted from its
        // constructor rest value.
        float movementLevel = movement / 4800.0F;
        float stillLevel = stillness;
        float motion = this.motionLevel;
        float accelLevel = ClampUtils.clamp((float) Math.hypot(offsetVelX, offsetVelY) / 0.075F, 0.0F, 1.0F);
        float bounceLevel = Math.abs(verticalSpeed);
        float liftLevel = lift;
        // springLevel grows across the spine, head, both legs and both legSprings, taking the
        // largest right/bottom magnitude of all six.
        float springLevel = Math.max((float) Math.hypot(spine.right, spine.bottom), (float) Math.hypot(head.right, head.bottom));
        for (int i = 0; i < this.legs.length; i++) {
            MutableRect leg = this.legs[i];
            float legLevel = Math.max(springLevel, (float) Math.hypot(leg.right, leg.bottom));
            MutableRect legSpring = this.legSprings[i];
            springLevel = Math.max(legLevel, (float) Math.hypot(legSpring.right, legSpring.bottom));
        }
        float bodyLevel = Math.max(Math.abs(bodyPitch - 0.08F), Math.abs(bodyRoll - 0.2F));
        bodyLevel = Math.max(bodyLevel, Math.abs(this.steerSpring) / 22.0F);
        bodyLevel = Math.max(bodyLevel, Math.abs(armScale - 1.0F));
        bodyLevel = Math.max(bodyLevel, Math.abs(legScale - 1.0F));
        bodyLevel = Math.max(bodyLevel, tiltX);
        bodyLevel = Math.max(bodyLevel, tiltY);
        bodyLevel = Math.max(bodyLevel, tiltZ);
        bodyLevel = Math.max(bodyLevel, Math.abs(stride - 1.0F));
        bodyLevel = Math.max(bodyLevel, shoulderX);
        bodyLevel = Math.max(bodyLevel, effectFlash);
        bodyLevel = Math.max(bodyLevel, altEffectFlash);
        bodyLevel = Math.max(bodyLevel, Math.abs(sideGlowAlt - 1.0F));
        bodyLevel = Math.max(bodyLevel, shoulderY);
        bodyLevel = Math.max(bodyLevel, hipX);
        bodyLevel = Math.max(bodyLevel, Math.abs(hipY));
        bodyLevel = Math.max(bodyLevel, Math.abs(footLift));
        bodyLevel = Math.max(bodyLevel, impact);
        bodyLevel = Math.max(bodyLevel, Math.abs(this.neckSpring) / 16.0F);
        bodyLevel = Math.max(bodyLevel, Math.abs(kneeBend - 1.0F));
        bodyLevel = Math.max(bodyLevel, Math.abs(ankleBend - 1.0F));
        for (int i = 0; i < this.legs.length; i++) {
            bodyLevel = Math.max(bodyLevel, armReach[i]);
            bodyLevel = Math.max(bodyLevel, armLift[i]);
            bodyLevel = Math.max(bodyLevel, this.footPull[i]);
            bodyLevel = Math.max(bodyLevel, Math.abs(this.legAngle[i]) / 34.0F);
            bodyLevel = Math.max(bodyLevel, Math.abs(this.footX[i] - 1.0F));
            bodyLevel = Math.max(bodyLevel, Math.abs(this.footY[i] - 1.0F));
            bodyLevel = Math.max(bodyLevel, Math.abs(this.armAngle[i] - 1.0F));
            bodyLevel = Math.max(bodyLevel, Math.abs(armSwing[i] - 1.0F));
        }
        float combinedLevel = overallLevel = Math.max(movementLevel, Math.max(stillLevel, Math.max(motion,
                Math.max(accelLevel, Math.max(bounceLevel, Math.max(liftLevel, Math.max(springLevel, bodyLevel)))))));
        // Keeps a small nonzero level while resting and still, so idle wobble and pulses still
        // register.
        if (resting && stillness < 0.001F) {
            overallLevel = Math.max(combinedLevel, 0.05F);
        }
    }

    /**
     * For each side, builds a load from arm lift, offset push and swipe planting. It then drives
     * the leg spring, leg angle spring, reach, foot shape, foot turn, foot pull, the legSprings
     * spring inside an ellipse, and the arm values. Side 0 uses anchor x -0.467 and sign -1; side
     * 1 uses +0.467 and +1.
     */
    public final void updateLegs(float dt, long now) {
        int mode = gaitState.resolveMode(now);
        float offsetWeight = offsetLevel * 1.0F;
        // Lift scaled to at most 0.48, the reference height used by the bounce code.
        float liftWeight = lift * 0.48F * 1.0F;
        float movement = (float) Math.hypot(smoothX, smoothY);
        float moveDirX = movement > 1.0F ? smoothX / movement : 0.0F;
        float moveDirY = movement > 1.0F ? smoothY / movement : 0.0F;
        MutableRect[] legs = this.legs;
        for (int i = 0; i < legs.length; i++) {
            float lateral;
            if (i == 0) {
                lateral = -0.467F;
            } else {
                lateral = 0.467F;
            }
            float side;
            if (i == 0) {
                side = -1.0F;
            } else {
                side = 1.0F;
            }
            PoseParams pose = blendPose;
            float weight = i == 0 ? pose.weightL : pose.weightR;
            float angleOffset = i == 0 ? pose.angleL : pose.angleR;
            float spread = i == 0 ? pose.spreadL : pose.spreadR;
            float liftBase = i == 0 ? pose.liftL : pose.liftR;
            float twist = i == 0 ? pose.twistL : pose.twistR;
            float pullX = pose.pullX;
            float pullY = pose.pullY;
            // Cross product of the offset direction with the side anchor (lateral, -0.105): an
            // upward offset (0, 1) at full weight gives -0.467 on the left and +0.467 on the
            // right.
            float cross = dirY * offsetWeight * lateral - dirX * offsetWeight * -0.105F;
            float swipeLateral = speedX * lateral;
            // Same backward measure the impulse code uses for arm lift: the side facing away from
            // the swipe scores 0.467, the other 0.
            float planting = Math.max(0.0F, -(speedY * -0.105F + swipeLateral));
            float dirLateral = lateral * dirX;
            float push = Math.max(0.0F, dirY * -0.105F + dirLateral) * offsetWeight * 0.9F + planting * liftWeight;
            float[] armLift = this.armLift;
            float load = armLift[i] * 0.85F + push;
            // Each side follows 28% of the offset, shifts by the cross term, and is pulled
            // sideways in opposite senses by the pose's pullX.
            float legOffsetX = offsetX * 0.27999997F + side * cross * 0.055F - pullX * side;
            float legTargetX = (planting * 0.14F + 0.07F) * (speedX * liftWeight) + legOffsetX;
            float legOffsetY = offsetY * 0.27999997F + pullY;
            float legTargetY = 0.018F * load + ((planting * 0.12F + 0.06F) * (speedY * liftWeight) + legOffsetY);
            // Same stiffness and damping on both sides; the last argument differs (0.68 left, 0.82
            // right), so the two sides respond unevenly.
            legs[i].advance(legTargetX, legTargetY, 37.0F, 8.25F, i == 0 ? 0.68F : 0.82F, dt);
            legs[i].limitLength(0.1F);
            // Load tips each side outward by 8 degrees per unit; the cross term, pose offset,
            // offset direction and swipe at height add to that. The target stays within ±34
            // degrees.
            float angleTarget = ClampUtils.clamp(side * load * 8.0F + (cross * 64.0F + angleOffset
                    - dirX * side * offsetWeight * 7.0F - speedY * side * liftWeight * 9.0F), -34.0F, 34.0F);
            float[] legAngle = this.legAngle;
            float angleForce = (angleTarget - legAngle[i]) * 52.0F;
            float[] legAngleVel = this.legAngleVel;
            float angleVelocity = legAngleVel[i];
            // Explicit Euler spring (stiffness 52, damping 9); on overshoot the angle is clamped
            // and its velocity zeroed.
            if (Math.abs(legAngle[i] = (legAngleVel[i] = (angleForce - 9.0F * angleVelocity) * dt + angleVelocity) * dt
                    + legAngle[i]) > 34.0F) {
                legAngle[i] = ClampUtils.clamp(legAngle[i], -34.0F, 34.0F);
                legAngleVel[i] = 0.0F;
            }
            // A low pose weight, load, lift and a pulse all raise reach; weight 0.4 with no load,
            // lift or pulse gives 0.6.
            float reachTarget = ClampUtils.clamp(liftWeight * 0.14F + (load * 0.55F + (1.0F - weight)) + pulse, 0.0F, 0.98F);
            float[] armReach = this.armReach;
            armReach[i] = ClampUtils.smooth(armReach[i], reachTarget, 38.0F, dt);
            // Offset shapes the feet only while grounded, fading to nothing as scaled lift reaches
            // 0.35.
            float airShape = (1.0F - ClampUtils.clamp(liftWeight / 0.35F, 0.0F, 1.0F)) * offsetWeight;
            float[] footX = this.footX;
            footX[i] = ClampUtils.smooth(footX[i], ClampUtils.clamp(0.2F * airShape + spread - load * 0.48F
                    - liftWeight * 0.08F, 0.38F, 1.7F), 24.0F, dt);
            float[] footY = this.footY;
            float currentFootY = footY[i];
            float springFactor = 0.34F;
            footY[i] = ClampUtils.smooth(currentFootY, ClampUtils.clamp(liftBase - airShape * 0.1F - 0.62F * load
                    - liftWeight * 0.1F, 0.34F, 1.8F), 26.0F, dt);
            float turnTarget;
            // With no load, lift or offset, the foot turns back to 0 degrees. Otherwise it faces
            // the swipe weighted by lift and planting, minus the offset direction, and an axis
            // shorter than 0.001 also gives 0.
            if (load > 0.02F || liftWeight > 0.02F || offsetWeight > 0.05F) {
                float swipeX = speedX;
                float reachSum = liftWeight + planting;
                float axisX = swipeX * reachSum - dirX * offsetWeight;
                float axisY = speedY * reachSum - dirY * offsetWeight;
                double axisXValue = axisX;
                double axisYValue = axisY;
                if (Math.hypot(axisXValue, axisYValue) > 0.0010000000474974513) {
                    turnTarget = (float) Math.toDegrees(Math.atan2(axisYValue, axisXValue));
                } else {
                    turnTarget = 0.0F;
                }
            } else {
                turnTarget = 0.0F;
            }
            float[] footAngle = this.footAngle;
            footAngle[i] = ClampUtils.approachAngle(footAngle[i], turnTarget, 1.0F - (float) Math.exp(-14.0F * dt));
            // While idling in a special mode each side sways by up to ±0.16, the two sides out of
            // phase by 2.15 rad, repeating about every 3 s.
            float jitter = ModeSelector.isSpecialMode(mode) && resting && (float) Math.hypot(smoothX, smoothY) <= 1.0F
                    ? (float) Math.sin(i * 2.15 + now * 0.0021) * 0.16F : 0.0F;
            float[] footPull = this.footPull;
            float currentPull = footPull[i];
            float loadPull = load * 0.22F;
            footPull[i] = ClampUtils.smooth(currentPull, ClampUtils.clamp(twist + loadPull + jitter, -1.0F, 1.0F), 28.0F, dt);
            // The legSprings target combines 30% of the offset, the swipe at height, a 0.135 push
            // along the movement, the pose's side and forward swing, and the idle wobble.
            float swayX = (planting * 0.08F + 0.05F) * (speedX * liftWeight) + moveDirX * 0.135F;
            float springOffsetX = offsetX * 0.30000007F + swayX;
            float springTargetX = side * pose.sideSwing + springOffsetX + wobbleX;
            float swayY = (0.07F * planting + 0.045F) * (speedY * liftWeight) + 0.135F * moveDirY;
            float springTargetY = offsetY * 0.30000007F + swayY + pose.forwardSwing + wobbleY;
            MutableRect[] legSprings = this.legSprings;
            MutableRect legSpring = legSprings[i];
            if (i == 0) {
                springFactor = 0.26F;
            }
            legSpring.advance(springTargetX, springTargetY, 55.0F, 9.5F, springFactor, dt);
            MutableRect constrained = legSprings[i];
            float posX = constrained.left;
            float posY = constrained.top;
            // The spring is held inside an ellipse with x radius 0.1 and a y radius that depends
            // on reach. A position of (0.15, 0) gives distance 1.5 and is scaled by 2/3 to (0.1,
            // 0), and its velocity is cut to 35%.
            float radiusY = KeyUtils.hermite(armReach[i], 0.55F, 1.0F, 0.085F);
            float distance = (float) Math.hypot(posX / Math.max(0.0001F, 0.1F), posY / Math.max(0.0001F, radiusY));
            float fit;
            if (distance > 1.0F) {
                fit = 1.0F / distance;
            } else {
                fit = 1.0F;
            }
            if (fit < 1.0F) {
                MutableRect fitted = legSprings[i];
                fitted.left *= fit;
                fitted.top *= fit;
                fitted.right *= 0.35F;
                fitted.bottom *= 0.35F;
            }
            // Arm lift lowers the arm base. Both arm values keep a floor of 0.08, or 0.24 while
            // stillness is above zero.
            float armBase = pose.armBase - armLift[i] * 0.18F;
            float floor;
            if (stillness > 0.001F) {
                floor = 0.24F;
            } else {
                floor = 0.08F;
            }
            float[] armAngle = this.armAngle;
            armAngle[i] = ClampUtils.smooth(armAngle[i], Math.max(floor, (planting * 0.1F + 0.08F) * liftWeight
                    + (offsetWeight * 0.12F + armBase) - load * 0.16F), 18.0F, dt);
            float[] armSwing = this.armSwing;
            armSwing[i] = ClampUtils.smooth(armSwing[i], Math.max(floor, armBase - 0.08F * offsetWeight
                    - (planting * 0.16F + 0.14F) * liftWeight - loadPull), 20.0F, dt);
        }
    }

    /**
     * Lean counts less as lift grows: lift 0.2 leaves 63% of it, and lift 0.476 or more leaves
     * 12%. Lean 0.4 with lift 0.2 gives 0.252.
     */
    public final float getStance() {
        return (1.0F - ClampUtils.clamp(lift * 1.85F, 0.0F, 0.88F)) * (smoothLean * 1.0F);
    }
}

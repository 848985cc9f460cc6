/*
 * Draws an animated panda face. A Lottie drawable is clipped to a fixed head outline, and brows, a
 * mouth line, a head shape, a cheek oval and a smile, all built from pose frames, are drawn over
 * it. The constructor loads pose geometry from an asset and starts an asynchronous Lottie load
 * whose listeners get the outcome. Each draw call derives a target pose from the body simulator's
 * state, eases the drawn pose toward it whenever the state key changes, rebuilds the paths and
 * positions everything through the body's translation, squash and rotation. revealLayer and
 * addPathCallback attach value callbacks to the Lottie drawable.
 */
package app.panda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import app.animation.PoseMouthRenderer;
import app.util.KeyUtils;
import enumutil.StringUtils;
import mathutil.ClampUtils;

/**
 * Every path, paint and pose frame is allocated once and rewritten in place by draw, so drawing
 * allocates none of them per frame.
 */
public final class PandaFaceRenderer {
    public final com.airbnb.lottie.LottieDrawable lottieDrawable = new com.airbnb.lottie.LottieDrawable();
    public final Path headPath = new Path();
    public final Path clipOutline = new Path();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mouthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cheekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path leftBrowPath = new Path();
    public final Path rightBrowPath = new Path();
    public final Path mouthLinePath = new Path();
    public final Path mouthPath = new Path();
    /**
     * Overwritten with the blended pose centre on every draw before the cheek oval uses it.
     */
    public final PointF centerPoint = new PointF(256f, 348f);
    /**
     * Full width and height of the cheek oval, taken from the pose offsets with negatives raised
     * to 0.
     */
    public final PointF cheekSize = new PointF();
    public final PointF offsetPoint = new PointF();
    public final RectF cheekRect = new RectF();
    /**
     * currentPose is what gets drawn, fromPose and toPose are the ends of the running transition,
     * and targetPose is the pose computed for this frame. All four are null when the geometry
     * failed to load.
     */
    public final PoseFrame currentPose;
    public final PoseFrame fromPose;
    public final PoseFrame toPose;
    public final PoseFrame targetPose;
    /**
     * Eight x,y pairs for the smile outline, written through setVertex.
     */
    public final float[] mouthVertices = new float[16];
    public final Runnable onChanged;
    public final PoseMouthRenderer geometry;
    /**
     * Set true by the only constructor, so brows, head, cheeks and mouth are always drawn over the
     * Lottie layer.
     */
    public final boolean showDetails;

    /**
     * draw does nothing while this is false.
     */
    public boolean enabled;
    /**
     * False until the first draw snaps all four pose frames to the target pose.
     */
    public boolean initialized;
    public long transitionStart;
    /**
     * Measured in the same milliseconds as nowMs. A value of 0 means no transition is running, so
     * progress is 1.
     */
    public long transitionDuration;
    /**
     * nowMs at which the current dizzy episode began. It drives the rise and fall envelope and the
     * pose cycle.
     */
    public long dizzyStart;
    /**
     * Key of the last target state: 101 for dizzy, 100 for stillness levels, otherwise the value
     * from StringUtils.ordinal. It stays MIN_VALUE until the first draw.
     */
    public int lastState = Integer.MIN_VALUE;

    public PandaFaceRenderer(Context context, Runnable onChanged, String geometryAsset, String featureAsset) {
        this.showDetails = true;
        this.onChanged = onChanged;
        PoseMouthRenderer loadedGeometry;
        try {
            // If loading throws, geometry becomes null, and so do the four pose frames created
            // below.
            loadedGeometry = PoseMouthRenderer.fromAssets(context.getApplicationContext(), geometryAsset);
        } catch (Exception e) {
            Log.e("PandaFeatureLottie", "Failed to load runtime pose geometry", e);
            loadedGeometry = null;
        }
        geometry = loadedGeometry;
        fillPaint.setColor(-15724016);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(-14540000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(4f);
        mouthPaint.setColor(-2587);
        mouthPaint.setStyle(Paint.Style.FILL);
        cheekPaint.setColor(-36728);
        cheekPaint.setStyle(Paint.Style.FILL);

        // A closed outline in face space of roughly 45 to 466 by 66 to 447. draw uses it only to
        // clip the Lottie layer.
        Path clip = clipOutline;
        clip.reset();
        clip.moveTo(254.48448f, 66.56f);
        clip.cubicTo(146.69312f, 67.12833f, 47.615997f, 150.8608f, 45.72159f, 273.42847f);
        clip.cubicTo(43.63774f, 415.88736f, 194.432f, 443.73505f, 252.59007f, 445.44f);
        clip.cubicTo(312.64255f, 447.3344f, 470.0672f, 428.57983f, 465.52063f, 274.56512f);
        clip.cubicTo(461.1635f, 127.749115f, 359.8131f, 65.99167f, 254.48448f, 66.56f);
        clip.close();

        // Each frame holds geometry.count x,y samples, matching the poses the geometry returns.
        currentPose = geometry == null ? null : new PoseFrame(geometry.count);
        fromPose = geometry == null ? null : new PoseFrame(geometry.count);
        toPose = geometry == null ? null : new PoseFrame(geometry.count);
        targetPose = geometry == null ? null : new PoseFrame(geometry.count);

        Context appContext = context.getApplicationContext();
        Context loaderContext = appContext.getApplicationContext();
        // The composition is read from the geometry asset and cached under the feature key.
        com.airbnb.lottie.LottieTask<com.airbnb.lottie.LottieComposition> result = com.airbnb.lottie.LottieCompositionFactory.fromAsset(
                loaderContext,
                geometryAsset,
                featureAsset
        );
        // Both listeners run later, when the asynchronous composition load completes or fails.
        result.addListener(new FeatureLoadListener(this));
        result.addFailureListener(new FeatureLoadFailureListener(this, geometryAsset, onChanged));
    }

    /**
     * Parameters: breathe sets the drawing alpha, bodyScale multiplies the body squash, and nowMs
     * drives every timer here. The method needs geometry and the pose frames, so it assumes the
     * geometry asset loaded.
     */
    public final void draw(
            Canvas canvas,
            int widthPx,
            int heightPx,
            BodySimulator body,
            float breathe,
            float bodyScale,
            long nowMs
    ) {
        if (!enabled) {
            return;
        }

        // The gait state resolves its mode as of the body's last update.
        int physicsState = body.gaitState.resolveMode(body.lastUpdateTime);
        // State 9 is the dizzy state; any other state follows the stillness level when it is set.
        if (physicsState != 9 && body.stillness > 0.001f) {
            // A stillness above 0.001 replaces the gait mode with a level derived from stillness,
            // unless the body is dizzy.
            physicsState = ModeSelector.levelFromValue(body.stillness);
        }
        float stillness = body.stillness;
        String poseName = "CALM";
        PoseMouthRenderer geometry = this.geometry;
        PoseFrame targetPose = this.targetPose;
        long transitionMs;
        int targetStateKey;
        if (physicsState == 9) {
            targetStateKey = 101;
            if (lastState != targetStateKey) {
                // Reset only when the key changes to dizzy, so the envelope restarts with each
                // dizzy episode and not on every frame.
                dizzyStart = nowMs;
            }
            long dizzyMs = Math.max(0L, nowMs - dizzyStart);
            float rise = ClampUtils.clamp(dizzyMs / 160f, 0f, 1f);
            // The envelope rises over the first 160 ms, holds at 1 until 1800 ms, then falls to 0
            // at 2400 ms. At 2100 ms, fall is 300/600 = 0.5 and rise is 1, so the blend is 0.5.
            // Past 2400 ms, the target is plain CALM even though the body is still dizzy.
            float fall = dizzyMs > 1800L
                    ? ClampUtils.clamp((2400L - dizzyMs) / 600f, 0f, 1f)
                    : 1f;
            float dizzyBlend = Math.min(rise, fall);

            // Cycle through the three dizzy poses every 600 ms.
            float loopT = Math.floorMod(dizzyMs, 600L) / 600f * 3f;
            // loopT spans 0 to 3 in each 600 ms cycle. At 250 ms it is 1.25, so DIZZY_B blends
            // toward DIZZY_C at 0.25. At 1000 ms it is 2.0, so DIZZY_C starts toward DIZZY_A,
            // which wraps through the modulo.
            int dizzyIndex = Math.min(2, (int) loopT);
            float dizzyStep = loopT - dizzyIndex;
            int nextDizzyIndex = (dizzyIndex + 1) % 3;
            PoseFrame dizzyA = geometry.poseFrame(
                    dizzyIndex == 0 ? "DIZZY_A" : dizzyIndex == 1 ? "DIZZY_B" : "DIZZY_C"
            );
            PoseFrame dizzyB = geometry.poseFrame(
                    nextDizzyIndex == 0 ? "DIZZY_A" : nextDizzyIndex == 1 ? "DIZZY_B" : "DIZZY_C"
            );
            // secondaryState serves as a reusable scratch frame for the dizzy mix before it is
            // blended from CALM by the envelope.
            PoseFrame dizzyPose = (PoseFrame) geometry.secondaryState;
            dizzyPose.interpolate(dizzyA, dizzyB, dizzyStep);
            targetPose.interpolate(geometry.poseFrame("CALM"), dizzyPose, dizzyBlend);
            transitionMs = 160L;
        } else if (stillness > 0.001f || ModeSelector.isStandardMode(physicsState)) {
            float clampedStillness = ClampUtils.clamp(stillness, 0f, 1f);
            String[] levels = (String[]) geometry.primaryState;
            float poseLevel = clampedStillness * (levels.length - 1);
            int lowerIndex = Math.min(levels.length - 1, (int) poseLevel);
            int upperIndex = Math.min(levels.length - 1, lowerIndex + 1);
            float blend = poseLevel - lowerIndex;
            targetPose.interpolate(
                    geometry.poseFrame(levels[lowerIndex]),
                    geometry.poseFrame(levels[upperIndex]),
                    blend
            );
            // Every stillness level shares key 100, so moving between levels never restarts a
            // transition: toPose just tracks the new target each frame.
            targetStateKey = 100;
            transitionMs = 140L;
        } else {
            // Modes that are not special keep the CALM pose. A special mode outside 1 to 13
            // reaches throw null, which raises a NullPointerException.
            if (ModeSelector.isSpecialMode(physicsState)) {
                switch (physicsState) {
                    case 1:
                        poseName = "CALM";
                        break;
                    case 2:
                        poseName = "TENSE";
                        break;
                    case 3:
                        poseName = "WORRIED";
                        break;
                    case 4:
                        poseName = "AFRAID";
                        break;
                    case 5:
                        poseName = "FEAR";
                        break;
                    case 6:
                        poseName = "PANIC";
                        break;
                    case 7:
                        poseName = "TERROR";
                        break;
                    case 8:
                        poseName = "SCREAM";
                        break;
                    case 9:
                        poseName = "DIZZY";
                        break;
                    case 10:
                        poseName = "HAPPY";
                        break;
                    case 11:
                        poseName = "BORED";
                        break;
                    case 12:
                        poseName = "SHY";
                        break;
                    case 13:
                        poseName = "SAD";
                        break;
                    default:
                        throw null;
                }
            }
            PoseFrame sourcePose = geometry.poseFrame(poseName);
            targetPose.copyFrom(sourcePose);

            // Gentle breathing motion with an 1800 ms period.
            float wiggle = (float) Math.sin((float) (nowMs % 1800L / 1800.0 * Math.PI * 2.0));
            // wiggle is a sine with an 1800 ms period, e.g. nowMs % 1800 = 450 gives 1. beat
            // therefore swings between 0.988 and 1.012 and goes with 256 into the x update below,
            // while each y shifts by up to 1.2.
            float beat = 1.0f + 0.012f * wiggle;
            for (int vi = 0; vi < geometry.count; vi++) {
                int coordIndex = vi * 2;
                targetPose.vertices[coordIndex] =
                        KeyUtils.interpolate(targetPose.vertices[coordIndex], 256.0f, beat, 256.0f);
                targetPose.vertices[coordIndex + 1] += wiggle * 1.2f;
            }
            // Odd indices 1, 3 and 5 are the y values that buildQuadPath reads, so the two brows
            // move in opposite vertical directions, 0.8 and 0.55 at peak.
            for (int bi = 1; bi < targetPose.controlXs.length; bi += 2) {
                targetPose.controlXs[bi] += wiggle * 0.8f;
                targetPose.controlYs[bi] -= wiggle * 0.55f;
            }
            if (physicsState == 12) {
                // For state 12, blush pulses between 0.64 and 1.0 with the breathing wave.
                float blushPulse = 0.82f + wiggle * 0.18f;
                targetPose.blush = ClampUtils.clamp(blushPulse, 0f, 1f);
            }
            targetStateKey = StringUtils.ordinal(physicsState);
            transitionMs = 240L;
        }
        // On the first draw, all frames snap to the target with no easing.
        boolean needsUpdate = !initialized;
        PoseFrame from = fromPose;
        PoseFrame to = toPose;
        PoseFrame current = currentPose;
        if (needsUpdate) {
            current.copyFrom(targetPose);
            from.copyFrom(targetPose);
            to.copyFrom(targetPose);
            initialized = true;
            lastState = targetStateKey;
        } else if (targetStateKey != lastState) {
            // Starting from the drawn pose, not the old target, lets a transition that interrupts
            // another carry on without a jump.
            from.copyFrom(current);
            to.copyFrom(targetPose);
            transitionStart = nowMs;
            transitionDuration = Math.max(1L, transitionMs);
            lastState = targetStateKey;
        } else {
            // For an unchanged key, only the end point follows the target, so a running transition
            // chases poses that animate, such as breathing or dizzy poses.
            to.copyFrom(targetPose);
        }
        // Example: start 1000, duration 240 and now 1120 give 0.5. A duration of 0 means no
        // transition is running.
        float progress = transitionDuration <= 0L
                ? 1f
                : ClampUtils.clamp(
                (nowMs - transitionStart) / (float) transitionDuration,
                0f,
                1f
        );

        if (progress < 1f) {
            current.interpolate(from, to, progress);
        } else {
            current.copyFrom(targetPose);
            // Zeroing the duration keeps progress at 1, so current follows the target directly
            // until the next key change.
            transitionDuration = 0L;
        }
        PoseFrame blended = current;
        PoseMouthRenderer.addClosedCurve(blended.vertices, headPath);
        // Each six-float control array is read as start, control and end points of one brow curve.
        buildQuadPath(blended.controlXs, leftBrowPath);
        buildQuadPath(blended.controlYs, rightBrowPath);

        float mouthOpen = blended.mouthOpen;
        Path mouthLine = mouthLinePath;
        mouthLine.reset();
        mouthLine.moveTo(256f, 289f);
        // The mouth line drops from (256, 289) by up to 18 units, e.g. mouthOpen 0.5 gives 9. At
        // 0.1 or less, the path holds only a moveTo and shows nothing.
        float openAmount = 18f * ClampUtils.clamp(mouthOpen, 0f, 1f);
        if (openAmount > 0.1f) {
            mouthLine.lineTo(
                    256f,
                    289f + openAmount
            );
        }

        // The smile width comes from the pose's browLift value.
        float smile = blended.browLift;
        Path mouthSmile = mouthPath;
        float smileAmount = ClampUtils.clamp(smile, 0f, 1f);
        if (smileAmount <= 0.001f) {
            mouthSmile.reset();
            mouthSmile.moveTo(256f, 322f);
        } else {
            // At full smile, halfWidth is 38, innerWidth 27.36, lowerWidth 23.56 and curveDepth
            // 19. The outline runs across the top through y 314 to corners at y 326 and back along
            // the bottom through y 338 and 336.
            float halfWidth = 38f * smileAmount;
            float curveDepth = 19f * smileAmount;
            float innerWidth = halfWidth * 0.72f;
            setVertex(mouthVertices, 0, 256f - innerWidth, 319f);
            setVertex(mouthVertices, 1, 256f, 314f);
            setVertex(mouthVertices, 2, 256f + innerWidth, 319f);
            setVertex(mouthVertices, 3, 256f + halfWidth, 326f);
            float lowerWidth = halfWidth * 0.62f;
            float lowerY = 319f + curveDepth;
            setVertex(mouthVertices, 4, 256f + lowerWidth, lowerY);
            setVertex(mouthVertices, 5, 256f, 317f + curveDepth);
            setVertex(mouthVertices, 6, 256f - lowerWidth, lowerY);
            setVertex(mouthVertices, 7, 256f - halfWidth, 326f);
            PoseMouthRenderer.addClosedCurve(mouthVertices, mouthSmile);
        }

        PointF center = centerPoint;
        center.set(blended.centerX, blended.centerY);
        PointF cheeks = cheekSize;
        cheeks.set(
                Math.max(0f, blended.offsetX),
                Math.max(0f, blended.offsetY)
        );
        // Set from blush but not read again in draw.
        offsetPoint.set(69f * ClampUtils.clamp(blended.blush, 0f, 1f), 51f * ClampUtils.clamp(blended.blush, 0f, 1f));

        // The face scales with the smaller side of the view, e.g. 1000 by 800 gives 296, and the
        // renderScale below is 296 / 189.44 = 1.5625.
        float baseSize = Math.min(widthPx, heightPx) * 0.37f;
        // spine.left and spine.top are offsets from the view centre in baseSize units.
        float drawX = widthPx * 0.5f + body.spine.left * baseSize;
        float drawY = heightPx * 0.5f + body.spine.top * baseSize;

        float drawOffsetX = 0f;
        float drawOffsetY = 0f;
        if (body.bouncing) {
            // While bouncing, the face shifts against its speed by an amount that grows with lift.
            float redirect = body.lift * baseSize * 0.46f;
            drawOffsetX = -body.speedX * redirect;
            drawOffsetY = -body.speedY * redirect;
        }
        // Order matters: move to the body position, squash by stillness, bends and bodyScale, tilt
        // by neckSpring, then add the body offset. Rotating to the heading, scaling and rotating
        // back aligns that stretch with the heading, and the last scale maps face units to pixels.
        canvas.save();
        canvas.translate(drawX + drawOffsetX, drawY + drawOffsetY);
        canvas.scale(
                (1f + 0.01f * body.stillness) * body.kneeBend * bodyScale,
                (1f + 0.04f * body.stillness) * body.ankleBend * bodyScale
        );
        canvas.rotate(body.neckSpring);
        canvas.translate(
                body.offsetX * 0.33999997f * baseSize,
                body.offsetY * 0.33999997f * baseSize
        );
        canvas.rotate(body.getHeadingDegrees());
        canvas.scale(body.getBodyScaleY(), body.getBodyScaleX());
        canvas.rotate(-body.getHeadingDegrees());
        float renderScale = baseSize / 189.44f;
        canvas.scale(renderScale, renderScale);

        // breathe from 0 to 1 maps to alpha 0 to 255, e.g. 0.5 rounds to 128.
        int alpha = Math.round(ClampUtils.clamp(breathe, 0f, 1f) * 255f);
        canvas.save();
        // The clip outline is in 0 to 512 face space. Shifting by -256 centres it on the current
        // origin, and the shift back leaves the Lottie layer drawing about the origin with the
        // clip in place.
        canvas.translate(-256f, -256f);
        canvas.clipPath(clipOutline);
        canvas.translate(256f, 256f);
        com.airbnb.lottie.LottieDrawable lottie = lottieDrawable;
        lottie.setAlpha(alpha);
        lottie.draw(canvas);
        if (showDetails) {
            Paint fill = fillPaint;
            // Alpha is reapplied to every paint on each frame so the details fade with the Lottie
            // layer.
            fill.setAlpha(alpha);
            Paint stroke = strokePaint;
            stroke.setAlpha(alpha);
            Paint mouth = mouthPaint;
            mouth.setAlpha(alpha);
            Paint cheek = cheekPaint;
            cheek.setAlpha(alpha);
            // Details are built in 0 to 512 face space, so the origin moves back to match.
            canvas.translate(-256f, -256f);
            canvas.drawPath(leftBrowPath, stroke);
            canvas.drawPath(rightBrowPath, stroke);
            canvas.drawPath(mouthLinePath, stroke);
            // The head fill comes after the strokes, so it covers them wherever they overlap.
            canvas.drawPath(headPath, fill);
            canvas.save();
            // The cheek oval and smile are clipped to the current head shape.
            canvas.clipPath(headPath);
            float extentX = cheeks.x * 0.5f;
            float extentY = cheeks.y * 0.5f;
            // A cheek extent of 0.05 or less on either axis skips the oval entirely.
            if (extentX > 0.05f && extentY > 0.05f) {
                cheekRect.set(
                        center.x - extentX,
                        center.y - extentY,
                        center.x + extentX,
                        center.y + extentY
                );
                canvas.drawOval(cheekRect, cheek);
            }
            canvas.drawPath(mouthPath, mouth);
            canvas.restore();
        }
        // These two restores, with the one after the cheeks, balance the three saves in this
        // method.
        canvas.restore();
        canvas.restore();
    }

    /**
     * Vertex index n occupies slots 2n and 2n+1, e.g. index 3 writes slots 6 and 7.
     */
    public static void setVertex(float[] out, int index, float x, float y) {
        int coordIndex = index * 2;
        out[coordIndex] = x;
        out[coordIndex + 1] = y;
    }

    /**
     * Fixes the transform opacity of layers matching the key path at 100, which the Lottie library
     * treats as fully opaque.
     */
    public final void revealLayer(String fillName) {
        com.airbnb.lottie.model.KeyPath keys = new com.airbnb.lottie.model.KeyPath(fillName);
        Integer property = com.airbnb.lottie.LottieProperty.TRANSFORM_OPACITY;
        com.airbnb.lottie.value.LottieValueCallback<Integer> tint = new com.airbnb.lottie.value.LottieValueCallback<>(100);
        lottieDrawable.addValueCallback(keys, property, tint);
    }

    public final void addPathCallback(String name, Path path) {
        // The "**" segment matches the named content at any depth in the composition.
        com.airbnb.lottie.model.KeyPath keys = new com.airbnb.lottie.model.KeyPath("**", name);
        Path pathProperty = com.airbnb.lottie.LottieProperty.PATH;
        // The layer draws this path object, which draw rebuilds every frame.
        com.airbnb.lottie.value.LottieValueCallback<Path> pathCallback = new com.airbnb.lottie.value.LottieValueCallback<>(path);
        lottieDrawable.addValueCallback(keys, pathProperty, pathCallback);
    }

    /**
     * Reads slots 0-1 as the start, 2-3 as the control and 4-5 as the end. The curve is added only
     * when the start and end differ by more than 0.5 in summed x and y distance. For example,
     * (100, 200) to (100.2, 200.2) sums to 0.4, so the path holds only a moveTo and draws nothing.
     */
    public static void buildQuadPath(float[] controls, Path outPath) {
        outPath.reset();
        outPath.moveTo(controls[0], controls[1]);
        if (Math.abs(controls[4] - controls[0]) + Math.abs(controls[5] - controls[1]) > 0.5f) {
            outPath.quadTo(controls[2], controls[3], controls[4], controls[5]);
        }
    }

}

/*
 * Draws a cartoon face onto an Android Canvas. The face is a bezier head outline with a gradient
 * fill, two dark blobs near the top, two shaped eyes, brows, blush, a nose and a mouth, and all of
 * it is driven by the values read from a BodySimulator on each call to drawFace. drawFace computes
 * a per-frame AffineTransform and stores it in the transform field. Geometry helpers map face-unit
 * coordinates through that transform into canvas space, and drawEye and drawBrow are called from
 * inside drawFace's canvas state. All drawing goes through one shared Paint, and the paths, rect
 * and points are scratch objects reused between steps, so none of them keeps its content across
 * calls.
 */
package app.panda;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import app.math.MathUtils;
import app.util.KeyUtils;
import mathutil.ClampUtils;

/**
 * Holds only reusable drawing state; no allocation happens per frame except when the gradient
 * shaders are rebuilt.
 */
public final class FaceDrawable 
{
    /**
     * Dark ARGB color shared by the blobs, the outlines, the pupil fallback, the lid band, the
     * spiral, the brows, the nose and the mouth strokes.
     */
    private static final int RIM_DARK = -14540000;
    /**
     * The single paint for every draw; its style, stroke, shader, color and alpha are changed step
     * by step, so each step sets what it needs before drawing.
     */
    public final Paint paint;
    /**
     * Scratch path reused in turn for the iris arc, the lid band, the spiral, the brows, the nose
     * and every mouth shape; each user resets it first.
     */
    public final Path arcPath;
    public final Path facePath;
    public final Path leftEyePath;
    public final Path rightEyePath;
    public final Path bodyPath;
    public final RectF bounds;
    /**
     * Per-frame projection parameters, filled at the start of drawFace and read by transformPoint
     * and, through addBlob and addBezier, by mapPoint.
     */
    public final AffineTransform transform;
    /**
     * Two-float output buffer for AffineTransform.apply; the callers copy it into a PointF right
     * away, so the next call can overwrite it.
     */
    public final float[] pointBuffer;
    /**
     * Scratch point written by addBlob, addBezier and the blush step of drawFace; its value only
     * holds until the next of those calls.
     */
    public final PointF scratchPoint;
    public final PointF leftEye;
    public final PointF rightEye;
    public final PointF mouth;
    public final PointF nose;
    public final PointF center;
    /**
     * Size the shaders were last built for; the initial -1 cannot match a real size, so the first
     * drawFace builds them.
     */
    public float cachedSize;
    /**
     * Tint step the shaders were last built for; -1 never equals the computed step, which ranges
     * from 0 to 9.
     */
    public int cachedRound;
    /**
     * Gradient shaders built in drawFace in face-local coordinates centred on the origin. drawEye
     * uses rimLinearShader and the two pupil shaders, so it depends on drawFace having built them
     * first.
     */
    public LinearGradient faceLinearShader;
    public RadialGradient glowRadialShader;
    public RadialGradient highlightRadialShader;
    public LinearGradient rimLinearShader;
    public RadialGradient pupilRadialShader;
    public RadialGradient pupilShadowShader;

    public FaceDrawable() {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.arcPath = new Path();
        this.facePath = new Path();
        this.leftEyePath = new Path();
        this.rightEyePath = new Path();
        this.bodyPath = new Path();
        this.bounds = new RectF();
        // Cosines and scales start at 1 and sines at 0, so the transform holds a zero-angle,
        // unit-scale setup before drawFace first overwrites it.
        AffineTransform transform = new AffineTransform();
        transform.cosAngle = 1.0F;
        transform.cosTilt = 1.0F;
        transform.depthScale = 1.0F;
        transform.sizeScale = 1.0F;
        this.transform = transform;
        this.pointBuffer = new float[2];
        this.scratchPoint = new PointF();
        this.leftEye = new PointF();
        this.rightEye = new PointF();
        this.mouth = new PointF();
        this.nose = new PointF();
        this.center = new PointF();
        this.cachedSize = -1.0F;
        this.cachedRound = -1;
    }

    /**
     * Appends one cubic segment after scaling the coordinates and rotating them about the origin.
     * x is multiplied by scaleX and flip, y by scaleX and scaleY, and then each point becomes
     * (x·cos − y·sin, y·cos + x·sin). For example, control (-0.054, -0.43) with size 100, yScale
     * 1, flip 1 and angle 0 gives (-5.4, -43); with flip -1 the x value turns to 5.4, which
     * mirrors the shape for the other eye.
     */
    public static void addRotatedCubic(Path path, float control1X, float control1Y, float control2X, float control2Y, float endX, float endY,
                                        float scaleX, float scaleY, float flip, float cosine, float sine) {
        float localC1X = control1X * scaleX * flip;
        float localC1Y = control1Y * scaleX * scaleY;
        float localC2X = control2X * scaleX * flip;
        float localC2Y = control2Y * scaleX * scaleY;
        float localEndX = endX * scaleX * flip;
        float localEndY = endY * scaleX * scaleY;
        // The same rotation formula is used in drawEye's moveTo, so the start point and the curves
        // stay in one frame.
        path.cubicTo(localC1X * cosine - localC1Y * sine, localC1Y * cosine + localC1X * sine, localC2X * cosine - localC2Y * sine, localC2Y * cosine + localC2X * sine,
            localEndX * cosine - localEndY * sine, localEndY * cosine + localEndX * sine);
    }

    /**
     * Blends the RGB of color linearly toward the fixed color -729377 by the mix amount, bounded
     * by ClampUtils.clamp to 0 and 1, and rounds each channel. Color.rgb returns an opaque color,
     * so any alpha in the input is dropped. With mix 0 the channels of color come back unchanged;
     * with mix 0.5 each channel lands halfway between the two colors.
     */
    public static int mixColor(float alpha, int color) {
        float mix = ClampUtils.clamp(alpha, 0.0F, 1.0F);
        float red = Color.red(color);
        // Each channel is start + (target − start)·mix, done in float so rounding happens only
        // once, at the end.
        float mixRed = red + (float) (Color.red(-729377) - Color.red(color)) * mix;
        float green = Color.green(color);
        float mixGreen = green + (float) (Color.green(-729377) - Color.green(color)) * mix;
        float blue = Color.blue(color);
        float mixBlue = blue + (float) (Color.blue(-729377) - Color.blue(color)) * mix;
        return Color.rgb(Math.round(mixRed), Math.round(mixGreen), Math.round(mixBlue));
    }

    /**
     * Builds a closed 24-point outline for one blob centred at (sideX, -0.794) in face units with
     * radius 0.255. Each sample point is projected through the transform and then drawn partly
     * back toward a circle around the projected centre, so perspective cannot distort the blob too
     * far. The method overwrites center and scratchPoint.
     */
    public final void addBlob(Path path, float size, float sideX, AffineTransform transform) {
        PointF eyeCenter = this.center;
        // The projected centre anchors the circle that the samples are pulled toward.
        mapPoint(sideX, -0.794F, size, transform, eyeCenter);
        float radius = size * 0.255F;
        path.reset();

        for (int sample = 0; sample < 24; ++sample) {
            // The angle step is 2π/24, which is 15 degrees, and the last sample sits at 345
            // degrees; close() supplies the final edge back to sample 0.
            double angle = (float) (sample * (Math.PI * 2) / 24.0D);
            float cosine = (float) Math.cos(angle);
            float sine = (float) Math.sin(angle);
            PointF mapped = this.scratchPoint;
            mapPoint(cosine * 0.255F + sideX, sine * 0.255F + -0.794F, size, transform, mapped);
            // The reference point on a plain circle of radius size·0.255 around the projected
            // centre, for the same angle as the projected sample.
            float targetX = cosine * radius + eyeCenter.x;
            float targetY = sine * radius + eyeCenter.y;
            // pull the projected outline partly back towards a plain circle
            mapped.set(KeyUtils.interpolate(mapped.x, targetX, 0.42F, targetX), KeyUtils.interpolate(mapped.y, targetY, 0.42F, targetY));
            // The first sample starts the contour, because the path was reset above and has no
            // current point yet.
            if (sample == 0) {
                path.moveTo(mapped.x, mapped.y);
            } else {
                path.lineTo(mapped.x, mapped.y);
            }
        }

        path.close();
    }

    /**
     * Draws one eye centred at (x, y). The eye is a rotated four-cubic outline filled with
     * rimLinearShader and then used as a clip; inside it come the iris, the pupil with its glints,
     * an optional lid band for mode 3, a dizzy spiral and a sparkle dot. Side 0 is the left eye;
     * any other value mirrors the shape. Every save is matched by a restore before return, and the
     * paint is left in FILL style.
     */
    public final void drawEye(Canvas canvas, float size, int side, float x, float y, float angle, float squint,
                              float gazeX, float gazeY, float scaleX, float scaleY, float pupilScaleX, float pupilScaleY,
                              float rotation, float stretch, int mode, float blink, float close, float dizzy,
                              float happy, float sparkle, float irisScale, float shine, float alpha) {
        // Only a negative stretch counts: stretch -0.5 gives 0.5 and a yScale of 1.06, while any
        // positive stretch gives 0.
        float stretchAmount = -Math.min(0.0F, stretch);
        canvas.save();
        // The rotate, scale and rotate-back sequence scales the eye along an axis at the rotation
        // angle instead of along the canvas axes.
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scaleX, scaleY);
        canvas.rotate(-rotation);
        Path outline = this.bodyPath;
        boolean isLeft = side == 0;
        outline.reset();
        double radians = (float) Math.toRadians(angle);
        float cosine = (float) Math.cos(radians);
        float sine = (float) Math.sin(radians);
        // A flip of -1 mirrors every x coordinate, so one set of control points serves both eyes.
        float flip = isLeft ? 1.0F : -1.0F;
        float yScale = stretchAmount * 0.12F + 1.0F;
        float startX = 0.123F * size * flip;
        float startY = -0.33F * size * yScale;
        outline.moveTo(startX * cosine - startY * sine, startY * cosine + startX * sine);
        // The four cubics run from (0.123, -0.33) back to the same point, so the outline is closed
        // before close() is called.
        addRotatedCubic(outline, -0.054F, -0.43F, -0.268F, -0.175F, -0.307F, -0.111F, size, yScale, flip, cosine, sine);
        addRotatedCubic(outline, -0.346F, -0.047F, -0.451F, 0.199F, -0.297F, 0.286F, size, yScale, flip, cosine, sine);
        addRotatedCubic(outline, -0.143F, 0.373F, 0.082F, 0.28F, 0.167F, 0.136F, size, yScale, flip, cosine, sine);
        addRotatedCubic(outline, 0.252F, -0.008F, 0.299F, -0.23F, 0.123F, -0.33F, size, yScale, flip, cosine, sine);
        outline.close();
        setShaderPaint(this.rimLinearShader, RIM_DARK, alpha);
        Paint drawPaint = this.paint;
        canvas.drawPath(outline, drawPaint);
        // The clip stays in force until the final restore, so everything drawn after this line is
        // cut to the eye outline.
        canvas.clipPath(outline);
        // For example, squint 0 gives 1.06; squint 1 gives 0.51, which the bounds 0.7 and 1.2
        // passed to ClampUtils.clamp raise to 0.7.
        float squintScale = ClampUtils.clamp(1.06F - 0.55F * squint, 0.7F, 1.2F);
        float eyeRadius = 0.181F * size;
        // With size 100, squint 0 and irisScale 1: eyeRadius is 18.1 and irisRadius is 1.06 × 18.1
        // = 19.186.
        float irisRadius = ClampUtils.clamp(irisScale, 0.18F, 1.35F) * (squintScale * eyeRadius);
        float irisX = (side == 0 ? 1.0F : -1.0F) * size * 0.022F;
        float irisY = 0.008F * size;
        float dizzyAmount = ClampUtils.clamp(dizzy, 0.0F, 1.0F);
        float happyAmount = ClampUtils.clamp(happy, 0.0F, 1.0F);
        float sparkleAmount = ClampUtils.clamp(sparkle, 0.0F, 1.0F);
        float closeAmount = ClampUtils.clamp(close, 0.0F, 1.0F);
        // Blink and close shrink the eye vertically, with a floor of 0.2. For example, blink 1 and
        // close 0 give 0.34, while blink 1 and close 1 give -0.38, which becomes 0.2.
        float lidScale = Math.max(0.2F, 1.0F - ClampUtils.clamp(blink, 0.0F, 1.0F) * 0.66F - closeAmount * 0.72F);
        // Full dizziness drives the pupil scales and the shine to 0, and the pupil size test below
        // then skips the pupil.
        float focus = Math.max(0.0F, 1.0F - dizzyAmount);
        canvas.save();
        // This vertical squash about the eye centre applies to the iris, the pupil and the lid
        // band only; it is undone before the spiral and the sparkle are drawn.
        canvas.scale(1.0F, lidScale);
        float pupilX = pupilScaleX * focus;
        float pupilY = pupilScaleY * focus;
        float shineAmount = focus * shine;
        float arcAmount = ClampUtils.clamp(happyAmount, 0.0F, 1.0F);
        setShaderPaint(this.pupilRadialShader, -1, alpha);
        // The iris is 1.1·r tall at happy 0 and 1.0·r tall at happy 1.
        float irisHalfHeight = (1.1F - arcAmount * 0.1F) * irisRadius;
        RectF bounds = this.bounds;
        bounds.set(irisX - irisRadius, irisY - irisHalfHeight, irisX + irisRadius, irisY + irisHalfHeight);
        Path path = this.arcPath;
        path.reset();
        // Happy 0 gives a full 360° ellipse. Happy 1 starts at 8° and sweeps 164°, and close()
        // joins the chord, which leaves only the lower half-moon of the ellipse.
        path.addArc(bounds, 8.0F * arcAmount, 360.0F - 196.0F * arcAmount);
        path.close();
        canvas.drawPath(path, drawPaint);
        float rimWidth = Math.max(1.2F, 0.009F * size);
        float openAmount = 1.0F - arcAmount;
        // The rim stroke fades out as the eye becomes happy, and it is skipped once its width
        // falls to 0.05 or less.
        float strokeWidth = rimWidth * openAmount;
        if (strokeWidth > 0.05F) {
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(strokeWidth);
            setFillColor(0.52F * alpha, -3156530);
            canvas.drawPath(path, drawPaint);
            drawPaint.setStyle(Paint.Style.FILL);
        }

        float pupilRadius = 0.124F * size;
        // The smaller of the two pupil scales decides whether the pupil fits.
        float pupilSize = Math.min(pupilX, pupilY) * pupilRadius;
        // The pupil is drawn only when it is at least max(2.2, 8% of the iris) and smaller than
        // 92% of the iris. With size 100 and scales 1, 12.4 lies between 2.2 and 17.65, so it is
        // drawn; with scale 1.5, 18.6 is too large and the pupil is skipped.
        if (pupilSize >= Math.max(2.2F, irisRadius * 0.08F) && pupilSize < 0.92F * irisRadius) {
            canvas.save();
            // The pupil follows the gaze offset in units of size, measured from the iris centre.
            canvas.translate(gazeX * size + irisX, size * 0.0F + (gazeY * size + irisY));
            canvas.scale(pupilX, pupilY);
            setShaderPaint(this.pupilShadowShader, RIM_DARK, alpha);
            float top = -pupilRadius;
            bounds.set(top, MathUtils.interpolate(arcAmount, 0.85F, 1.0F, top), pupilRadius, pupilRadius);
            canvas.drawOval(bounds, drawPaint);
            float glint = ClampUtils.clamp(shineAmount, 0.0F, 1.0F);
            // Two white glints, whose radii shrink with openAmount, so a fully happy eye has none.
            if (glint > 0.01F && openAmount > 0.01F) {
                setFillColor(alpha * glint, -1);
                float glintY = top * 0.28F;
                canvas.drawCircle(pupilRadius * 0.2F, glintY, 0.22F * pupilRadius * openAmount, drawPaint);
                canvas.drawCircle(glintY, pupilRadius * 0.18F, pupilRadius * 0.075F * openAmount, drawPaint);
            }
            canvas.restore();
        }

        // Only mode 3 adds a dark band over the top of the iris whose lower edge slants. On side 0
        // it reaches irisY+0.12r on the right and irisY-0.62r on the left; side 1 is the mirror
        // image. For r 19.186 the half-width is about 26.9 and the edge runs from about 2.3 below
        // to 11.9 above the iris centre.
        if (mode == 3) {
            setFillColor(alpha, RIM_DARK);
            path.reset();
            float lowY = 0.12F * irisRadius + irisY;
            float highY = irisY - 0.62F * irisRadius;
            if (side == 0) {
                float half = 1.4F * irisRadius;
                float left = irisX - half;
                float topY = irisY - half;
                path.moveTo(left, topY);
                float right = irisX + half;
                path.lineTo(right, topY);
                path.lineTo(right, lowY);
                path.lineTo(left, highY);
            } else {
                float half = 1.4F * irisRadius;
                float left = irisX - half;
                float topY = irisY - half;
                path.moveTo(left, topY);
                float right = irisX + half;
                path.lineTo(right, topY);
                path.lineTo(right, highY);
                path.lineTo(left, lowY);
            }
            path.close();
            canvas.drawPath(path, drawPaint);
        }
        // Ends the lid squash; the clip to the eye outline stays in force.
        canvas.restore();

        float spiral = ClampUtils.clamp(dizzyAmount, 0.0F, 1.0F);
        // The spiral needs a dizziness of at least 0.01.
        if (!(spiral < 0.01F)) {
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeWidth(Math.max(2.2F, 0.028F * size));
            setFillColor(alpha, RIM_DARK);
            path.reset();
            float steps = 80;
            // The number of points grows with dizziness, with at least one segment: dizzy 1 gives
            // 80 steps and dizzy 0.5 gives 40.
            int count = Math.max(1, Math.round(spiral * steps));
            for (int step = 0; step <= count; step++) {
                float progress = step / steps;
                // The angle is 4π·progress starting at -π/2, so it starts at the top and full
                // dizziness winds two turns; dizzy 0.5 stops after one turn.
                double theta = 2 * progress * Math.PI * 2.0 - Math.PI / 2;
                float spiralRadius = androidx.activity.SharedHelpers.scaleOffsetTimes(progress, 0.72F, 0.1F, irisRadius);
                float pointX = (float) Math.cos(theta) * spiralRadius + irisX;
                float pointY = (float) Math.sin(theta) * spiralRadius + irisY;
                if (step == 0) {
                    path.moveTo(pointX, pointY);
                } else {
                    path.lineTo(pointX, pointY);
                }
            }
            canvas.drawPath(path, drawPaint);
            drawPaint.setStyle(Paint.Style.FILL);
        }

        // The sparkle dot moves with the gaze at 35% of the pupil's offset and grows with the
        // sparkle amount.
        if (sparkleAmount > 0.01F) {
            setFillColor(alpha, -1);
            canvas.drawCircle(gazeX * size * 0.35F + irisX, gazeY * size * 0.35F + irisY, eyeRadius * 0.42F * sparkleAmount, drawPaint);
        }
        // Removes the eye clip and the transforms set up at the start of the method.
        canvas.restore();
    }

    /**
     * Strokes one brow with the paint as the caller left it, which drawFace sets to a round-capped
     * stroke. The brow spans centerX ± width, runs from centerY − raise to centerY + raise, and
     * starts on the outer side: the left brow starts at its left end and the right brow at its
     * right end, so the two slant as mirror images.
     */
    public final void drawBrow(Canvas canvas, float centerX, float centerY, float width, float angle, float raise, boolean left) {
        float top = centerY - raise;
        float bottom = centerY + raise;
        float startX = left ? centerX - width : centerX + width;
        float endX = left ? centerX + width : centerX - width;
        Path path = this.arcPath;
        path.reset();
        path.moveTo(startX, top);
        // When raise exceeds 0.65·width an S-shaped cubic is drawn; otherwise a single quad bows
        // by angle. For example, width 8 switches to the cubic once raise passes 5.2.
        if (raise > width * 0.65F) {
            float span = width * (left ? 1.0F : -1.0F);
            path.cubicTo(centerX - span * 0.28F, top - angle * 0.08F, centerX + span * 0.42F, bottom + angle * 0.85F, endX, bottom - angle * 0.1F);
        } else {
            // The control point sits angle units above the midpoint of the two end heights.
            path.quadTo(centerX, (top + bottom) * 0.5F - angle, endX, bottom);
        }

        canvas.drawPath(path, this.paint);
    }

    /**
     * Draws the whole face centred in a width×height area. Every canvas save in here is paired
     * with a restore, and the paint's alpha is put back at the end. The shader and color stay as
     * last set. body.legs (the eye offsets), legSprings (the gaze offsets) and the per-eye arrays
     * need at least two entries.
     *
     * BodySimulator keeps the face under body-part names: spine is the face position, head the
     * mouth offset; per eye footX/footY are the eye scales, armAngle/armSwing the pupil scales,
     * legAngle the eye angle, footAngle and footPull the stretch direction and amount, armReach
     * the squint; pulse is the blink, effectFlash the dizziness, altEffectFlash the lid close,
     * sideGlowAlt the iris size, stride the shine, trailGlow the sparkle, chestLean the happy arc,
     * headBob the blush; the brows are wristBend (curve), armTwist (tilt), legSpread (height),
     * armSpread (thickness), shoulderY (lift) and bounceGlow (alpha); the mouth is bodyPitch
     * (open), bodyRoll (curve), armScale/legScale (scale), footLift (drop), edgeBase (smile),
     * edgeScale (rotation), tiltX (teeth), tiltY (tongue), tiltZ (roundness), shoulderX (wobble).
     */
    public final void drawFace(Canvas canvas, int width, int height, BodySimulator body, float alpha, float depth, boolean animAdd) {
        RectF bounds = this.bounds;
        // For example, a 1000×800 area gives size 0.37 × 800 = 296; the face units scale by this
        // size.
        float size = Math.min(width, height) * 0.37F;
        MutableRect axis = body.spine;
        float centerX = axis.left * size + width * 0.5F;
        float centerY = axis.top * size + height * 0.5F;
        Paint drawPaint = this.paint;
        // The incoming paint alpha is restored at the very end.
        int previousAlpha = drawPaint.getAlpha();
        drawPaint.setAlpha(Math.round(alpha * 255.0F));
        float angle = body.getHeadingDegrees();
        float depthScale = body.getBodyScaleY();
        float sizeScale = body.getBodyScaleX();
        float angle0 = body.steerSpring;
        // Lift reduces the lean effect down to a floor. Lift 0 gives 0.62·smoothLean; any lift of
        // 0.476 or more hits the 0.88 cap and gives 0.12 × 0.62 = 0.0744·smoothLean.
        float effect = (1.0F - ClampUtils.clamp(body.lift * 1.85F, 0.0F, 0.88F)) * (body.smoothLean * 1.0F) * 0.62F;
        float lift = body.lift;
        float leanX = body.speedX;
        float leanY = body.speedY;
        AffineTransform transform = this.transform;
        double angleRadians = (float) Math.toRadians(angle);
        transform.cosAngle = (float) Math.cos(angleRadians);
        transform.sinAngle = (float) Math.sin(angleRadians);
        double tiltRadians = (float) Math.toRadians(angle0);
        transform.cosTilt = (float) Math.cos(tiltRadians);
        transform.sinTilt = (float) Math.sin(tiltRadians);
        transform.depthScale = depthScale;
        transform.sizeScale = sizeScale;
        transform.effect = effect;
        transform.lift = lift;
        transform.leanX = leanX;
        transform.leanY = leanY;
        float liftOffset;
        // The face shifts against the speed only while bouncing, by up to lift·0.46·size.
        if (body.bouncing) {
            liftOffset = body.lift * size * 0.46F;
        } else {
            liftOffset = 0.0F;
        }
        float offsetX = -body.speedX * liftOffset;
        float offsetY = -body.speedY * liftOffset;
        canvas.save();
        canvas.translate(centerX + offsetX, centerY + offsetY);
        float breath = body.stillness;
        // Stillness widens the face by 1% and heightens it by 4% per unit, on top of kneeBend,
        // ankleBend and the depth factor.
        canvas.scale((breath * 0.01F + 1.0F) * body.kneeBend * depth, (breath * 0.04F + 1.0F) * body.ankleBend * depth);
        canvas.rotate(body.neckSpring);
        // Without animAdd the nod value is 0, which keeps the tint level at 0.
        float nod = animAdd ? body.headBob : 0.0F;
        AffineTransform faceTransform = this.transform;
        if (faceTransform == null) {
            setFillColor(alpha, RIM_DARK);
            float earY = -0.794F * size;
            float earRadius = 0.255F * size;
            canvas.drawCircle(size * -0.748F, earY, earRadius, drawPaint);
            canvas.drawCircle(size * 0.748F, earY, earRadius, drawPaint);
        } else {
            // The two blobs are projected and drawn before the face, so the face fill painted
            // afterwards lies over any overlap.
            this.addBlob(this.leftEyePath, size, -0.748F, faceTransform);
            this.addBlob(this.rightEyePath, size, 0.748F, faceTransform);
            setFillColor(alpha, RIM_DARK);
            canvas.drawPath(this.leftEyePath, drawPaint);
            canvas.drawPath(this.rightEyePath, drawPaint);
        }

        Path facePath = this.facePath;
        facePath.reset();
        PointF sample = this.scratchPoint;
        // addBezier only appends lineTo points, so the path must first be moved to the start point
        // of the first curve.
        this.mapPoint(-0.008F, -1.0F, size, faceTransform, sample);
        facePath.moveTo(sample.x, sample.y);
        // The four curves chain end to start and finish back at (-0.008, -1). At 12 lines each,
        // the outline is a 48-segment polygon.
        this.addBezier(facePath, -0.008F, -1.0F, -0.577F, -0.997F, -1.1F, -0.555F, -1.11F, 0.092F, size, faceTransform);
        this.addBezier(facePath, -1.11F, 0.092F, -1.121F, 0.844F, -0.325F, 0.991F, -0.018F, 1.0F, size, faceTransform);
        this.addBezier(facePath, -0.018F, 1.0F, 0.299F, 1.01F, 1.13F, 0.911F, 1.106F, 0.098F, size, faceTransform);
        this.addBezier(facePath, 1.106F, 0.098F, 1.083F, -0.677F, 0.548F, -1.003F, -0.008F, -1.0F, size, faceTransform);
        facePath.close();
        // The tint is quantised to 16ths and capped at 0.55, which gives an integer from 0 to 9.
        // For example, nod 0.87 gives 1 → 8.8 → 9, and nod 0.495 gives 0.5 → 4.4 → 4.
        int tintLevel = Math.round(ClampUtils.clamp((nod - 0.12F) / 0.75F, 0.0F, 1.0F) * 0.55F * 16.0F);
        // shaders are rebuilt only when the size or the tint step changes
        if (this.faceLinearShader == null || Math.abs(this.cachedSize - size) > 0.5F || this.cachedRound != tintLevel) {
            // A saturation of up to 9/16 blends the face gradient stops toward mixColor's target
            // color.
            float saturation = tintLevel / 16.0F;
            float negSize = -size;
            Shader.TileMode mode = Shader.TileMode.CLAMP;
            // Shader coordinates are relative to the face centre, which matches the canvas after
            // the earlier translate.
            this.faceLinearShader = new LinearGradient(negSize * 0.72F, negSize * 0.88F, size * 0.68F, size * 0.96F,
                new int[]{mixColor(saturation * 0.3F, -8), mixColor(saturation * 0.66F, -1446427), mixColor(saturation * 0.36F, -3419192)},
                new float[]{0.0F, 0.52F, 1.0F}, mode);
            float glowY = negSize * 0.38F;
            this.glowRadialShader = new RadialGradient(negSize * 0.34F, glowY, size * 1.72F,
                new int[]{0, 193499525, 1483765868},
                new float[]{0.0F, 0.52F, 1.0F}, mode);
            this.highlightRadialShader = new RadialGradient(negSize * 0.42F, negSize * 0.54F, size * 0.78F,
                new int[]{-1962934273, 822083583, 16777215},
                new float[]{0.0F, 0.5F, 1.0F}, mode);
            this.rimLinearShader = new LinearGradient(negSize * 0.32F, glowY, size * 0.3F, size * 0.36F,
                new int[]{-11907770, -14408159, -16184823},
                new float[]{0.0F, 0.43F, 1.0F}, mode);
            float pupilOffset = negSize * 0.045F;
            this.pupilRadialShader = new RadialGradient(pupilOffset, negSize * 0.07F, size * 0.235F,
                new int[]{-1, -789009, -3682620},
                new float[]{0.0F, 0.54F, 1.0F}, mode);
            this.pupilShadowShader = new RadialGradient(negSize * 0.034F, pupilOffset, size * 0.155F,
                new int[]{-11907770, -15460845, -16777216},
                new float[]{0.0F, 0.45F, 1.0F}, mode);
            // Records the inputs of this build so the next frame can reuse the shaders.
            this.cachedSize = size;
            this.cachedRound = tintLevel;
        }

        // With a shader set, the fill takes its colors from the gradient, while the paint alpha
        // still applies.
        drawPaint.setShader(this.faceLinearShader);
        drawPaint.setColor(-1117717);
        // setColor also replaces the alpha, so the alpha is set again after it.
        drawPaint.setAlpha(Math.round(ClampUtils.clamp(alpha, 0.0F, 1.0F) * 255.0F));
        canvas.drawPath(facePath, drawPaint);
        canvas.save();
        // Glow and highlight are clipped to the face outline; the clip is undone by the matching
        // restore below.
        canvas.clipPath(facePath);
        drawPaint.setShader(this.glowRadialShader);
        drawPaint.setAlpha(Math.round(ClampUtils.clamp(alpha, 0.0F, 1.0F) * 255.0F));
        float negSize = -size;
        float rectLeft = negSize * 1.2F;
        float rectTop = negSize * 1.1F;
        float rectRight = size * 1.2F;
        float rectBottom = size * 1.1F;
        // The rectangle spans ±1.2·size by ±1.1·size, which covers the face outline, so the clip
        // alone decides the painted shape.
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, drawPaint);
        drawPaint.setShader(this.highlightRadialShader);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, drawPaint);
        canvas.restore();
        drawPaint.setStyle(Paint.Style.STROKE);
        // The outline stroke has a minimum width of 2 pixels so it stays visible on small faces.
        drawPaint.setStrokeWidth(Math.max(2.0F, 0.024F * size));
        setFillColor(alpha, RIM_DARK);
        canvas.drawPath(facePath, drawPaint);
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipPath(facePath);
        // Eyes, brows, blush, nose and mouth are drawn under a clip to the face outline that lasts
        // until the restore near the end.
        MutableRect[] eyeOffsets = body.legs;
        MutableRect leftSprite = eyeOffsets[0];
        PointF leftEye = this.leftEye;
        this.transformPoint(leftSprite.left + -0.467F, leftSprite.top + -0.105F, size, leftEye);
        MutableRect rightSprite = eyeOffsets[1];
        PointF rightEye = this.rightEye;
        this.transformPoint(rightSprite.left + 0.467F, rightSprite.top + -0.105F, size, rightEye);
        MutableRect mouthOffset = body.head;
        PointF mouth = this.mouth;
        this.transformPoint(mouthOffset.left, mouthOffset.top + 0.36F + body.footLift, size, mouth);
        PointF nose = this.nose;
        this.transformPoint(0.0F, 0.115F, size, nose);
        // Each eye is kept at least 0.16·size away from the centre line, toward its own side.
        float minEyeX = size * 0.16F;
        if (leftEye.x > -minEyeX) {
            leftEye.x = -minEyeX;
        }

        if (rightEye.x < minEyeX) {
            rightEye.x = minEyeX;
        }

        // The eyes are then spread about their midpoint to a gap of at least 0.55·size. With size
        // 100, left -16 and right 20: the gap is 36 < 55, the midpoint is 2, so they become -25.5
        // and 29.5.
        float minEyeGap = size * 0.55F;
        if (rightEye.x - leftEye.x < minEyeGap) {
            float midX = (leftEye.x + rightEye.x) * 0.5F;
            leftEye.x = midX - minEyeGap * 0.5F;
            rightEye.x = midX + minEyeGap * 0.5F;
        }

        // If the lower eye comes within 0.035·size of the mouth, both eyes move up by the same
        // amount, which keeps their height difference.
        float eyeMargin = 0.035F * size;
        float maxEyeY = Math.max(leftEye.y, rightEye.y);
        float mouthY = mouth.y - eyeMargin;
        if (maxEyeY > mouthY) {
            float gap = maxEyeY - mouthY;
            leftEye.y -= gap;
            rightEye.y -= gap;
        }

        // Index 0 of each per-eye array feeds the left eye and index 1 the right eye.
        int eyeMode = body.poseKind;
        float blink = body.pulse;
        float close = body.altEffectFlash;
        float dizzy = body.effectFlash;
        float happy = body.chestLean;
        float irisScale = body.sideGlowAlt;
        float[] eyeAngles = body.legAngle;
        float[] eyeSquints = body.armReach;
        MutableRect[] gazeOffsets = body.legSprings;
        float[] eyeScalesX = body.footX;
        MutableRect leftGaze = gazeOffsets[0];
        this.drawEye(canvas, size, 0, leftEye.x, leftEye.y, eyeAngles[0], eyeSquints[0], leftGaze.left, leftGaze.top,
            eyeScalesX[0], body.footY[0], body.armAngle[0], body.armSwing[0], body.footAngle[0],
            body.footPull[0], eyeMode, blink, close, dizzy, happy, body.trailGlow, irisScale, body.stride, alpha);
        MutableRect rightGaze = gazeOffsets[1];
        this.drawEye(canvas, size, 1, rightEye.x, rightEye.y, eyeAngles[1], eyeSquints[1], rightGaze.left, rightGaze.top,
            eyeScalesX[1], body.footY[1], body.armAngle[1], body.armSwing[1], body.footAngle[1],
            body.footPull[1], eyeMode, blink, close, dizzy, happy, body.trailGlow, irisScale, body.stride, alpha);
        // Brows, blush, nose and mouth are drawn only when animAdd is set.
        if (animAdd) {
            float browCurve = body.wristBend;
            float browTilt = body.armTwist;
            float browHeight = body.legSpread;
            float browThickness = body.armSpread;
            float browLift = body.shoulderY;
            float browAlphaRaw = body.bounceGlow;
            float leftX = leftEye.x;
            float leftY = leftEye.y;
            float rightX = rightEye.x;
            float rightY = rightEye.y;
            float browAlpha = ClampUtils.clamp(browAlphaRaw, 0.0F, 1.0F);
            // The brows are drawn only when their alpha reaches 0.06.
            if (!(browAlpha < 0.06F)) {
                setFillColor(browAlpha * alpha, RIM_DARK);
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setStrokeCap(Paint.Cap.ROUND);
                drawPaint.setStrokeWidth(Math.max(2.0F, browThickness * size));
                float browWidth = size * 0.08F;
                // The brows sit above each eye by (0.4 − height)·size, reduced by 2% of size per
                // unit of lift. With size 100 and both values 0 that is 40 pixels.
                float browOffset = (0.4F - browHeight) * size - browLift * size * 0.02F;
                float curve = browCurve * size;
                float tilt = browTilt * size;
                this.drawBrow(canvas, leftX, leftY - browOffset, browWidth, curve, tilt, true);
                this.drawBrow(canvas, rightX, rightY - browOffset, browWidth, curve, tilt, false);
                drawPaint.setStyle(Paint.Style.FILL);
            }

            float blush = body.headBob;
            // Blush is drawn only when headBob exceeds 0.12.
            if (!(blush <= 0.12F)) {
                float blushAmount = ClampUtils.clamp(blush, 0.0F, 1.0F);
                setFillColor(androidx.activity.SharedHelpers.scaleOffsetTimes(blushAmount, 0.4F, 0.38F, alpha), -38008);
                // Each blush oval is (0.16 + 0.04·b)·size wide on each side, so full blush gives
                // 0.2·size.
                float fill = (blushAmount * 0.04F + 0.16F) * size;
                float blushHeight = androidx.activity.SharedHelpers.scaleOffsetTimes(blushAmount, 0.03F, 0.13F, size);
                this.transformPoint(-0.42F, 0.22F, size, sample);
                float leftBlushX = sample.x;
                float leftBlushY = sample.y;
                bounds.set(leftBlushX - fill, leftBlushY - blushHeight, leftBlushX + fill, leftBlushY + blushHeight);
                canvas.drawOval(bounds, drawPaint);
                this.transformPoint(0.42F, 0.22F, size, sample);
                float rightBlushX = sample.x;
                float rightBlushY = sample.y;
                bounds.set(rightBlushX - fill, rightBlushY - blushHeight, rightBlushX + fill, rightBlushY + blushHeight);
                canvas.drawOval(bounds, drawPaint);
            }

            // The nose is a symmetric closed shape of two cubics from noseY − 0.55h to noseY + h.
            // With size 100 it is 16.2 wide on each side and 9.8 high.
            float noseX = nose.x;
            float noseY = nose.y;
            float noseWidth = 0.162F * size;
            float noseHeight = 0.098F * size;
            Path path = this.arcPath;
            path.reset();
            float noseTop = noseY - 0.55F * noseHeight;
            path.moveTo(noseX, noseTop);
            float shoulderX = 0.95F * noseWidth;
            float shoulderY = noseY - 0.45F * noseHeight;
            float sideY = 0.15F * noseHeight + noseY;
            path.cubicTo(noseX + shoulderX, shoulderY, noseX + noseWidth, sideY, noseX, noseY + noseHeight);
            path.cubicTo(noseX - noseWidth, sideY, noseX - shoulderX, shoulderY, noseX, noseTop);
            path.close();
            setFillColor(alpha, RIM_DARK);
            canvas.drawPath(path, drawPaint);
            // The line from nose to mouth fades in with the smile amount.
            float lineAlpha = ClampUtils.clamp(body.edgeBase * 1.2F, 0.0F, 1.0F) * alpha;
            if (lineAlpha > 0.02F) {
                float lineX = nose.x;
                float lineNoseY = nose.y;
                float lineMouthX = mouth.x;
                float lineMouthY = mouth.y;
                float lineStartY = noseHeight * 0.85F + lineNoseY;
                float lineWidth = 0.012F * size;
                float lineEndY = lineMouthY - lineWidth;
                // The line is skipped unless its end lies more than one pixel below its start.
                if (!(lineEndY <= lineStartY + 1.0F)) {
                    drawPaint.setStyle(Paint.Style.STROKE);
                    drawPaint.setStrokeCap(Paint.Cap.ROUND);
                    drawPaint.setStrokeWidth(Math.max(1.5F, lineWidth));
                    setFillColor(lineAlpha, RIM_DARK);
                    canvas.drawLine(lineX, lineStartY, lineMouthX, lineEndY, drawPaint);
                    drawPaint.setStyle(Paint.Style.FILL);
                }
            }

            float openAmount = ClampUtils.clamp(body.bodyPitch, 0.02F, 1.4F);
            float mouthX = mouth.x;
            float mouthCenterY = mouth.y;
            float curveRaw = body.bodyRoll;
            float mouthRotation = body.edgeScale;
            float mouthScaleX = body.armScale;
            float mouthScaleY = body.legScale;
            float teethRaw = body.tiltX;
            float tongueRaw = body.tiltY;
            float roundness = body.tiltZ;
            float wobble = body.shoulderX;
            float smile = body.edgeBase;
            canvas.save();
            // All mouth shapes are drawn in a frame centred on the mouth point and rotated by
            // edgeScale.
            canvas.translate(mouthX, mouthCenterY);
            canvas.rotate(mouthRotation);
            float curveAmount = ClampUtils.clamp(curveRaw, -0.95F, 1.1F);
            float openness = ClampUtils.clamp(openAmount, 0.0F, 1.4F);
            float roundAmount = ClampUtils.clamp(roundness, 0.0F, 1.0F);
            float wobbleAmount = ClampUtils.clamp(wobble, 0.0F, 1.0F);
            float smileAmount = ClampUtils.clamp(smile, 0.0F, 1.0F);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            // Wobble crossfades the other mouth shapes: wobble 1 leaves only the zigzag.
            float mouthAlpha = (1.0F - wobbleAmount) * alpha;
            Path mouthPath = this.arcPath;
            // The zigzag has seven points across ±0.13·size, following a slight slope plus 1.25
            // sine cycles.
            if (wobbleAmount > 0.02F) {
                float halfWidth = size * 0.13F;
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setStrokeCap(Paint.Cap.ROUND);
                drawPaint.setStrokeJoin(Paint.Join.ROUND);
                drawPaint.setStrokeWidth(Math.max(2.6F, 0.036F * size));
                setFillColor(alpha * wobbleAmount, RIM_DARK);
                mouthPath.reset();
                for (int step = 0; step <= 6; step++) {
                    float progress = (float) step / 6;
                    float pointX = halfWidth * 2.0F * progress + -halfWidth;
                    float pointY = (progress - 0.5F) * size * 0.04F
                        + (float) Math.sin(progress * Math.PI * 2.5) * size * 0.038F;
                    if (step == 0) {
                        mouthPath.moveTo(pointX, pointY);
                    } else {
                        mouthPath.lineTo(pointX, pointY);
                    }
                }

                canvas.drawPath(mouthPath, drawPaint);
                drawPaint.setStyle(Paint.Style.FILL);
            }

            // The smile stroke fades with mouthAlpha × smile.
            if (mouthAlpha > 0.01F && smileAmount > 0.01F) {
                // Only a positive curve widens the smile, up to 0.2·size on each side at curve
                // 1.1.
                float halfWidth = (Math.max(0.0F, curveAmount) * 0.1F + 0.09F) * size;
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setStrokeCap(Paint.Cap.ROUND);
                drawPaint.setStrokeWidth(Math.max(1.8F, 0.028F * size));
                setFillColor(mouthAlpha * smileAmount, RIM_DARK);
                mouthPath.reset();
                float edgeY = 0.008F * negSize;
                mouthPath.moveTo(-halfWidth, edgeY);
                // Across the clamped curve range of -0.95 to 1.1 the control y stays between about
                // 0.038·size and 0.075·size below the centre, so the stroke always bows downward
                // from corners set slightly above it.
                mouthPath.quadTo(0.0F, (curveAmount * 0.018F + 0.055F) * size, halfWidth, edgeY);
                canvas.drawPath(mouthPath, drawPaint);
                drawPaint.setStyle(Paint.Style.FILL);
            }

            // Smile and open mouth crossfade, so a full smile hides the open mouth.
            float openAlpha = (1.0F - smileAmount) * mouthAlpha;
            if (openAlpha > 0.01F) {
                canvas.save();
                // The scale applies to the open mouth, the tongue and the teeth, and the second
                // restore below undoes it.
                canvas.scale(mouthScaleX, mouthScaleY);
                float teethAmount = ClampUtils.clamp(teethRaw, 0.0F, 1.0F);
                float tongueAmount = ClampUtils.clamp(tongueRaw, 0.0F, 1.0F);
                float halfWidth = size * 0.24F;
                float halfHeight = androidx.activity.SharedHelpers.scaleOffsetTimes(openness, 0.18F, 0.07F, size);
                float offsetCenterY = 0.16F * halfHeight;
                float exponentBase = KeyUtils.interpolate(1.0F, roundAmount, 3.4F, 2.0F);
                float top = -halfHeight + offsetCenterY;
                float bottom = halfHeight + offsetCenterY;
                mouthPath.reset();
                // superellipse outline; the upper half is squared off by roundness
                for (int step = 0; step <= 32; step++) {
                    double theta = step * (Math.PI * 2) / 32.0 - Math.PI / 2;
                    float cosine = (float) Math.cos(theta);
                    float sine = (float) Math.sin(theta);
                    // The lower half uses exponent 1, which is a plain ellipse. For the upper
                    // half, an exponentBase of 3.4 gives 2/3.4 ≈ 0.588, which pushes a 45° point
                    // from 0.707 out to about 0.816 of the half-axis.
                    float exponent = 2.0F / (sine >= 0.0F ? 2.0F : exponentBase);
                    float absCos = Math.abs(cosine);
                    float shapedX;
                    // A component that is almost zero is set to exactly zero before signum and pow
                    // are applied.
                    if (absCos < 1e-08F) {
                        shapedX = 0.0F;
                    } else {
                        float signum = Math.signum(cosine);
                        shapedX = (float) Math.pow(absCos, exponent) * signum;
                    }
                    float pointX = shapedX * halfWidth;
                    float absSin = Math.abs(sine);
                    float shapedY;
                    if (absSin < 1e-08F) {
                        shapedY = 0.0F;
                    } else {
                        float signum = Math.signum(sine);
                        shapedY = (float) Math.pow(absSin, exponent) * signum;
                    }
                    float pointY = shapedY * halfHeight + offsetCenterY;
                    if (step == 0) {
                        mouthPath.moveTo(pointX, pointY);
                    } else {
                        mouthPath.lineTo(pointX, pointY);
                    }
                }

                // Step 32 returns to the top point at -π/2, so the 33 points trace one full loop.
                mouthPath.close();
                setFillColor(openAlpha, -15724016);
                canvas.drawPath(mouthPath, drawPaint);
                canvas.save();
                // Tongue and teeth are clipped to the mouth shape so their overhanging parts stay
                // hidden.
                canvas.clipPath(mouthPath);
                // The tongue rises from near the bottom with an arched cubic top and extends
                // 0.28·halfHeight below the mouth, where the clip cuts it.
                if (tongueAmount > 0.02F) {
                    setFillColor(openAlpha, -36728);
                    float fill = (tongueAmount * 0.18F + 0.72F) * halfWidth;
                    float tongueTop = bottom - (0.4F * tongueAmount + 0.48F) * halfHeight;
                    float tongueEdge = bottom - (tongueAmount * 0.07F + 0.08F) * halfHeight;
                    mouthPath.reset();
                    float tongueLeft = -fill;
                    mouthPath.moveTo(tongueLeft, tongueEdge);
                    mouthPath.cubicTo(tongueLeft * 0.58F, tongueTop, fill * 0.58F, tongueTop, fill, tongueEdge);
                    float tongueBottom = 0.28F * halfHeight + bottom;
                    mouthPath.lineTo(fill, tongueBottom);
                    mouthPath.lineTo(tongueLeft, tongueBottom);
                    mouthPath.close();
                    canvas.drawPath(mouthPath, drawPaint);
                }

                // The teeth are an oval just under the top edge that grows slightly with the teeth
                // amount.
                if (teethAmount > 0.02F) {
                    setFillColor(openAlpha, -2587);
                    float grow = teethAmount * 0.06F;
                    float bounds0 = (grow + 0.66F) * halfWidth;
                    float bounds1 = halfHeight * 0.04F + top;
                    bounds.set(-bounds0, bounds1, bounds0, (0.2F + grow) * halfHeight + bounds1);
                    canvas.drawOval(bounds, drawPaint);
                }

                // The two restores undo the mouth clip and then the mouth scale.
                canvas.restore();
                canvas.restore();
            }

            canvas.restore();
        }

        // These undo the feature clip and then the face translate, scale and rotate from the start
        // of the method.
        canvas.restore();
        canvas.restore();
        // Puts back the alpha the paint had on entry; the shader and color stay as last set.
        drawPaint.setAlpha(previousAlpha);
    }

    /**
     * Maps a face-unit point through the shared transform and always uses this.transform, unlike
     * mapPoint, which takes a transform argument.
     */
    public final void transformPoint(float x, float y, float radius, PointF out) {
        AffineTransform transform = this.transform;
        float[] pointBuffer = this.pointBuffer;
        transform.apply(x, y, radius, pointBuffer);
        out.set(pointBuffer[0], pointBuffer[1]);
    }

    /**
     * Maps a face-unit point through the given transform. With a null transform it only scales by
     * radius, for example (0.5, -1) with radius 100 gives (50, -100).
     */
    public final void mapPoint(float x, float y, float radius, AffineTransform transform, PointF out) {
        if (transform == null) {
            out.set(x * radius, y * radius);
            return;
        }
        float[] pointBuffer = this.pointBuffer;
        transform.apply(x, y, radius, pointBuffer);
        out.set(pointBuffer[0], pointBuffer[1]);
    }

    /**
     * Approximates a cubic bezier in face units with 12 projected line segments, so the curve
     * bends with the projection. The path's current point must already be at the start point,
     * because sampling begins at t = 1/12.
     */
    public final void addBezier(Path path, float startX, float startY, float control1X, float control1Y, float control2X, float control2Y,
                                float endX, float endY, float scale, AffineTransform transform) {
        // The Bernstein weights (1−t)³, 3(1−t)²t, 3(1−t)t² and t³ sum to 1; at t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        for (int segment = 1; segment <= 12; ++segment) {
            float t = segment / 12.0F;
            float inverse = 1.0F - t;
            float blendStart = inverse * inverse * inverse;
            float threeInverse = 3.0F * inverse;
            float blendControl1 = inverse * threeInverse * t;
            float blendControl2 = threeInverse * t * t;
            float blendEnd = t * t * t;
            PointF point = this.scratchPoint;
            this.mapPoint(blendEnd * endX + (blendControl2 * control2X + (blendControl1 * control1X + blendStart * startX)),
                blendEnd * endY + (blendControl2 * control2Y + (blendControl1 * control1Y + blendStart * startY)), scale, transform, point);
            path.lineTo(point.x, point.y);
        }

    }

    /**
     * Switches the paint to a plain color and scales that color's own alpha by the given alpha.
     * For example, an opaque color with alpha 0.52 gives round(132.6) = 133.
     */
    public final void setFillColor(float alpha, int color) {
        Paint drawPaint = this.paint;
        drawPaint.setShader(null);
        drawPaint.setColor(color);
        // The color's own alpha is kept as the base, so translucent colors stay translucent.
        float colorAlpha = Color.alpha(color);
        drawPaint.setAlpha(Math.round(ClampUtils.clamp(alpha, 0.0F, 1.0F) * colorAlpha));
    }

    /**
     * Sets a shader and color with an alpha taken from 255 rather than from the color. With a null
     * shader the paint falls back to the plain color.
     */
    public final void setShaderPaint(Shader shader, int color, float alpha) {
        Paint drawPaint = this.paint;
        drawPaint.setShader(shader);
        drawPaint.setColor(color);
        drawPaint.setAlpha(Math.round(ClampUtils.clamp(alpha, 0.0F, 1.0F) * 255.0F));
    }
}

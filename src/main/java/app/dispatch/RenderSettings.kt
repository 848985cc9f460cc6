/*
 * Draws one animated, shaded sphere onto an Android Canvas in a style chosen by kind in draw, with
 * target cast to the object that owns that style's Paint, Paths, scratch vectors and cached
 * shaders. Most styles follow the same order: a squashed ellipse under the disc, a clip to the
 * circle of radius size at (x, y) with the origin moved to its centre, a base fill, surface
 * features placed through Icosphere.stepOrientation with y negated for screen space, then gradient
 * overlays. Kind 12 fills a bitmap per pixel instead of clipping. progress multiplies the alphas,
 * and time from SystemClock.elapsedRealtimeNanos drives pulses and spins, so calling draw once per
 * frame animates them. The holder's Paint is shared across steps, so each step sets its own style,
 * colour and alpha and clears its shader after use.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.SlotHolder
import app.panda.FeatureTimingHelper
import app.panda.Icosphere
import app.panda.PlanetDrawer
import app.panda.PlanetRenderer2
import app.panda.SphereRenderer
import app.panda.TexturedSphereRenderer
import app.panda.WireframeRenderer
import app.dispatch3.ObjectWrapper
import app.scroll.CanScrollListener
import app.util.KeyUtils
/* Out of the build: imports of the camera, Compose, Material and switch callbacks R8 merged into this adapter (see below).
import animation.keyframe.ValueProvider
import app.accessibility.CommandArguments
import app.accessibility.ViewCommand
import app.animation.AnimationFrameListener
import app.cache.CallbackRegistry
import app.camera.CameraRepository
import app.camera.ImageAvailableListener
import app.camera.ImageReaderProxy
import app.capture.CaptureAnimationController
import app.concurrent.Completer
import app.concurrent.CompleterResolver
import app.control.SwitchIconHolder
import app.future.AsyncFunction
import app.imagecapture.CaptureNode
import app.lambda.BinaryLambda
import app.lambda.UnaryLambda
import app.result.ResultCallback
import app.runtime.ValueState
import app.state.SwitchStateListener
import app.ui.anim.OnSwitchChangedListener
import app.util.Threads
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.common.util.concurrent.ListenableFuture
import com.ralderel.talsarex.R
import com.talsarex.ui.view.dorrivex.CaptureAnimationBlurView
import com.talsarex.ui.view.diy.SwitchButton
import com.talsarex.ui.window.floats.controlpanel.view.AitoLayout
*/

class RenderSettings(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) {
    /* Out of the build: the other callbacks R8 merged into this adapter (CameraX, Material, the switch
       and Aito listeners, Play tasks, Compose); nothing in the app creates this class for them.
    : AsyncFunction,
    ResultCallback,
    ViewCommand,
    CanvasCompat.CanvasOperation,
    OnSwitchChangedListener,
    ImageAvailableListener,
    CompleterResolver,
    ValueProvider,
    SwitchStateListener,
    AnimationFrameListener,
    OnSuccessListener<Any?>

    /**
     * The secondary constructor always uses kind 8. unregister casts target back to k_2, the type
     * this constructor passes in.
     */
    constructor(callback: BinaryLambda) : this(callback as kotlin.jvm.internal.k_2, 8)
    */

    private fun drawGlobe(canvas: Canvas, x: Float, y: Float, size: Float, oriented: FloatArray, progress: Float) {
        // The cast throws ClassCastException unless draw routed here with a target of this type,
        // which kind 14 is expected to guarantee.
        val holder = target as PlanetRenderer2
        // size is the disc radius in pixels and progress a 0..1 fade factor; for example, progress
        // 0.005 or size 0.8 draws nothing at all.
        if (size <= 1f || progress <= 0.01f) return
        val globeRadius = size
        val finalAlpha = progress

        // Seconds as a double, because nanosecond counts lose precision as Float; every sine below
        // takes this clock as its time input.
        val animationClock = SystemClock.elapsedRealtimeNanos() * 1.0e-9

        // Gradients are rebuilt only when the radius changes noticeably
        if (!(Math.abs(globeRadius - holder.rotation) < 0.5f)) {
            // holder.rotation holds the radius the cached gradients were built for. With 40
            // stored, a size of 40.3 (difference 0.3) reuses them and 40.6 rebuilds all nine and
            // stores 40.6.
            holder.rotation = globeRadius

            // All nine gradients are defined around the origin and scale with the radius, so they
            // only line up after the canvas is translated to the disc centre; glowLeft's 1.25
            // radius matches the glow circle drawn below.
            holder.glowLeft = RadialGradient(
                0f,
                0f,
                globeRadius * 1.25f,
                intArrayOf(1392505248, 2030027837, 1929349906, 687820032, 16726528),
                floatArrayOf(0f, 0.5f, 0.79f, 0.91f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowRight = RadialGradient(
                0f,
                0f,
                globeRadius * 0.9f,
                intArrayOf(1245778176, 522979584, 0),
                floatArrayOf(0f, 0.54f, 1f),
                Shader.TileMode.CLAMP,
            )

            // Centre offset by (-0.25r, -0.3r) puts this fill's gradient centre up and left of the
            // disc centre, since negative canvas y points up.
            holder.glowTop = RadialGradient(
                -globeRadius * 0.25f,
                -globeRadius * 0.3f,
                globeRadius * 1.36f,
                intArrayOf(-14264, -25832, -759032, -6478592),
                floatArrayOf(0f, 0.4f, 0.72f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowBottom = RadialGradient(
                -globeRadius * 0.04f,
                -globeRadius * 0.06f,
                globeRadius * 0.88f,
                intArrayOf(-1191184195, 1929372763, 587182869, 16747008),
                floatArrayOf(0f, 0.32f, 0.7f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowFront = RadialGradient(
                -globeRadius * 0.24f,
                -globeRadius * 0.29f,
                globeRadius * 1.3f,
                intArrayOf(0, 0, 530786560, 1784482304),
                floatArrayOf(0f, 0.52f, 0.76f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowBack = RadialGradient(
                -globeRadius * 0.06f,
                -globeRadius * 0.08f,
                globeRadius * 1.06f,
                intArrayOf(0, 0, 553641082, 1996463137, -1191219184),
                floatArrayOf(0f, 0.69f, 0.84f, 0.95f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowRim = RadialGradient(
                0f,
                0f,
                globeRadius * 0.42f,
                intArrayOf(-654311425, 1895824355, 620747130, 16777215),
                floatArrayOf(0f, 0.26f, 0.66f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowCore = RadialGradient(
                0f,
                0f,
                globeRadius * 0.16f,
                intArrayOf(-1, -922746881, 16777215),
                floatArrayOf(0f, 0.32f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.glowEdge = RadialGradient(
                0f,
                0f,
                globeRadius * 0.58f,
                intArrayOf(16773796, 1174401700, -1191193506, 1124043282, 16738816),
                floatArrayOf(0f, 0.25f, 0.55f, 0.8f, 1f),
                Shader.TileMode.CLAMP,
            )
        }

        // Translating then scaling y by 0.28 turns the circle into an ellipse under the disc; for
        // r = 100 it sits at (x + 8, y + 79) with half-axes 90 and 25.2. The gradient is squashed
        // with it because shaders follow the canvas matrix.
        val count = canvas.save()
        canvas.translate(globeRadius * 0.08f + x, globeRadius * 0.79f + y)
        canvas.scale(1f, 0.28f)
        val paint = holder.paint
        paint.style = Paint.Style.FILL
        paint.shader = holder.glowRight
        paint.alpha = Math.round(205f * finalAlpha)
        canvas.drawCircle(0f, 0f, globeRadius * 0.9f, paint)
        paint.shader = null
        canvas.restoreToCount(count)

        val phase = 1.75 * animationClock
        // A sine of 1.75 × seconds remapped into 0.78..1.0, so the outer glow breathes without
        // ever dropping below 78 % of its base alpha.
        val pulse = (Math.sin(phase).toFloat() * 0.5f + 0.5f) * 0.22f + 0.78f
        paint.style = Paint.Style.FILL
        paint.shader = holder.glowLeft
        val glowAlpha = 235f * finalAlpha
        paint.alpha = Math.round(pulse * glowAlpha)
        // The glow gradient is centred at the origin, so it is drawn translated to the globe.
        val glowCount = canvas.save()
        canvas.translate(x, y)
        // Drawn before the clip below, so this 1.25r circle extends past the disc edge.
        canvas.drawCircle(0f, 0f, globeRadius * 1.25f, paint)
        canvas.restoreToCount(glowCount)
        paint.shader = null

        val count2 = canvas.save()
        val globePath = holder.fillPath
        globePath.reset()
        globePath.addCircle(x, y, globeRadius, Path.Direction.CW)
        // The clip path is built in untranslated coordinates with (x, y), so clipPath must come
        // before translate; swapping them would offset the clip by (x, y).
        canvas.clipPath(globePath)
        canvas.translate(x, y)

        paint.style = Paint.Style.FILL
        paint.shader = holder.glowTop
        val fullAlpha = 255f * finalAlpha
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, globeRadius, paint)
        paint.shader = null

        // Same phase as pulse but mapped to 0.82..1.0; value is reused for the bottom layer, the
        // shapes' halo and outline, and the closing overlays so they pulse together.
        val value = (Math.sin(phase).toFloat() * 0.5f + 0.5f) * 0.18f + 0.82f
        paint.shader = holder.glowBottom
        paint.alpha = Math.round(glowAlpha * value)
        canvas.drawCircle(0f, 0f, globeRadius, paint)
        paint.shader = null

        paint.style = Paint.Style.FILL
        val pal = PlanetRenderer2.spherePoints
        // Each spherePoints entry is a direction of at least three floats; its projection is
        // written into the reused holder.tmpVecB.
        for (i in pal.indices) {
            val fArr = pal[i]
            val globeRig = holder.tmpVecB
            Icosphere.stepOrientation(oriented, fArr[0], fArr[1], fArr[2], globeRig)
            // A third component below 0.03 is skipped, so only points facing the viewer and not
            // right at the limb get a dot.
            if (globeRig[2] < 0.03f) continue
            val i3 = i % 4
            // Twinkle factor in 0.1..1.0; the per-index phase 1.37 × i and the speed 1.2 + 0.19 ×
            // (i % 4) keep neighbouring dots out of step.
            val bright = Math.sin(i * 1.37 + (i3 * 0.19 + 1.2) * animationClock).toFloat() * 0.45f + 0.55f
            val depth = Icosphere.clamp(globeRig[2] * 1.35f, 0f, 1f)
            paint.color = if (i3 == 0) -2894 else -15299
            paint.alpha = Math.round(95f * finalAlpha * depth * bright)
            // Dot radius cycles with i % 3 through 0.007r, 0.009r and 0.011r, floored at 0.55 px;
            // at r = 100 that gives 0.7, 0.9 and 1.1 px.
            val dotRadius = Math.max(0.55f, (i % 3 * 0.002f + 0.007f) * globeRadius)
            canvas.drawCircle(globeRig[0] * globeRadius, -globeRig[1] * globeRadius, dotRadius, paint)
        }

        val orbitalGlobe = PlanetRenderer2.sphereMesh
        val tmpTriVecs = holder.rotatedPoints
        val mapGlobeLegacy = holder.palette
        // Exactly four shapes are read from the mesh's second element, which must be an
        // Array<FloatArray> of centre directions; their projections go into holder.rotatedPoints
        // and their indices into holder.palette.
        for (i in 0 until 4) {
            val fArr = (orbitalGlobe.second as Array<FloatArray>)[i]
            Icosphere.stepOrientation(oriented, fArr[0], fArr[1], fArr[2], tmpTriVecs[i])
            mapGlobeLegacy[i] = i
        }
        // Insertion sort by depth so farther shapes are drawn first
        for (i in 1 until mapGlobeLegacy.size) {
            val index = mapGlobeLegacy[i]
            var j = i - 1
            // Indices with a larger third component shift right, so after sorting the smallest
            // value is drawn first; z values 0.2, -0.5, 0.9, 0.1 give the order 1, 3, 0, 2.
            while (j >= 0 && tmpTriVecs[mapGlobeLegacy[j]][2] > tmpTriVecs[index][2]) {
                mapGlobeLegacy[j + 1] = mapGlobeLegacy[j]
                j--
            }
            mapGlobeLegacy[j + 1] = index
        }

        for (i in 0 until mapGlobeLegacy.size) {
            val j3 = mapGlobeLegacy[i]
            val fArr = tmpTriVecs[j3]

            // Maps depth -0.34..0.34 onto 0..1: z = 0 gives 0.5. scaleX2 then runs 0.82..0.96 and
            // alpha2 0.46..0.90, so shapes nearer the rim pull inward and fade but never vanish.
            val fc = Icosphere.clamp((fArr[2] + 0.34f) / 0.68f, 0f, 1f)
            val scaleX2 = 0.14f * fc + 0.82f
            val xDraw = fArr[0] * globeRadius * scaleX2
            val yDraw = -fArr[1] * globeRadius * scaleX2
            val alpha2 = 0.44f * fc + 0.46f
            // The halo radius comes from SharedHelpers.scaleOffsetTimes with fc, the bounds 0.025
            // and 0.145, and the radius.
            val size2 = androidx.activity.SharedHelpers.scaleOffsetTimes(fc, 0.025f, 0.145f, globeRadius)

            val shader2 = holder.atmosphereGradient
            val mat = holder.matrix
            // One atmosphereGradient serves every shape: its local matrix scales the unit-sized
            // shader to size2 and moves it to this shape's centre, and it must be reset on each
            // pass because the last one wins.
            mat.setScale(size2, size2)
            mat.postTranslate(xDraw, yDraw)
            shader2.setLocalMatrix(mat)

            paint.style = Paint.Style.FILL
            paint.shader = shader2
            paint.alpha = Math.round(174f * finalAlpha * alpha2 * value)
            canvas.drawCircle(xDraw, yDraw, size2, paint)
            paint.shader = null

            // The mesh's third element holds ten outline points per shape, each projected into
            // holder.tmpVecA and scaled by scaleX2 like the centre, so the outline stays aligned
            // with its halo.
            val path = holder.strokePath
            path.reset()
            for (pi in 0 until 10) {
                val p = (orbitalGlobe.third as Array<Array<FloatArray>>)[j3][pi]
                val vec = holder.tmpVecA
                Icosphere.stepOrientation(oriented, p[0], p[1], p[2], vec)
                val px = vec[0] * globeRadius * scaleX2
                val py = -vec[1] * globeRadius * scaleX2
                if (pi == 0) {
                    path.moveTo(px, py)
                } else {
                    path.lineTo(px, py)
                }
            }
            path.close()

            paint.style = Paint.Style.FILL
            paint.color = -7928818
            paint.alpha = Math.round(190f * finalAlpha * alpha2)
            canvas.drawPath(path, paint)

            // rimGradient is placed with a fixed 0.105r scale, offset (-0.018r, -0.024r) from the
            // shape centre, and fills the same path a second time over the solid fill.
            val rimGradient = holder.rimGradient
            val r8 = 0.105f * globeRadius
            mat.setScale(r8, r8)
            mat.postTranslate(xDraw - 0.018f * globeRadius, yDraw - 0.024f * globeRadius)
            rimGradient.setLocalMatrix(mat)
            paint.style = Paint.Style.FILL
            paint.shader = rimGradient
            paint.alpha = Math.round(232f * finalAlpha * alpha2)
            canvas.drawPath(path, paint)
            paint.shader = null

            // The outline is stroked last, so it sits on top of both fills; its width is 0.005r,
            // floored at 0.45 px.
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeWidth = Math.max(0.45f, 0.005f * globeRadius)
            paint.color = -20389
            paint.alpha = Math.round(82f * finalAlpha * alpha2 * value)
            canvas.drawPath(path, paint)
        }

        // These overlays are drawn after all shapes, in this order, so each one shades everything
        // beneath it.
        paint.style = Paint.Style.FILL
        paint.shader = holder.glowFront
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, globeRadius, paint)
        paint.shader = null

        // A thin ellipse tilted -9 degrees near the lower edge; the y scale of 0.22 flattens both
        // the circle and its gradient.
        val count3 = canvas.save()
        canvas.translate(0.15f * globeRadius, globeRadius * 0.52f)
        canvas.rotate(-9f)
        canvas.scale(1f, 0.22f)
        paint.shader = holder.glowEdge
        paint.alpha = Math.round(175f * finalAlpha * value)
        canvas.drawCircle(0f, 0f, globeRadius * 0.58f, paint)
        paint.shader = null
        canvas.restoreToCount(count3)

        paint.shader = holder.glowBack
        paint.alpha = Math.round(240f * finalAlpha * value)
        canvas.drawCircle(0f, 0f, globeRadius, paint)
        paint.shader = null

        // negRadius makes both offsets negative, placing this narrow ellipse (x scale 0.48,
        // rotated -18 degrees) in the upper-left part of the disc.
        val count4 = canvas.save()
        val negRadius = -globeRadius
        canvas.translate(negRadius * 0.3f, 0.34f * negRadius)
        canvas.rotate(-18f)
        canvas.scale(0.48f, 1f)
        paint.shader = holder.glowRim
        paint.alpha = Math.round(230f * finalAlpha * value)
        canvas.drawCircle(0f, 0f, globeRadius * 0.42f, paint)
        paint.shader = null
        canvas.restoreToCount(count4)

        // The smallest highlight, 0.16r wide before the x scale of 0.28, at (-0.43r, -0.47r),
        // using fullAlpha × value.
        val count5 = canvas.save()
        canvas.translate(0.43f * negRadius, negRadius * 0.47f)
        canvas.rotate(-18f)
        canvas.scale(0.28f, 1f)
        paint.shader = holder.glowCore
        paint.alpha = Math.round(fullAlpha * value)
        canvas.drawCircle(0f, 0f, globeRadius * 0.16f, paint)
        paint.shader = null
        canvas.restoreToCount(count5)

        // Restoring to count2 removes the clip and the translation together, leaving the canvas as
        // the caller passed it.
        canvas.restoreToCount(count2)
    }

    /**
     * Draws style 21 as a faceted sphere: quads from FeatureTimingHelper.faceVertices with fixed
     * per-face colours, a stack of pole caps, and gradient highlights that are allocated on every
     * call rather than cached.
     */
    private fun drawHalo(canvas: Canvas, x: Float, y: Float, size: Float, oriented: FloatArray, progress: Float) {
        val holder = target as FeatureTimingHelper
        if (size <= 1f || progress <= 0.01f) return
        val f = size
        val alpha = progress

        val count = canvas.save()
        // The ellipse sits 0.08r right and 0.8r below the centre and is squashed to 27 % height;
        // its gradient is built anew each frame.
        canvas.translate(0.08f * f + x, 0.8f * f + y)
        canvas.scale(1f, 0.27f)

        val paint = holder.paint
        paint.style = Paint.Style.FILL
        val shadowRadius = f * 0.92f
        paint.shader = RadialGradient(
            0f,
            0f,
            shadowRadius,
            intArrayOf(1342177280, 553648128, 0),
            floatArrayOf(0f, 0.56f, 1f),
            Shader.TileMode.CLAMP,
        )
        val fullAlpha = 255f * alpha
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, shadowRadius, paint)
        paint.shader = null
        canvas.restoreToCount(count)

        val count2 = canvas.save()
        val path = holder.clipPath
        path.reset()
        path.addCircle(x, y, f, Path.Direction.CW)
        canvas.clipPath(path)

        canvas.translate(x, y)

        paint.style = Paint.Style.FILL
        paint.color = -723466
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, f, paint)

        paint.style = Paint.Style.FILL
        // The stroke width has no effect on these FILL draws; it only resets a value left over
        // from earlier strokes.
        paint.strokeWidth = 0f

        // faceVertices and faceColors must provide at least 22 × 48 entries, and each face at
        // least four vertices, or these fixed bounds go out of range.
        for (i in 0 until 22) {
            for (j in 0 until 48) {
                val tri = FeatureTimingHelper.faceVertices[i][j]
                var below = 0
                var sumZ = 0f
                val projected = holder.projected
                for (k in 0 until 4) {
                    val src = tri[k]
                    Icosphere.stepOrientation(oriented, src[0], src[1], src[2], projected[k])
                    val z = projected[k][2]
                    sumZ += z
                    // Despite its name, below counts vertices at or in front of -0.035, a small
                    // margin that keeps faces straddling the limb.
                    if (z >= -0.035f) {
                        below += 1
                    }
                }

                // Both tests must pass: for example, z = 0.02, 0.01, -0.04, -0.04 gives two
                // vertices in front and a sum of -0.05, so the face is drawn, while one vertex in
                // front is never enough.
                if (below < 2) continue
                if (sumZ <= -0.06f) continue

                val path2 = holder.facePath
                path2.reset()
                val firstPoint = projected[0]
                path2.moveTo(firstPoint[0] * f, -firstPoint[1] * f)
                for (k in 1 until 4) {
                    val point = projected[k]
                    path2.lineTo(point[0] * f, -point[1] * f)
                }
                path2.close()
                paint.color = FeatureTimingHelper.faceColors[i][j]
                paint.alpha = Math.round(fullAlpha)
                canvas.drawPath(path2, paint)
            }
        }

        val vec = holder.point
        // (0, 0, 1) is projected into holder.point, and its third component decides whether the
        // pole decorations are drawn at all.
        Icosphere.stepOrientation(oriented, 0f, 0f, 1f, vec)
        if (!(vec[2] <= -0.02f)) {
            // Four caps with sizes falling from 0.245 to 0.1044 are drawn in order, each over the
            // previous one, so the smallest ends on top; reordering them would hide the inner
            // ones.
            holder.drawPoleCap(canvas, f, oriented, 0.245f, -15263202, alpha)
            holder.drawPoleCap(canvas, f, oriented, 0.18620001f, -10591640, alpha)
            holder.drawPoleCap(canvas, f, oriented, 0.145f, -723467, alpha)
            holder.drawPoleCap(canvas, f, oriented, 0.1044f, -2499362, alpha)

            // A point 0.03625 rad from the pole, offset along -x and +y, is projected into the
            // same vec, overwriting the pole result; its dot shows only while it faces the viewer,
            // with alpha and radius scaled by its third component.
            val lon = 0.03625f.toDouble()
            val lx = Math.sin(lon).toFloat()
            val lz = Math.cos(lon).toFloat()
            Icosphere.stepOrientation(oriented, -lx, lx, lz, vec)
            if (vec[2] > 0f) {
                paint.color = -1342177281
                paint.alpha = Math.round(155f * alpha * vec[2])
                canvas.drawCircle(vec[0] * f, -vec[1] * f, Math.max(0.7f, 0.035f * f * vec[2]), paint)
            }
        }

        val negRadius = -f
        val highlightX = negRadius * 0.3f
        // The overlay and the specular spot share the x offset -0.3r, and the gradient's first
        // stop at 0.04 is pushed slightly off the centre.
        paint.shader = RadialGradient(
            highlightX,
            negRadius * 0.34f,
            f * 1.3f,
            intArrayOf(419430399, 134217728, 1795162112),
            floatArrayOf(0.04f, 0.55f, 1f),
            Shader.TileMode.CLAMP,
        )
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, f, paint)
        paint.shader = null

        val specularY = negRadius * 0.38f
        val specularRadius = f * 0.3f
        paint.shader = RadialGradient(
            highlightX,
            specularY,
            specularRadius,
            intArrayOf(-1459617793, 687865855, 16777215),
            floatArrayOf(0f, 0.48f, 1f),
            Shader.TileMode.CLAMP,
        )
        // The paint alpha is still fullAlpha from the overlay draw above.
        canvas.drawCircle(highlightX, specularY, specularRadius, paint)
        paint.shader = null

        canvas.restoreToCount(count2)

        // Drawn after restoring, so the outline at 0.992r is not cut by the clip; the style is set
        // back to FILL afterwards for later users of this paint.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = Math.max(1f, 0.018f * f)
        paint.color = 1242896412
        paint.alpha = Math.round(74f * alpha)
        canvas.drawCircle(x, y, 0.992f * f, paint)
        paint.style = Paint.Style.FILL
    }

    /**
     * Draws style 23 as a sphere with filled polygons and stroked edges, clipping each one against
     * the viewer-facing half where the third component is at least 0. SlotHolder's untyped slots
     * are cast to the Paint, Paths and scratch arrays it uses.
     */
    private fun drawOrbit(canvas: Canvas, x: Float, y: Float, size: Float, oriented: FloatArray, progress: Float) {
        val holder = target as SlotHolder
        if (size <= 1f || progress <= 0.01f) return
        val f = size
        val alpha = progress

        // slotA must hold a Paint, slotB and slotC Paths, slotD and slotE FloatArrays, and slotF
        // and slotG arrays of FloatArrays; any other content throws ClassCastException at these
        // casts.
        val paint = holder.slotA as Paint
        paint.style = Paint.Style.FILL
        val count = canvas.save()
        canvas.translate(0.07f * f + x, 0.77f * f + y)
        canvas.scale(1f, 0.29f)
        val shadowRadius = f * 0.88f
        paint.shader = RadialGradient(
            0f,
            0f,
            shadowRadius,
            intArrayOf(1342177280, 603979776, 0),
            floatArrayOf(0f, 0.52f, 1f),
            Shader.TileMode.CLAMP,
        )
        val fullAlpha = 255f * alpha
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, shadowRadius, paint)
        paint.shader = null
        canvas.restoreToCount(count)

        val count2 = canvas.save()
        val path = holder.slotC as Path
        path.reset()
        path.addCircle(x, y, f, Path.Direction.CW)
        canvas.clipPath(path)

        canvas.translate(x, y)

        paint.color = -723724
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, f, paint)

        paint.style = Paint.Style.FILL
        paint.color = -15000805
        paint.alpha = Math.round(fullAlpha)

        // slotF must have at least as many vectors as the largest ring, and slotG room for one
        // more than that, since a clipped convex polygon can gain a vertex.
        for (ring in Icosphere.neighborEdges) {
            val mapped = holder.slotF as Array<FloatArray>
            for (oi in ring.indices) {
                val ov = ring[oi]
                Icosphere.stepOrientation(oriented, ov[0], ov[1], ov[2], mapped[oi])
            }

            // Clip the polygon against the visible hemisphere
            var prev = mapped[ring.size - 1]
            // Starting from the last vertex makes the closing edge (last → first) the first edge
            // examined, so the polygon is treated as closed.
            var prevFront = prev[2] >= 0f
            var outCount = 0
            val poly = holder.slotG as Array<FloatArray>
            for (ai in ring.indices) {
                val curr = mapped[ai]
                val currFront = curr[2] >= 0f

                // Entering the front adds the crossing point and then the vertex; leaving it adds
                // only the crossing. For z = 0.5, 0.5, -0.5, -0.5 the output is: crossing D→A, A,
                // B, crossing B→C.
                if (currFront) {
                    if (!prevFront) {
                        WireframeRenderer.computeClipPoint(prev, curr, poly[outCount])
                        outCount++
                    }
                    // The vertex is copied component by component into the preallocated poly
                    // entry, because mapped entries are rewritten on the next ring.
                    val center = poly[outCount]
                    center[0] = curr[0]
                    center[1] = curr[1]
                    center[2] = curr[2]
                    outCount++
                } else if (prevFront) {
                    WireframeRenderer.computeClipPoint(prev, curr, poly[outCount])
                    outCount++
                }

                prev = curr
                prevFront = currFront
            }

            // A polygon entirely behind yields no points, and a sliver can yield fewer than three;
            // neither can form a fillable shape.
            if (outCount < 3) continue

            val path2 = holder.slotB as Path
            path2.reset()
            for (pi in 0 until outCount) {
                val p = poly[pi]
                val px = p[0] * f
                val py = -p[1] * f
                if (pi == 0) {
                    path2.moveTo(px, py)
                } else {
                    path2.lineTo(px, py)
                }
            }
            path2.close()
            canvas.drawPath(path2, paint)
        }

        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = Math.max(0.9f, 0.017f * f)
        paint.color = -11908534
        paint.alpha = Math.round(190f * alpha)
        // Each edge in Icosphere.edges holds two vertices; their projections go into slotD and
        // slotE, which are reused for every edge.
        for (edge in Icosphere.edges) {
            val a0 = edge[0]
            val a1 = edge[1]
            val p0 = holder.slotD as FloatArray
            Icosphere.stepOrientation(oriented, a0[0], a0[1], a0[2], p0)
            val p1 = holder.slotE as FloatArray
            Icosphere.stepOrientation(oriented, a1[0], a1[1], a1[2], p1)

            // Edges with both ends behind are dropped; edges with both ends in front are drawn
            // unchanged.
            val front0 = p0[2] >= 0f
            val front1 = p1[2] >= 0f

            if (!front0 && !front1) {
                continue
            }

            // When one end of an edge is behind, that end is rewritten in place by SlotHolder.a, with
            // the front end as the second argument. p0 and p1 are holder buffers overwritten on
            // every edge.
            if (!front0) {
                WireframeRenderer.computeClipPoint(p0, p1, p0)
            } else if (!front1) {
                WireframeRenderer.computeClipPoint(p1, p0, p1)
            }

            canvas.drawLine(p0[0] * f, -p0[1] * f, p1[0] * f, -p1[1] * f, paint)
        }

        paint.style = Paint.Style.FILL
        val negRadius = -f
        // Drawn over the polygons and edges; the gradient's first stop at 0.12 leaves the area
        // near its centre at the first colour.
        paint.shader = RadialGradient(
            negRadius * 0.28f,
            negRadius * 0.32f,
            f * 1.22f,
            intArrayOf(16777215, 335544320, 1509949440),
            floatArrayOf(0.12f, 0.52f, 1f),
            Shader.TileMode.CLAMP,
        )
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, f, paint)
        paint.shader = null

        val glossX = 0.3f * negRadius
        val glossY = negRadius * 0.34f
        val glossRadius = f * 0.24f
        paint.shader = RadialGradient(
            glossX,
            glossY,
            glossRadius,
            intArrayOf(-805306369, 1224736767, 16777215),
            floatArrayOf(0f, 0.42f, 1f),
            Shader.TileMode.CLAMP,
        )
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(glossX, glossY, glossRadius, paint)
        paint.shader = null

        canvas.restoreToCount(count2)

        // Outline at 0.99r drawn outside the clip, with width 0.024r floored at 1 px and alpha 68
        // × progress.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = Math.max(1f, 0.024f * f)
        paint.color = 1141969169
        paint.alpha = Math.round(68f * alpha)
        canvas.drawCircle(x, y, 0.99f * f, paint)
        paint.style = Paint.Style.FILL
    }

    /* Out of the build: the camera, switch-icon and callback-registry members of the merged callbacks above.
    /**
     * The completer is stored while holding repository.lock. The returned string is only a tag.
     */
    override fun attachCompleter(completer: Completer): Any? {
        val repository = target as CameraRepository
        synchronized(repository.lock) {
            repository.deinitCompleter = completer
            return "CameraRepository-deinit"
        }
    }

    override fun onResult(result: Any?) {
        ((target as ValueState).getValue() as UnaryLambda).invoke(result)
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        return (target as androidx.camera.lifecycle.b_2).invoke(input) as ListenableFuture<*>
    }

    override fun onOutlineChanged(path: Path) {
        val blurView: CaptureAnimationBlurView? = (target as CaptureAnimationController).blurView
        if (blurView != null) {
            blurView.setAnimationOutline(path)
        }
    }

    /**
     * State 1 shows the off icon and state 2 the on icon. Any other state leaves the icon
     * unchanged.
     */
    override fun onStateChanged(state: Int) {
        val holder = target as SwitchIconHolder
        val icon = holder.icon
        if (state != 1) {
            if (state != 2) {
                return
            }
            icon.setImageResource(R.mipmap.on)
            return
        }
        icon.setImageResource(R.mipmap.off)
    }

    /**
     * A new list is built and swapped in while holding CallbackRegistry.lock, so a reader holding
     * the old list never sees it change. Matching uses equals, and an absent callback leaves the
     * contents unchanged.
     */
    fun unregister() {
        val callback = target as kotlin.jvm.internal.k_2
        synchronized(CallbackRegistry.lock) {
            val callbacks = CallbackRegistry.callbacks as List<*>
            // Drops only the first entry equal to the callback
            val remaining = ArrayList<Any?>()
            var removed = false
            for (item in callbacks) {
                var keep = true
                if (!removed && item == callback) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    remaining.add(item)
                }
            }
            CallbackRegistry.callbacks = remaining
        }
    }
    */

    // kind selects what target is drawn as
    fun draw(canvas: Canvas, x: Float, y: Float, size: Float, oriented: FloatArray, progress: Float) {
        // Kinds 10 and 12 are drawn inline, 14, 21 and 23 by private methods, 16 and 18 by a
        // PlanetDrawer unwrapped from the target, and any other value falls through to drawSphere,
        // whose cast then requires a SphereRenderer target.
        when (kind) {
            10 -> {
                val wireframe = target as WireframeRenderer
                if (size <= 1f || progress <= 0.01f) return
                val count = canvas.save()
                // shadowOffset serves twice: as the ellipse's x offset and as the minimum stroke
                // width of the first wireframe pass.
                val shadowOffset = size * 0.08f
                canvas.translate(shadowOffset + x, size * 0.78f + y)
                canvas.scale(1f, 0.28f)
                val paint = wireframe.paint
                paint.style = Paint.Style.FILL
                val shadowRadius = size * 0.9f
                paint.shader = RadialGradient(
                    0f,
                    0f,
                    shadowRadius,
                    intArrayOf(1459617792, 620756992, 0),
                    floatArrayOf(0f, 0.54f, 1f),
                    Shader.TileMode.CLAMP,
                )
                val fullAlpha = progress * 255f
                paint.alpha = Math.round(fullAlpha)
                canvas.drawCircle(0f, 0f, shadowRadius, paint)
                paint.shader = null
                canvas.restoreToCount(count)

                val count2 = canvas.save()
                val path = wireframe.bodyPath
                path.reset()
                path.addCircle(x, y, size, Path.Direction.CW)
                canvas.clipPath(path)
                canvas.translate(x, y)
                paint.style = Paint.Style.FILL
                val negRadius = -size
                val lightY = negRadius * 0.3f
                paint.shader = RadialGradient(
                    negRadius * 0.25f,
                    lightY,
                    size * 1.35f,
                    intArrayOf(-23988, -2069733, -7457518),
                    floatArrayOf(0f, 0.52f, 1f),
                    Shader.TileMode.CLAMP,
                )
                paint.alpha = Math.round(fullAlpha)
                canvas.drawCircle(0f, 0f, size, paint)
                paint.shader = null

                paint.style = Paint.Style.FILL
                // Upper bound passed to scaleOffsetTimes for dot radius: 0.0105 × size floored at
                // 0.35 px, so size 50 gives 0.525.
                val dotLimit = Math.max(0.35f, 0.0105f * size)
                val dots = WireframeRenderer.fibonacciPoints
                for (i in dots.indices) {
                    val dot = dots[i]
                    val point = wireframe.clipScratch
                    Icosphere.stepOrientation(oriented, dot[0], dot[1], dot[2], point)
                    val depth = point[2]
                    // Points with depth below 0.06 are skipped; fade grows from 0.35 by 0.65 ×
                    // depth, so a dot facing straight out (depth 1) reaches alpha 58 × progress.
                    if (!(depth < 0.06f)) {
                        val fade = depth * 0.65f + 0.35f
                        // Dots alternate between two colours by even and odd index.
                        paint.color = if ((i and 1) == 0) -8571625 else -746934
                        paint.alpha = Math.round(fade * progress * 58f)
                        canvas.drawCircle(
                            point[0] * size,
                            -point[1] * size,
                            androidx.activity.SharedHelpers.scaleOffsetTimes(point[2], 0.28f, 0.72f, dotLimit),
                            paint,
                        )
                    }
                }

                // Two passes over the same ring vertices with different paint settings;
                // drawWireframe takes no paint argument, so the settings are made on
                // wireframe.paint before each pass.
                paint.style = Paint.Style.STROKE
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                paint.color = -9490408
                paint.strokeWidth = Math.max(2.2f, shadowOffset)
                paint.alpha = Math.round(205f * progress)
                val lines = WireframeRenderer.ringVertices
                for (line in lines) {
                    wireframe.drawWireframe(canvas, size, oriented, line)
                }
                // The second pass is narrower and drawn on top; at size 50 the first is max(2.2,
                // 4.0) = 4 px and this one max(1.4, 2.6) = 2.6 px, leaving an edge of the first
                // visible.
                paint.color = -14412529
                paint.strokeWidth = Math.max(1.4f, 0.052f * size)
                paint.alpha = Math.round(245f * progress)
                for (line in lines) {
                    wireframe.drawWireframe(canvas, size, oriented, line)
                }

                paint.style = Paint.Style.FILL
                // lightY is -0.3 × size and doubles as this overlay's x centre, keeping it near
                // the base gradient's light position.
                paint.shader = RadialGradient(
                    lightY,
                    negRadius * 0.34f,
                    size * 1.25f,
                    intArrayOf(16777215, 268435456, 1627389952),
                    floatArrayOf(0.1f, 0.56f, 1f),
                    Shader.TileMode.CLAMP,
                )
                paint.alpha = Math.round(fullAlpha)
                canvas.drawCircle(0f, 0f, size, paint)
                paint.shader = null

                val glossX = negRadius * 0.31f
                val glossY = negRadius * 0.37f
                val glossRadius = size * 0.25f
                paint.shader = RadialGradient(
                    glossX,
                    glossY,
                    glossRadius,
                    intArrayOf(-1191182337, 822083583, 16777215),
                    floatArrayOf(0f, 0.46f, 1f),
                    Shader.TileMode.CLAMP,
                )
                paint.alpha = Math.round(fullAlpha)
                canvas.drawCircle(glossX, glossY, glossRadius, paint)
                paint.shader = null
                canvas.restoreToCount(count2)

                // After the clip is restored, an outline is stroked at 0.99 × size, and the style
                // is set back to FILL.
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = Math.max(1f, 0.024f * size)
                paint.color = 1428493325
                paint.alpha = Math.round(86f * progress)
                canvas.drawCircle(x, y, 0.99f * size, paint)
                paint.style = Paint.Style.FILL
            }

            // Draws style 12 by ray-casting every pixel of a bitmap onto TexturedSphereRenderer's
            // equirectangular texture, then scaling the bitmap onto the disc.
            12 -> {
                val renderer = target as TexturedSphereRenderer
                if (size <= 1f || progress <= 0.01f) return
                val count = canvas.save()
                canvas.translate(size * 0.08f + x, size * 0.78f + y)
                canvas.scale(1f, 0.28f)
                val paint = renderer.paint as Paint
                paint.style = Paint.Style.FILL
                val shadowRadius = size * 0.9f
                paint.shader = RadialGradient(
                    0f,
                    0f,
                    shadowRadius,
                    intArrayOf(1442840576, 603979776, 0),
                    floatArrayOf(0f, 0.54f, 1f),
                    Shader.TileMode.CLAMP,
                )
                val fullAlpha = progress * 255f
                paint.alpha = Math.round(fullAlpha)
                canvas.drawCircle(0f, 0f, shadowRadius, paint)
                paint.shader = null
                canvas.restoreToCount(count)

                // Rebuild the per-pixel unit sphere when the bitmap size changes
                val resolution = Math.max(8, Math.round(size * 2f * 1f))
                val cached = renderer.bitmap as Bitmap?
                if (cached == null || renderer.textureSize != resolution) {
                    // The old bitmap is recycled before being replaced; resolution tracks the
                    // diameter, so size 40 gives 80 × 80 and any size of 4 or less gives the
                    // 8-pixel minimum.
                    cached?.recycle()
                    renderer.textureSize = resolution
                    val pixelCount = resolution * resolution
                    renderer.pixels = IntArray(pixelCount)
                    renderer.unitX = FloatArray(pixelCount)
                    renderer.unitY = FloatArray(pixelCount)
                    renderer.unitZ = FloatArray(pixelCount)
                    renderer.bitmap = Bitmap.createBitmap(resolution, resolution, Bitmap.Config.ARGB_8888)
                    // Pixel centres map onto -1..1: at resolution 80, centre is 39.5, so column 0
                    // gives nx = -1 and column 79 gives nx = 1.
                    val center = (renderer.textureSize - 1) * 0.5f
                    val scale = if (center > 0f) 1f / center else 1f
                    for (row in 0 until renderer.textureSize) {
                        // Row 0 is the top, so ny is negated to make positive y point up like the
                        // unit sphere.
                        val ny = (center - row) * scale
                        for (col in 0 until renderer.textureSize) {
                            val index = renderer.textureSize * row + col
                            val nx = (col - center) * scale
                            val distSq = ny * ny + nx * nx
                            (renderer.unitX as FloatArray)[index] = nx
                            (renderer.unitY as FloatArray)[index] = ny
                            val zs = renderer.unitZ as FloatArray
                            // Inside the unit disc nz is the front hemisphere height; corner
                            // pixels (distSq up to 2) get -1 as an outside marker checked in the
                            // pixel loop.
                            zs[index] = if (distSq <= 1f) Math.sqrt((1f - distSq).toDouble()).toFloat() else -1f
                        }
                    }
                }

                // Here oriented is read as a quaternion (x, y, z, w) in indices 0..3; negating x,
                // y and z gives its conjugate, which for a unit quaternion is the inverse
                // rotation.
                val qx = -oriented[0]
                val rotation = renderer.rotation as FloatArray
                rotation[0] = qx
                val qy = -oriented[1]
                rotation[1] = qy
                val qz = -oriented[2]
                rotation[2] = qz
                val qw = oriented[3]
                rotation[3] = qw
                val yy = qy * qy
                val zz = qz * qz
                // The standard quaternion-to-rotation-matrix terms of that conjugate; the matrix
                // maps each view-space normal into the texture's frame.
                val m00 = 1f - (yy + zz) * 2f
                val xy = qx * qy
                val zw = qz * qw
                val m01 = (xy - zw) * 2f
                val xz = qx * qz
                val yw = qy * qw
                val m02 = (xz + yw) * 2f
                val m10 = (xy + zw) * 2f
                val xx = qx * qx
                val m11 = 1f - (zz + xx) * 2f
                val yz = qy * qz
                val xw = qx * qw
                val m12 = (yz - xw) * 2f
                val m20 = (xz - yw) * 2f
                val m21 = (yz + xw) * 2f
                val m22 = 1f - (xx + yy) * 2f
                // The fade is written into each pixel's alpha byte instead of the paint, which is
                // why paint.alpha is set to 255 before drawBitmap.
                val pixelAlpha = Math.round(fullAlpha)
                val pixels = renderer.pixels as IntArray
                for (i in pixels.indices) {
                    val nz = (renderer.unitZ as FloatArray)[i]
                    // Pixels outside the disc become fully transparent, so the square bitmap shows
                    // as a circle.
                    if (nz < 0f) {
                        pixels[i] = 0
                    } else {
                        val nx = (renderer.unitX as FloatArray)[i]
                        val ny = (renderer.unitY as FloatArray)[i]
                        // worldY is row 1 of M·n; rows 0 and 2 feed atan2 directly as longitude
                        // numerator and denominator.
                        val worldY = m12 * nz + (m11 * ny + m10 * nx)
                        val lon = Math.atan2((m02 * nz + (m01 * ny + m00 * nx)).toDouble(), (m22 * nz + (m21 * ny + m20 * nx)).toDouble())
                        val lat = Math.asin(worldY.toDouble()).toFloat()
                        // Longitude −π..π maps to u over 0..width and latitude π/2..−π/2 to v over
                        // 0..height; the point (0, 0, 1) lands at the texture centre.
                        val u = (lon / 6.283185307179586 + 0.5).toFloat() * TexturedSphereRenderer.textureWidth
                        val v = (0.5 - lat / 3.141592653589793).toFloat() * TexturedSphereRenderer.textureHeight
                        val u0 = Math.floor(u.toDouble()).toInt()
                        val v0 = Math.floor(v.toDouble()).toInt()
                        val texWidth = TexturedSphereRenderer.textureWidth
                        // Kotlin's % keeps the sign, so negatives are wrapped: u = -0.3 gives u0 =
                        // -1, col0 = width − 1, col1 = 0 and fracU = 0.7, blending across the
                        // seam.
                        var col0 = u0 % texWidth
                        if (col0 < 0) {
                            col0 += texWidth
                        }
                        val col1 = (col0 + 1) % texWidth
                        // Rows do not wrap: v = height at the south pole gives v0 = height,
                        // clamped to the last row, and row1 never exceeds it.
                        val row0 = Math.max(0, Math.min(TexturedSphereRenderer.textureHeight - 1, v0))
                        val row1 = Math.min(TexturedSphereRenderer.textureHeight - 1, row0 + 1)
                        val fracU = u - u0
                        val texture = TexturedSphereRenderer.texture
                        val top = row0 * TexturedSphereRenderer.textureWidth
                        // Bilinear sampling: blend the two columns in each row by fracU with
                        // lerpColor(a, t, b), then blend the rows by v − v0.
                        val topColor = TexturedSphereRenderer.lerpColor(texture[top + col0], fracU, texture[top + col1])
                        val texture2 = TexturedSphereRenderer.texture
                        val bottom = TexturedSphereRenderer.textureWidth * row1
                        var color = TexturedSphereRenderer.lerpColor(
                            topColor,
                            v - v0,
                            TexturedSphereRenderer.lerpColor(texture2[bottom + col0], fracU, texture2[bottom + col1]),
                        )
                        // Zero up to |worldY| 0.92 and one from about 0.995; 0.9575 gives 0.5. The
                        // result passes through KeyUtils.hermite and tints the colour toward a
                        // fixed value by up to 0.82.
                        val poleFade = Icosphere.clamp((Math.abs(worldY) - 0.92f) / 0.07499999f, 0f, 1f)
                        val poleBlend = KeyUtils.hermite(poleFade, 2f, 3f, poleFade * poleFade)
                        if (poleBlend > 0f) {
                            color = TexturedSphereRenderer.lerpColor(color, poleBlend * 0.82f, -985610)
                        }
                        // Light uses view-space normals, so it stays fixed on screen while the
                        // texture rotates; the direction (-0.38, 0.42, 0.82) is close to unit
                        // length, and the disc centre gets 0.82.
                        val light = Math.max(0f, 0.82f * nz + (0.42f * ny + nx * -0.38f))
                        // rim rises from 0 at the edge to 1 at nz = 0.22 and, with light, feeds
                        // scaleOffsetTimes to give one shade multiplier for all three channels.
                        val rim = Icosphere.clamp((nz - 0f) / 0.22f, 0f, 1f)
                        val shade = androidx.activity.SharedHelpers.scaleOffsetTimes(
                            KeyUtils.hermite(rim, 2f, 3f, rim * rim),
                            0.22f,
                            0.78f,
                            light * 0.62f + 0.46f,
                        )
                        val red = (color shr 16 and 0xff).toFloat()
                        val shadedRed = Math.round(red * shade)
                        val green = (color shr 8 and 0xff).toFloat()
                        val shadedGreen = Math.round(green * shade)
                        val blue = (color and 0xff).toFloat()
                        val shadedBlue = Math.round(blue * shade)
                        val outRed: Int
                        val outGreen: Int
                        val blueBoost: Int
                        // Pixels whose blue clearly dominates get a sharper, stronger highlight;
                        // at light 0.9 it is 0.9^20 × 108 ≈ 13.1, adding 7 red, 11 green and 13
                        // blue.
                        if (blue > red * 1.22f && blue > green * 0.9f) {
                            val specular = if (light > 0.62f) Math.pow(light.toDouble(), 20.0).toFloat() * 108f else 0f
                            outRed = Math.round(specular * 0.54f) + shadedRed
                            outGreen = Math.round(0.8f * specular) + shadedGreen
                            blueBoost = Math.round(specular)
                        } else {
                            // Other pixels get a faint highlight only above light 0.68, with
                            // exponent 28 and scale 18.
                            val specular = if (light > 0.68f) Math.pow(light.toDouble(), 28.0).toFloat() * 18f else 0f
                            outRed = Math.round(specular) + shadedRed
                            outGreen = Math.round(specular * 0.92f) + shadedGreen
                            blueBoost = Math.round(specular * 0.74f)
                        }
                        val outBlue = blueBoost + shadedBlue
                        // Each channel is clamped to 0..255 after the highlight so the shifts
                        // cannot spill into neighbouring bytes.
                        pixels[i] = (pixelAlpha shl 24) or
                            (Math.max(0, Math.min(255, outRed)) shl 16) or
                            (Math.max(0, Math.min(255, outGreen)) shl 8) or
                            Math.max(0, Math.min(255, outBlue))
                    }
                }
                val bitmap = renderer.bitmap as Bitmap
                val bitmapSize = renderer.textureSize
                // setPixels takes unpremultiplied colours, so the alpha byte set above fades each
                // pixel.
                bitmap.setPixels(pixels, 0, bitmapSize, 0, 0, bitmapSize, bitmapSize)
                paint.style = Paint.Style.FILL
                paint.alpha = 255
                val bounds = renderer.bounds as RectF
                // The bitmap is stretched over the 2·size square around (x, y); since resolution
                // is about twice size, this is close to one bitmap pixel per canvas pixel.
                bounds.set(x - size, y - size, x + size, y + size)
                canvas.drawBitmap(renderer.bitmap as Bitmap, null, bounds, paint)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = Math.max(0.7f, 0.014f * size)
                paint.color = 856695862
                paint.alpha = Math.round(54f * progress)
                canvas.drawCircle(x, y, 0.99f * size, paint)
                paint.style = Paint.Style.FILL
            }

            14 -> drawGlobe(canvas, x, y, size, oriented, progress)
            // Kinds 16 and 18 differ only in the wrapper the PlanetDrawer is taken from; the size
            // and progress early exit is not applied here.
            16 -> ((target as ObjectWrapper).value as PlanetDrawer).drawPlanet(canvas, x, y, size, oriented, progress)
            18 -> ((target as CanScrollListener).target as PlanetDrawer).drawPlanet(canvas, x, y, size, oriented, progress)
            21 -> drawHalo(canvas, x, y, size, oriented, progress)
            23 -> drawOrbit(canvas, x, y, size, oriented, progress)
            else -> drawSphere(canvas, x, y, size, oriented, progress)
        }
    }

    /**
     * Draws the default style: a layered sphere with shaded patches, points, orbiting dots, rings,
     * a spiked centre and pulsing highlights, ordered so the back halves of rings and dots lie
     * under the centre and the front halves over it.
     */
    private fun drawSphere(canvas: Canvas, x: Float, y: Float, size: Float, oriented: FloatArray, progress: Float) {
        val holder = target as SphereRenderer
        if (size <= 1f || progress <= 0.01f) return
        val radius = size
        val finalAlpha = progress

        val animationClock = 1.0e-9 * SystemClock.elapsedRealtimeNanos()

        // lastScale keys the first six gradients and lastAlpha the six built later; both store the
        // radius, using the same 0.5-pixel threshold.
        if (!(Math.abs(radius - holder.lastScale) < 0.5f)) {
            holder.lastScale = radius
            val negRadius = -radius

            holder.shadeA = RadialGradient(
                negRadius * 0.24f,
                negRadius * 0.28f,
                radius * 1.3f,
                intArrayOf(-14992537, -15717808, -16180426, -16511712),
                floatArrayOf(0f, 0.42f, 0.74f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.shadeB = RadialGradient(
                negRadius * 0.22f,
                negRadius * 0.26f,
                radius * 1.25f,
                intArrayOf(337529976, 68434016, 403712322, 1107362834),
                floatArrayOf(0f, 0.48f, 0.78f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.shadeC = RadialGradient(
                0f,
                0f,
                radius,
                intArrayOf(-1, -1, -1191182337, 2030043135, 1090519039),
                floatArrayOf(0f, 0.6f, 0.78f, 0.91f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintQ = RadialGradient(
                0f,
                0f,
                radius * 0.135f * 1.2f,
                intArrayOf(-1361, -268439461, -1996518365, 16738328),
                floatArrayOf(0f, 0.3f, 0.65f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintR = RadialGradient(
                0f,
                0f,
                radius * 0.9f,
                intArrayOf(1459617792, 620756992, 0),
                floatArrayOf(0f, 0.54f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintS = RadialGradient(
                0f,
                0f,
                radius * 0.46f,
                intArrayOf(939524096, 369098752, 0),
                floatArrayOf(0f, 0.56f, 1f),
                Shader.TileMode.CLAMP,
            )
        }

        val count = canvas.save()
        canvas.translate(radius * 0.08f + x, 0.79f * radius + y)
        canvas.scale(1f, 0.28f)
        val paint = holder.strokePaint
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintR
        val fullAlpha = finalAlpha * 255f
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, radius * 0.9f, paint)
        paint.shader = null
        // The second, smaller ellipse keeps the alpha set above, since changing the shader does
        // not reset alpha.
        paint.shader = holder.tintS
        val innerRadius = radius * 0.46f
        canvas.drawCircle(0f, 0f, innerRadius, paint)
        paint.shader = null
        canvas.restoreToCount(count)

        val count2 = canvas.save()
        val path = holder.path
        path.reset()
        path.addCircle(x, y, radius, Path.Direction.CW)
        canvas.clipPath(path)
        canvas.translate(x, y)
        val negRadius = -radius
        // The offscreen layer covers the disc's bounding square, so the xfermode draw of shadeC
        // acts only on what was drawn into this layer, not on the pixels below it.
        val count3 = canvas.saveLayer(negRadius, negRadius, radius, radius, null)

        paint.style = Paint.Style.FILL
        paint.shader = holder.shadeA
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, radius, paint)
        paint.shader = null

        paint.style = Paint.Style.FILL
        val point = holder.scratch
        val patches = SphereRenderer.dots
        // Each dots entry needs at least six floats: direction at 0..2, size factor at 3 and
        // opacity at 5; each patch uses its own shader from ringShaders at the same index.
        for (patchIndex in patches.indices) {
            val patch = patches[patchIndex]
            Icosphere.stepOrientation(oriented, patch[0], patch[1], patch[2], point)
            // Patches are never skipped; facing maps z = 1 to 0.98, z = 0 to 0.52 and z = -1 to
            // the 0.12 floor, so back patches stay faintly visible.
            val facing = Icosphere.clamp(point[2] * 0.46f + 0.52f, 0.12f, 1f)
            val px = point[0] * radius
            val py = -point[1] * radius
            val patchSize = androidx.activity.SharedHelpers.scaleOffsetTimes(facing, 0.2f, 0.84f, patch[3] * radius)
            val shaders = holder.ringShaders
            val shader = shaders[patchIndex]
            val mat = holder.matrix
            mat.setScale(patchSize, patchSize)
            mat.postTranslate(px, py)
            shader.setLocalMatrix(mat)
            paint.shader = shaders[patchIndex]
            // With facing 0.98, patch opacity 1 and progress 1, alpha is (0.3724 + 0.46) × 255 ≈
            // 212.
            paint.alpha = Math.round((facing * 0.38f + 0.46f) * (patch[5] * finalAlpha) * 255f)
            canvas.drawCircle(px, py, patchSize, paint)
            paint.shader = null
        }

        paint.style = Paint.Style.FILL
        paint.shader = holder.shadeB
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, radius, paint)
        paint.shader = null

        paint.style = Paint.Style.FILL
        paint.shader = holder.shadeC
        paint.alpha = 255
        paint.xfermode = holder.xfermode
        canvas.drawCircle(0f, 0f, radius, paint)
        paint.xfermode = null
        paint.shader = null
        // Composites the layer back; later draws land directly on the canvas but are still clipped
        // to the disc.
        canvas.restoreToCount(count3)

        paint.style = Paint.Style.FILL
        val stars = SphereRenderer.ringPoints
        // Every ringPoints entry is drawn with no depth test; i % 5 sets brightness 0.76..0.96,
        // and index 0 of each group of five uses the other colour.
        for (particleIndex in stars.indices) {
            val star = stars[particleIndex]
            Icosphere.stepOrientation(oriented, star[0], star[1], star[2], point)
            val mod = particleIndex % 5
            val bright = mod * 0.05f + 0.76f
            paint.color = if (mod == 0) -4595201 else -1
            paint.alpha = Math.round(bright * finalAlpha * 180f)
            // Radius 0.0075r plus 0.0014r per step of i % 4, floored at 0.64 px.
            val starRadius = Math.max(0.64f, (particleIndex % 4 * 0.0014f + 0.0075f) * radius)
            canvas.drawCircle(point[0] * radius, -point[1] * radius, starRadius, paint)
        }

        val drawIndices = holder.argbBuffer
        val tmpTriVecs = holder.offsets
        // Eight dots move on tilted circles; their rotated positions go into holder.offsets and
        // their indices into holder.argbBuffer for sorting.
        for (eddyIndex in 0 until 8) {
            val baseTheta = SphereRenderer.phases[eddyIndex].toDouble()
            // Angle = phase + decay × seconds, wrapped by IEEEremainder into −π..π so sine and
            // cosine keep small arguments as the clock grows.
            val theta = Math.IEEEremainder(SphereRenderer.decays[eddyIndex] * animationClock + baseTheta, 6.283185307179586)
            val ct = Math.cos(theta).toFloat()
            val st = Math.sin(theta).toFloat()
            val r = SphereRenderer.radii[eddyIndex]
            val along = ct * r
            val tilts = SphereRenderer.tilts
            val tilt = tilts[eddyIndex]
            val across = r * st
            // The tilt splits the across component between y (lifted) and the x-z plane (flat),
            // inclining the circle.
            val lifted = across * Math.sin(tilt.toDouble()).toFloat()
            val flat = Math.cos(tilts[eddyIndex].toDouble()).toFloat() * across
            val node = SphereRenderer.spins[eddyIndex].toDouble()
            val cn = Math.cos(node).toFloat()
            val sn = Math.sin(node).toFloat()
            // Rotation about y by the spins angle: with node 0, ox = along and oz = flat.
            val ox = flat * sn + along * cn
            point[0] = ox
            point[1] = lifted
            val oz = flat * cn + -along * sn
            point[2] = oz
            Icosphere.stepOrientation(oriented, ox, lifted, oz, tmpTriVecs[eddyIndex])
            drawIndices[eddyIndex] = eddyIndex
        }

        // Insertion sort by the third component, smallest first, so both dot passes below paint
        // farther dots first.
        for (index in 1 until 8) {
            val key = drawIndices[index]
            var j = index
            while (j > 0 && tmpTriVecs[drawIndices[j - 1]][2] > tmpTriVecs[key][2]) {
                drawIndices[j] = drawIndices[j - 1]
                j--
            }
            drawIndices[j] = key
        }

        // Below radius 96 only every second of the 73 samples per ring is projected, halving the
        // work; the same step goes to both drawMeridians calls.
        val step = if (radius < 96f) 2 else 1

        for (ring in 0 until 8) {
            for (phip in 0 until 73 step step) {
                val transformed = holder.rotated
                Icosphere.stepOrientation(
                    oriented,
                    SphereRenderer.projX[ring][phip],
                    SphereRenderer.projY[ring][phip],
                    SphereRenderer.projZ[ring][phip],
                    transformed,
                )
                val depth = transformed[2]
                // Factor 1/(1 − 0.3z): z = 1 gives about 1.43 and z = -1 about 0.77; with the 1.2
                // scale, front points reach about 1.71r and are cut by the clip.
                val perspectiveLegacy = 1f / (1f - depth * 0.3f)
                holder.lineX[ring][phip] = transformed[0] * radius * perspectiveLegacy * 1.2f
                holder.lineY[ring][phip] = -transformed[1] * radius * perspectiveLegacy * 1.2f
                holder.depth[ring][phip] = depth
            }
        }

        // Back pass first (false), then back dots, then the centre, then the front pass (true) and
        // front dots; this order layers the centre between the halves.
        holder.drawMeridians(canvas, radius, finalAlpha, false, step)
        for (depth in drawIndices) {
            val zCKP = tmpTriVecs[depth][2]
            if (zCKP < 0f) {
                // Dot alpha factor clamp(0.24z + 0.86, 0.72, 1): z = -1 hits the 0.72 floor and z
                // = 0.5 gives 0.98.
                holder.drawDot(canvas, radius, oriented, depth, Icosphere.clamp(zCKP * 0.24f + 0.86f, 0.72f, 1f) * finalAlpha)
            }
        }
        val p0 = holder.axisA
        // The projected x axis gives the screen angle of the sphere's roll via atan2(−y, x), with
        // y negated for screen space.
        Icosphere.stepOrientation(oriented, 1f, 0f, 0f, p0)

        // Adds a slow 0.38 rad/s spin and wraps the sum into −π..π before it is converted to
        // Float.
        val spinAngle = Math.IEEEremainder(
            0.38 * animationClock + Math.atan2((-p0[1]).toDouble(), p0[0].toDouble()),
            6.283185307179586,
        ).toFloat()
        val hingeAlpha = Math.sin(2.4000000953674316 * animationClock).toFloat() * 0.12f + 0.88f

        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        for (k in 0 until 12) {
            val kf = k.toFloat()
            // Twelve spikes 30 degrees (0.5236 rad) apart; at r = 100 each runs from 8.4 px out to
            // about 12.6 px for even k or 15.6 px for odd k, times the two pulses.
            val ang = 0.5235988f * kf + spinAngle
            val shimmer = Math.sin(3.0999999046325684 * animationClock + kf * 1.37f).toFloat() * 0.12f + 0.88f
            val r0 = 0.07f * radius * 1.2f
            val parity = k % 2
            val r1 = (parity * 0.025f + 0.105f) * radius * 1.2f * hingeAlpha * shimmer
            paint.color = if (parity == 0) -15027 else -29646
            paint.alpha = Math.round(132f * finalAlpha)
            paint.strokeWidth = Math.max(0.65f, 0.009f * radius)
            val angle = ang.toDouble()
            canvas.drawLine(
                Math.cos(angle).toFloat() * r0,
                Math.sin(angle).toFloat() * r0,
                Math.cos(angle).toFloat() * r1,
                Math.sin(angle).toFloat() * r1,
                paint,
            )
        }

        // tintQ's gradient radius (0.162r) matches this circle, so the gradient ends exactly at
        // its edge.
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintQ
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, radius * 0.135f * 1.2f, paint)
        paint.shader = null

        // The innermost disc's radius oscillates between 0.0612r and 0.0708r at 2.8 rad/s.
        paint.color = -8085
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(
            0f,
            0f,
            (Math.sin(2.799999952316284 * animationClock).toFloat() * 0.004f + 0.055f) * radius * 1.2f,
            paint,
        )

        // The front ring pass and front dots come after the centre so they cover it.
        holder.drawMeridians(canvas, radius, finalAlpha, true, step)
        for (depth in drawIndices) {
            val zCKP = tmpTriVecs[depth][2]
            if (zCKP >= 0f) {
                holder.drawDot(canvas, radius, oriented, depth, Icosphere.clamp(zCKP * 0.24f + 0.86f, 0.72f, 1f) * finalAlpha)
            }
        }

        // This second set is built after the rings and dots but before first use below, so it is
        // always current for the radius drawn this frame.
        if (!(Math.abs(radius - holder.lastAlpha) < 0.5f)) {
            holder.lastAlpha = radius

            holder.tintT = RadialGradient(
                negRadius * 0.22f,
                negRadius * 0.24f,
                radius * 1.3f,
                intArrayOf(0, 0, 671552283, 1644168717, 2013465619),
                floatArrayOf(0f, 0.52f, 0.72f, 0.88f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintU = RadialGradient(
                negRadius * 0.06f,
                negRadius * 0.08f,
                radius * 1.05f,
                intArrayOf(0, 0, 405822827, 1144290184, 1884527269),
                floatArrayOf(0f, 0.7f, 0.84f, 0.95f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintV = RadialGradient(
                0f,
                0f,
                radius * 0.78f,
                intArrayOf(0, 939591696, -2013265144, 1879051800, 0),
                floatArrayOf(0f, 0.28f, 0.6f, 0.82f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintX = RadialGradient(
                0f,
                0f,
                innerRadius,
                intArrayOf(-1795162113, 1358954495, 484109810, 16777215),
                floatArrayOf(0f, 0.24f, 0.62f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintY = RadialGradient(
                0f,
                0f,
                radius * 0.14f,
                intArrayOf(-1, -1459617793, 16777215),
                floatArrayOf(0f, 0.32f, 1f),
                Shader.TileMode.CLAMP,
            )

            holder.tintZ = RadialGradient(
                0f,
                0f,
                radius * 0.68f,
                intArrayOf(0, 372594530, 1487463147, 1080731829, 0),
                floatArrayOf(0f, 0.28f, 0.62f, 0.84f, 1f),
                Shader.TileMode.CLAMP,
            )
        }

        // A pulse in 0.82..1.0 at 1.05 rad/s, times progress, shared by the later overlays through
        // overlayAlpha.
        val oakLegacy = ((Math.sin(animationClock * 1.05).toFloat() * 0.5f + 0.5f) * 0.18f + 0.82f) * finalAlpha
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintT
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, radius, paint)
        paint.shader = null

        // An ellipse tilted -18 degrees toward the lower right at 68 % height; its gradient starts
        // and ends with the first and last listed colours.
        val count4 = canvas.save()
        canvas.translate(radius * 0.28f, radius * 0.38f)
        canvas.rotate(-18f)
        canvas.scale(1f, 0.68f)
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintV
        paint.alpha = Math.round(fullAlpha)
        canvas.drawCircle(0f, 0f, 0.78f * radius, paint)
        paint.shader = null
        canvas.restoreToCount(count4)

        val count5 = canvas.save()
        canvas.translate(radius * 0.48f, radius * 0.54f)
        canvas.rotate(-22f)
        canvas.scale(1f, 0.42f)
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintZ
        val overlayAlpha = 255f * oakLegacy
        paint.alpha = Math.round(overlayAlpha)
        canvas.drawCircle(0f, 0f, 0.68f * radius, paint)
        paint.shader = null
        canvas.restoreToCount(count5)

        // Drawn over the whole disc with the pulsed alpha, after the two lower-right ellipses.
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintU
        paint.alpha = Math.round(overlayAlpha)
        canvas.drawCircle(0f, 0f, radius, paint)
        paint.shader = null

        val count6 = canvas.save()
        canvas.translate(0.29f * negRadius, 0.32f * negRadius)
        canvas.rotate(-18f)
        canvas.scale(0.46f, 1f)
        paint.style = Paint.Style.FILL
        paint.shader = holder.tintX
        paint.alpha = Math.round(overlayAlpha)
        canvas.drawCircle(0f, 0f, innerRadius, paint)
        paint.shader = null
        canvas.restoreToCount(count6)

        // tintY's gradient radius is 0.14r but this circle is 0.17r, so the outer ring takes the
        // last colour under CLAMP.
        val count7 = canvas.save()
        canvas.translate(0.43f * negRadius, negRadius * 0.46f)
        canvas.rotate(-18f)
        canvas.scale(0.28f, 1f)
        paint.shader = holder.tintY
        paint.alpha = Math.round(overlayAlpha)
        canvas.drawCircle(0f, 0f, 0.17f * radius, paint)
        paint.shader = null
        canvas.restoreToCount(count7)

        // tintY is reused for a smaller 0.125r highlight nearer the centre, at 190 × the pulse.
        val count8 = canvas.save()
        canvas.translate(0.34f * negRadius, 0.39f * negRadius)
        canvas.rotate(-18f)
        canvas.scale(0.24f, 1f)
        paint.shader = holder.tintY
        paint.alpha = Math.round(oakLegacy * 190f)
        canvas.drawCircle(0f, 0f, 0.125f * radius, paint)
        paint.shader = null
        canvas.restoreToCount(count8)
        // Restores the canvas to its state before the clip, undoing the clip, the translation and
        // every nested save made in this call.
        canvas.restoreToCount(count2)
    }

    /* Out of the build: the camera, switch, Play-tasks, Material and Compose members of the merged callbacks above.
    /**
     * An image acquired here is logged and closed at once, so none is kept. An
     * IllegalStateException thrown in the try body is swallowed.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        target as CaptureNode
        try {
            val image: AutoCloseable? = imageReader.acquireImage()
            if (image != null) {
                Threads.checkMainThread()
                com.bumptech.glide.IntentAndLogHelpers.K(
                    "CaptureNode",
                    "Discarding ImageProxy which was inadvertently acquired: $image",
                )
                image.close()
            }
        } catch (e: IllegalStateException) {
            // ignored
        }
    }

    /**
     * This throws ClassCastException when target is not a Path.
     */
    override fun getValue(): Any? {
        return target as Path
    }

    override fun onSwitchChanged(button: SwitchButton, checked: Boolean) {
        AitoLayout.handleSwitchChanged(target as AitoLayout, button, checked)
    }

    override fun onSuccess(result: Any?) {
        (target as androidx.compose.foundation.lazy.layout.CameraTriggerCallback).invoke(result)
    }

    override fun perform(view: View, arguments: CommandArguments?): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view)
    }

    override fun run(canvas: Canvas) {
        MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
    }
    */
}

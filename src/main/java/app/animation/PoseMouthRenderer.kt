package app.animation

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import app.panda.PoseFrame
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlin.math.round
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Android 运行时直接从 pose 数组驱动嘴型。
 */
class PoseMouthRenderer {
    /**
     * What target, count and both state fields hold depends on the constructor used. Methods cast
     * target, so calling one built for another constructor throws ClassCastException.
     */
    @JvmField
    val target: Any

    @JvmField
    var count: Int

    @JvmField
    var primaryState: Any? = null

    @JvmField
    var secondaryState: Any? = null

    /* Out of the build: library internals R8 merged in (Compose's Android paint and a
       three-part holder); nothing in the app creates these.
    constructor(first: Component, second: Component, third: Component, count: Int) {
        this.target = first
        this.primaryState = second
        this.secondaryState = third
        this.count = count
    }

    constructor(paint: Paint) {
        this.target = paint
        // Here count caches the last blend mode, so setBlendMode can skip setting the same value
        // again.
        count = 3
    }
    */

    @Throws(JSONException::class)
    constructor(source: JSONObject) {
        val poseMap = HashMap<String, PoseFrame>()
        target = poseMap
        // Every pose frame is sampled to exactly this many mouth points.
        count = source.getInt("mouth_sample_count")
        val order = source.getJSONArray("motion_order")
        val motionNames = arrayOfNulls<String>(order.length())
        primaryState = motionNames
        for (index in 0 until order.length()) {
            motionNames[index] = order.getString(index)
        }
        val poses = source.getJSONObject("poses")
        // names() returns null for an empty object, so a library with no poses is rejected.
        val names = poses.names() ?: throw IllegalArgumentException("Empty panda runtime pose library")
        for (index in 0 until names.length()) {
            val name = names.getString(index)
            val poseJson = poses.getJSONObject(name)
            val samples = count
            val frame = PoseFrame(samples)
            val mouth = poseJson.getJSONObject("mouth")
            val pointsJson = mouth.getJSONArray("points")
            // Points are stored flat as x,y pairs, so n points take 2n floats.
            val size = pointsJson.length() * 2
            val points = FloatArray(size)
            readPoints(pointsJson, points)
            var path = Path()
            if ("stroke" == mouth.getString("kind")) {
                // 开放的嘴线：先平滑成曲线，再按线宽转成轮廓
                val endPoint = size / 2
                path.reset()
                path.moveTo(points[0], points[1])
                // With two points the mouth is a straight line. Otherwise each inner point acts as
                // a control point and the midpoints act as anchors. This keeps the curve smooth
                // through the joins.
                if (endPoint != 2) {
                    var pointIndex = 1
                    while (pointIndex < endPoint - 2) {
                        val point = pointIndex * 2
                        val nextPoint = (pointIndex + 1) * 2
                        path.quadTo(
                            points[point],
                            points[point + 1],
                            (points[point] + points[nextPoint]) * 0.5f,
                            (points[point + 1] + points[nextPoint + 1]) * 0.5f
                        )
                        pointIndex += 1
                    }
                    // The last segment ends exactly on the final point, using the second-to-last
                    // point as its control.
                    val lastPoint = (endPoint - 2) * 2
                    val endPointIndex = (endPoint - 1) * 2
                    path.quadTo(
                        points[lastPoint],
                        points[lastPoint + 1],
                        points[endPointIndex],
                        points[endPointIndex + 1]
                    )
                } else {
                    path.lineTo(points[2], points[3])
                }
                val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                strokePaint.style = Paint.Style.STROKE
                strokePaint.strokeCap = Paint.Cap.ROUND
                strokePaint.strokeJoin = Paint.Join.ROUND
                strokePaint.strokeWidth = mouth.getDouble("width").toFloat()
                val outline = Path()
                // Turning the stroke into its filled outline makes both kinds closed shapes. They
                // can then be sampled the same way.
                strokePaint.getFillPath(path, outline)
                path = outline
            } else {
                addClosedCurve(points, path)
            }
            // PathMeasure walks only the first contour, and forceClosed counts the closing edge in
            // its length.
            val measure = PathMeasure(path, true)
            val length = measure.length
            // A near-zero length would put every sample on one spot.
            if (length <= 0.01f) throw IllegalArgumentException("Degenerate panda mouth pose")
            // 沿轮廓等距取样嘴型点
            val position = FloatArray(2)
            for (sample in 0 until samples) {
                // Distances run from 0 up to but not including the full length, so the last sample
                // never repeats the first. Example: 4 samples on length 100 fall at 0, 25, 50 and
                // 75.
                measure.getPosTan(sample * length / samples, position, null)
                val offset = sample * 2
                val mouthPoints = frame.vertices
                mouthPoints[offset] = position[0]
                mouthPoints[offset + 1] = position[1]
            }
            readPoints(poseJson.getJSONArray("left_brow"), frame.controlXs)
            readPoints(poseJson.getJSONArray("right_brow"), frame.controlYs)
            frame.mouthOpen = poseJson.getDouble("philtrum").toFloat()
            val tongue = poseJson.getJSONArray("tongue")
            // The tongue array needs at least four numbers, or getDouble throws JSONException.
            frame.centerX = tongue.getDouble(0).toFloat()
            frame.centerY = tongue.getDouble(1).toFloat()
            frame.offsetX = tongue.getDouble(2).toFloat()
            frame.offsetY = tongue.getDouble(3).toFloat()
            frame.browLift = poseJson.getDouble("teeth").toFloat()
            frame.blush = poseJson.getDouble("cheek").toFloat()
            poseMap[name] = frame
        }
        val samplePoints = FloatArray(count * 2)
        secondaryState = PoseFrame(count)
    }

    /* Out of the build: Compose animation-core's keyframes spec and Android paint wrapper, which
       R8 merged in; nothing in the app creates them.
    constructor(keyframes: LinkedHashMap<Int, Pair<AnimationVector, Easing>>, count: Int) {
        this.target = keyframes
        this.count = count
    }

    override val delayMillis: Int
        get() = 0

    override val sampleCount: Int
        get() = count

    @Suppress("UNCHECKED_CAST")
    override fun valueAt(frameTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        // Converts nanoseconds to whole milliseconds and clamps to [0, count]. Example: 16,700,000
        // ns gives frame 16.
        val frameIndex = (frameTimeNanos / 1000000L - delayMillis).coerceIn(0L, count.toLong()).toInt()
        val targetFrames = target as LinkedHashMap<Int, Pair<AnimationVector, Easing>>
        // An exact keyframe hit returns the stored vector itself, not a blend.
        if (targetFrames.containsKey(frameIndex)) return targetFrames.getValue(frameIndex).first
        if (frameIndex >= count) return targetValue
        if (frameIndex <= 0) return initialValue
        var previousFrame = 0
        var nextFrame = count
        var previousVector = initialValue
        var nextVector: AnimationVector = targetValue
        var easing: Easing = LinearEasing
        // Finds the closest keyframes strictly before and after frameIndex. The easing of the
        // earlier keyframe shapes the segment.
        targetFrames.forEach { (keyFrame, pair) ->
            when {
                frameIndex > keyFrame && keyFrame >= previousFrame -> {
                    previousFrame = keyFrame
                    previousVector = pair.first
                    easing = pair.second
                }

                frameIndex < keyFrame && keyFrame <= nextFrame -> {
                    nextFrame = keyFrame
                    nextVector = pair.first
                }
            }
        }
        // The divisor is never zero here, because previousFrame < frameIndex < nextFrame. Example:
        // keys 100 and 300 at frame 150 give 0.25 before easing.
        val fraction =
            easing.transform((frameIndex - previousFrame).toFloat() / (nextFrame - previousFrame))
        // The scratch vectors are created once and reused, so each call overwrites the vector
        // returned by the previous one.
        if (primaryState == null) {
            primaryState = initialValue.newZeroVector()
            secondaryState = initialValue.newZeroVector()
        }
        for (dimension in 0 until previousVector.size) {
            (primaryState as AnimationVector).set(
                nextVector[dimension] * fraction + (1 - fraction) * previousVector[dimension],
                dimension
            )
        }
        return primaryState as AnimationVector
    }

    override fun velocityAt(frameTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        val frameIndex = (frameTimeNanos / 1000000L - delayMillis).coerceIn(0L, count.toLong())
        if (frameIndex <= 0L) return initialVelocity
        val previous = valueAt((frameIndex - 1L) * 1000000L, initialValue, targetValue, initialVelocity)
        val current = valueAt(frameIndex * 1000000L, initialValue, targetValue, initialVelocity)
        if (primaryState == null) {
            primaryState = initialValue.newZeroVector()
            secondaryState = initialValue.newZeroVector()
        }
        // The samples are 1 ms apart, so the factor 1000 scales their difference to per-second
        // units.
        for (index in 0 until previous.size) {
            (secondaryState as AnimationVector).set((previous[index] - current[index]) * 1000.0f, index)
        }
        return secondaryState as AnimationVector
    }

    */

    @Suppress("UNCHECKED_CAST")
    fun poseFrame(name: String) =
        (target as HashMap<String, PoseFrame>)[name] ?: throw IllegalStateException("Missing panda feature pose $name")

    /* Out of the build: see above.
    /**
     * Maps 0..1 to 0..255 with rounding. Example: 0.5 gives 128.
     */
    fun setAlpha(value: Float) {
        (target as Paint).alpha = round(value * 255.0f).toInt()
    }

    fun setColor(value: Long) {
        (target as Paint).color = toArgb(value)
    }

    fun setStrokeWidth(value: Float) {
        (target as Paint).strokeWidth = value
    }

    fun setStyle(value: Int) {
        (target as Paint).style = if (value == 1) Paint.Style.STROKE else Paint.Style.FILL
    }

    /**
     * Keeps the wrapper while the Paint holds its native filter.
     */
    fun setPathEffect(value: ColorFilterWrapper?) {
        secondaryState = value
        (target as Paint).colorFilter = value?.native
    }

    fun setShader(value: Shader?) {
        primaryState = value
        (target as Paint).shader = value
    }

    fun setBlendMode(value: Int) {
        // Skipping an unchanged mode avoids allocating a new xfermode on every call.
        if (count == value) return
        count = value
        // Paint accepts a blend mode from API 29 on. Earlier versions need a PorterDuff xfermode.
        if (Build.VERSION.SDK_INT >= 29) BlendModeHelper.setBlendMode(target as Paint, value)
        else (target as Paint).xfermode = PorterDuffXfermode(toPorterDuffMode(value))
    }

    fun setFilterQuality(value: Int) {
        (target as Paint).isFilterBitmap = value != 0
    }

    fun setStrokeCap(value: Int) {
        (target as Paint).strokeCap = when (value) {
            1 -> Paint.Cap.ROUND
            2 -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    fun setStrokeJoin(value: Int) {
        (target as Paint).strokeJoin = when (value) {
            1 -> Paint.Join.ROUND
            2 -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    /**
     * Inverse of setStrokeCap, so the integer codes round-trip.
     */
    fun strokeCapToInt(): Int = when ((target as Paint).strokeCap) {
        Paint.Cap.ROUND -> 1
        Paint.Cap.SQUARE -> 2
        else -> 0
    }

    fun strokeJoinToInt(): Int = when ((target as Paint).strokeJoin) {
        Paint.Join.ROUND -> 1
        Paint.Join.BEVEL -> 2
        else -> 0
    }

    */

    companion object {
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun fromAssets(context: Context, assetName: String): PoseMouthRenderer {
            // Reads the whole asset before decoding. This keeps UTF-8 multi-byte characters from
            // being split across buffer reads.
            val buffer = ByteArray(8192)
            val output = ByteArrayOutputStream()
            context.assets.open(assetName).use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                }
            }
            val source = JSONObject(String(output.toByteArray(), StandardCharsets.UTF_8))
            // A missing meta or runtime_pose_library key throws JSONException.
            val metadata = source.getJSONObject("meta")
                .getJSONObject("runtime_pose_library")
            return PoseMouthRenderer(metadata)
        }

        @JvmStatic
        fun addClosedCurve(points: FloatArray, path: Path) {
            val pointCount = points.size / 2
            path.reset()
            path.moveTo(points[0], points[1])
            for (index in 0 until pointCount) {
                val previous = (index - 1 + pointCount) % pointCount
                val next = (index + 1) % pointCount
                val afterNext = (index + 2) % pointCount
                val px = points[index * 2]
                val py = points[index * 2 + 1]
                val nx = points[next * 2]
                val ny = points[next * 2 + 1]
                val pvx = points[previous * 2]
                val pvy = points[previous * 2 + 1]
                val ax = points[afterNext * 2]
                val ay = points[afterNext * 2 + 1]
                val control1X = px + (nx - pvx) / 6f
                val control1Y = py + (ny - pvy) / 6f
                val control2X = nx - (ax - px) / 6f
                val control2Y = ny - (ay - py) / 6f
                path.cubicTo(control1X, control1Y, control2X, control2Y, nx, ny)
            }
            path.close()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun readPoints(array: JSONArray, output: FloatArray) {
            // The point count must fill output exactly, so a mismatched pose is rejected before
            // anything is written.
            if (array.length() * 2 != output.size) throw IllegalArgumentException("Unexpected panda feature point count")
            for (index in 0 until array.length()) {
                val point = array.getJSONArray(index)
                output[index * 2] = point.getDouble(0).toFloat()
                output[index * 2 + 1] = point.getDouble(1).toFloat()
            }
        }
    }
}

/*
 * Detects one hand touching a chosen body landmark, using the nearest of that hand's index, pinky
 * and thumb tips that the pose returns. The touch threshold comes from the eye positions. Each
 * accept call needs the target and both eyes present and visible, plus at least one visible
 * fingertip. It then updates the arm flag, last trigger time and previous distance, which persist
 * across frames. A touch fires when it is armed, the hand is within the threshold and still
 * approaching, and more than 1500 ms have passed since the last touch. It then disarms until the
 * hand moves beyond twice the threshold. The companion distance function supplies every Euclidean
 * measurement.
 */
package app.pose

import android.graphics.PointF
import android.util.Log
import app.assist.ActionUtils
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseLandmark
import com.talsarex.service.AitoService
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * 碰触身体手势
 *
 * @param isLeftHand 为 true 时检测左手，否则检测右手
 * @param targetLandmark 指定人体目标标定部位，例如 PoseLandmark.NOSE
 */
class TouchDetector(
    val isLeftHand: Boolean,
    val targetLandmark: Int
) : PoseHandler() {

    // --- State ---
    /** 预武装状态：当手离开目标部位足够远时置为 true */
    var touchArmed = true

    /** 上一次触发动作的时间，用于处理防抖 (冷却时间) */
    var lastTouchTime = 0L

    /** 上一帧手与目标部位的距离 */
    var lastTouchDistance = Float.MAX_VALUE

    override fun accept(pose: Pose): Boolean {
        val currentTime = System.currentTimeMillis()

        val nose = pose.getPoseLandmark(targetLandmark)
        val leftEye = pose.getPoseLandmark(PoseLandmark.LEFT_EYE)
        val rightEye = pose.getPoseLandmark(PoseLandmark.RIGHT_EYE)

        if (nose == null || leftEye == null || rightEye == null) {
            // A missing target or eye disarms, so the hand must move away before the next touch
            // can fire.
            touchArmed = false
            return false
        }

        // 提取当前利手的指尖关键点
        val indexFingerTip = pose.getPoseLandmark(if (isLeftHand) PoseLandmark.LEFT_INDEX else PoseLandmark.RIGHT_INDEX)
        val pinkyTip = pose.getPoseLandmark(if (isLeftHand) PoseLandmark.LEFT_PINKY else PoseLandmark.RIGHT_PINKY)
        val thumbTip = pose.getPoseLandmark(if (isLeftHand) PoseLandmark.LEFT_THUMB else PoseLandmark.RIGHT_THUMB)
        val isIndexVisible = (indexFingerTip?.inFrameLikelihood ?: 0f) > 0.5f
        val isPinkyVisible = (pinkyTip?.inFrameLikelihood ?: 0f) > 0.5f
        // The check is strictly greater-than, so a fingertip with likelihood exactly 0.5 counts as
        // hidden, while the target and eyes at 0.5 still pass.
        val isThumbVisible = (thumbTip?.inFrameLikelihood ?: 0f) > 0.5f

        // 食指、小指、拇指中只要有一个可见即可继续，目标部位和双眼必须可见
        if (!(isIndexVisible || isPinkyVisible || isThumbVisible) || nose.inFrameLikelihood < 0.5f || leftEye.inFrameLikelihood < 0.5f || rightEye.inFrameLikelihood < 0.5f) {
            val message =
                           (if (nose.inFrameLikelihood < 0.5f) "鼻子关键点可见度不足" else "") +
                           (if (leftEye.inFrameLikelihood < 0.5f || rightEye.inFrameLikelihood < 0.5f) "眼睛关键点可见度不足" else "")
            Log.i(TAG, message)
            // Returns without changing the arm flag or the stored distance.
            return false
        }

        // 取食指、小指、拇指三个关键点中与目标部位的最短距离
        val handDistance = listOfNotNull(
            indexFingerTip?.position?.let { distance(it, nose.position) },
            pinkyTip?.position?.let { distance(it, nose.position) },
            thumbTip?.position?.let { distance(it, nose.position) }
        ).minOrNull() ?: Float.MAX_VALUE

        // 面部尺寸基准：双眼之间的距离
        val eyeDistance = distance(leftEye.position, rightEye.position)
        // 双眼分别到目标部位的距离
        val touchPartDistance1 = distance(leftEye.position, nose.position)
        val touchPartDistance2 = distance(rightEye.position, nose.position)

        // Larger of the two eye-to-target distances, each capped at the eye distance. Example:
        // eyes 60 apart, left eye 50 and right eye 55 from target give
        // max(min(60, 50), min(60, 55)) = 55; re-arming then needs more than 110.
        val distanceThreshold = max(min(eyeDistance, touchPartDistance1), min(eyeDistance, touchPartDistance2))

        // isTouched: 当前帧手的位置距离身体目标小于阈值
        val isTouched = handDistance < distanceThreshold
        // isHandMovingCloser: 上一帧的手距离 > 当前帧的手距离
        val isHandMovingCloser = handDistance < lastTouchDistance
        // isTouchTimeRight: 尚未触发过，或当前时间 - lastTouchTime > 1500ms
        val isTouchTimeRight = (lastTouchTime == 0L) || (currentTime - lastTouchTime > 1500L)

        Log.i(TAG, "handToTargetDistance = $handDistance, touchThreshold = $distanceThreshold, " +
                "isHandClose = $isTouched, isHandMovingCloser = $isHandMovingCloser, " +
                "isTouchTimeRight = $isTouchTimeRight, touchEffect = $touchArmed")

        var isTouchedEvent = false
        // Example: with threshold 55, the hand at 40 after 45 on the last frame, armed and never
        // fired before, this branch fires and disarms.
        if (isTouched && isHandMovingCloser && isTouchTimeRight && touchArmed) {
            // 手移动到目标部位（且已过冷却时间）时触发一次，并锁定自己，等手再彻底离开一次
            touchArmed = false
            ActionUtils.vibrate(AitoService.instance?.applicationContext)
            isTouchedEvent = true
            lastTouchTime = currentTime
        } else if (handDistance > distanceThreshold * 2) {
            // 手离开目标部位足够远后重新武装，允许下一次触发
            touchArmed = true
        }

        // This is updated only after both early checks pass, so the approach test always compares
        // measured frames.
        lastTouchDistance = handDistance

        return isTouchedEvent
    }

    override fun reset() {
        touchArmed = true
        lastTouchTime = 0L
        // Matches the field initialisers, so MAX_VALUE makes the first measured frame count as
        // approaching.
        lastTouchDistance = Float.MAX_VALUE
    }

    companion object {

        /** Calculate Euclidean distance between two points */
        @JvmStatic
        fun distance(p1: PointF, p2: PointF): Float {
            // @JvmStatic lets Java code call this as TouchDetector.distance without going through
            // Companion.
            return sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y))
        }
    }
}

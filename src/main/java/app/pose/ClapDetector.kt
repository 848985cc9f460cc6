/*
 * Detects a clap across successive ML Kit pose frames from the distance between the left and right
 * pinky landmarks, scaled by the horizontal gap between the eyes. Three fields carry state from
 * frame to frame: an arm flag, the last trigger time and the previous distance. A clap fires only
 * when it is armed, the hands are close and still closing, and more than 1500 ms have passed since
 * the last clap. Firing disarms it, and only spreading the hands past three times the threshold
 * re-arms it. Call reset before a new run.
 */
package app.pose

import android.util.Log
import app.assist.ActionUtils
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseLandmark
import com.talsarex.service.AitoService
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 拍手靠近手势
 */
class ClapDetector() : PoseHandler() {

    // --- State ---
    /** 预武装状态：当双手彻底分开时置为 true，准备接受下一次拍手 */
    var clapArmed = false

    /** 上一次拍手触发的时间，用于处理防抖 (冷却时间) */
    var lastClapTime = 0L

    /** 上一帧的双手距离 */
    var lastHandsDistance = 0f

    override fun accept(pose: Pose): Boolean {
        val currentTime = System.currentTimeMillis()

        val leftWrist = pose.getPoseLandmark(PoseLandmark.LEFT_PINKY)
        val rightWrist = pose.getPoseLandmark(PoseLandmark.RIGHT_PINKY)
        val leftEye = pose.getPoseLandmark(PoseLandmark.LEFT_EYE)
        val rightEye = pose.getPoseLandmark(PoseLandmark.RIGHT_EYE)

        if (leftWrist == null || rightWrist == null || leftEye == null || rightEye == null) {
            // A missing landmark disarms, so the hands must spread wide again before the next clap
            // can fire.
            clapArmed = false
            return false
        }

        // 可见度校验（过滤自遮挡或置信度较低的盲坐标）
        if (leftWrist.inFrameLikelihood < 0.5f || rightWrist.inFrameLikelihood < 0.5f ||
            leftEye.inFrameLikelihood < 0.5f || rightEye.inFrameLikelihood < 0.5f
        ) {
            val message = (if (leftWrist.inFrameLikelihood < 0.5f) "左手腕关键点可见度不足" else "") +
                    (if (rightWrist.inFrameLikelihood < 0.5f) "右手腕关键点可见度不足" else "") +
                    (if (leftEye.inFrameLikelihood < 0.5f || rightEye.inFrameLikelihood < 0.5f) "眼睛关键点可见度不足" else "")
            Log.i(TAG, message)
            // Low likelihood returns without changing the arm flag or the stored distance.
            return false
        }

        // 1. 计算双手距离 (距离越小越表示靠得越近)
        val leftPosition = leftWrist.position
        val rightPosition = rightWrist.position
        val dx = leftPosition.x - rightPosition.x
        val dy = leftPosition.y - rightPosition.y
        val handsDistance = sqrt(dy * dy + dx * dx)

        // 2. 计算 clapThreshold (2.0 * faceWidth)
        // faceWidth 使用左右眼之间的水平距离。
        // 设定 2.0 * faceWidth 作为判定拍手在一起的合理间距上限。
        val faceWidth = abs(rightEye.position.x - leftEye.position.x)
        // Example: eyes at x 300 and 360 give faceWidth 60, a clap threshold of 120 and a re-arm
        // line above 360.
        val clapThreshold = 2.0f * faceWidth

        // isHandsClose: 距离 < 设定阈值
        val isHandsClose = handsDistance < clapThreshold
        // isHandsFar: 距离 > 设定的数倍阈值 (作为分开预警线)
        val isHandsFar = handsDistance > clapThreshold * 3.0f
        // isHandsMovingCloser: 上一帧距离 > 当前帧距离
        val isHandsMovingCloser = handsDistance < lastHandsDistance
        // isClapTimeRight: 尚未触发过，或当前时间 - lastClapTime > 1500ms
        val isClapTimeRight = (lastClapTime == 0L) || (currentTime - lastClapTime > 1500L)

        Log.i(TAG, "handsDistance = $handsDistance, lastHandsDistance = $lastHandsDistance, " +
                "clapThreshold = $clapThreshold, isHandsClose = $isHandsClose, " +
                "isHandsMovingCloser = $isHandsMovingCloser, isClapTimeRight = $isClapTimeRight, " +
                "clapEffect = $clapArmed")

        var isClapped = false

        if (isHandsClose && isHandsMovingCloser && isClapTimeRight && clapArmed) {
            // 已预武装、双手正在靠近且已过冷却时间 -> 拍手触发
            clapArmed = false
            ActionUtils.vibrate(AitoService.instance?.applicationContext)
            lastClapTime = currentTime
            isClapped = true
        } else if (isHandsFar) {
            // 双手已分开足够远，允许再次拍手
            clapArmed = true
        }

        // This is saved only on frames that pass both early checks, so the next frame compares
        // against the last measured one.
        lastHandsDistance = handsDistance

        return isClapped
    }

    override fun reset() {
        clapArmed = true
        lastClapTime = 0L
        // MAX_VALUE makes the first measured frame count as moving closer, and arming here lets
        // that frame clap if the hands are already close.
        lastHandsDistance = Float.MAX_VALUE
    }
}

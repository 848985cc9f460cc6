/*
 * Watches a stream of ML Kit poses for one wrist being raised quickly from below shoulder level to
 * above it, vibrating and returning true on the frame where the raise completes. accept runs once
 * per frame and keeps its state across calls: armDown and lastReleaseTime record that the wrist
 * was recently seen low, lastWristY holds the previous wrist height, and lastTriggerTime spaces
 * triggers at least 1.5 s apart. reset re-arms the detector between sessions. Variant 0 reads the
 * left-side landmarks and any other value reads the right side. Both sides use the same state
 * fields.
 */
package app.pose

import android.util.Log
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseLandmark
import com.talsarex.service.AitoService
import app.assist.ActionUtils

/**
 * 抬手手势检测器：
 * - variant 0 检测左手，其余检测右手
 * - 手腕从肩部以下快速抬过肩部 -> 触发并振动
 */
class ArmGestureDetector(private val variant: Int) : PoseHandler() {
    /**
     * 0 means no trigger yet. Otherwise it is the time of the last trigger, and no new trigger is
     * allowed within 1500 ms of it.
     */
    private var lastTriggerTime = 0L
    /**
     * Set on every lowered frame and cleared by a trigger, so each trigger needs the arm to be
     * lowered again first. A frame with a missing landmark also clears it.
     */
    private var armDown = false
    /**
     * 0f is read as "no previous sample", which lets the upward-movement check pass.
     */
    private var lastWristY: Float = 0f
    /**
     * Time of the most recent lowered frame. A trigger needs it to be non-zero and less than 1500
     * ms old, so a slow raise does not fire.
     */
    private var lastReleaseTime = 0L

    /**
     * Returns true only on the triggering frame. A frame with low visibility returns before any
     * state changes.
     */
    override fun accept(pose: Pose): Boolean {
        val now = System.currentTimeMillis()
        var triggered = false

        when (variant) {
            0 -> { // 左手
                val lw = pose.getPoseLandmark(PoseLandmark.LEFT_WRIST)
                val ls = pose.getPoseLandmark(PoseLandmark.LEFT_SHOULDER)
                val nose = pose.getPoseLandmark(PoseLandmark.NOSE)
                if (lw != null && nose != null && ls != null) {
                    // This early return leaves armDown, the timestamps and lastWristY as they
                    // were. A missing landmark, by contrast, clears armDown.
                    if (lw.inFrameLikelihood < 0.5f || ls.inFrameLikelihood < 0.5f || nose.inFrameLikelihood < 0.5f) {
                        Log.i(TAG,(if (ls.inFrameLikelihood < 0.5f) "左肩关键点可见度不足" else "") +
                                (if (lw.inFrameLikelihood < 0.5f) "左手关键点可见度不足" else "") +
                                (if (nose.inFrameLikelihood < 0.5f) "鼻子关键点可见度不足" else "")
                        )

                        // 关键点可见度不足时不判断动作
                        return false
                    }

                    // Image y grows downward, so this is negative when the nose is above the
                    // shoulder. Example: nose y 100 and shoulder y 260 give (100−260)/8 = −20.
                    val alignShoulderY = (nose.position.y - ls.position.y) / 8

                    // With that example, the wrist counts as raised only when its y is below 240.
                    // Any other frame counts as lowered.
                    val wristAtShoulder = lw.position.y < (ls.position.y + alignShoulderY)
                    // With the example, this needs wrist y below 280, a y below the previous
                    // frame's y, and a lowered frame within the last 1500 ms. Example: lowered at
                    // t=1000 and raised at t=2200 passes (1200 ms); raised at t=2600 fails.
                    val raising = lw.position.y < (ls.position.y - alignShoulderY)
                            && ((lw.position.y < lastWristY) || lastWristY == 0f)  // 手腕在上移
                            && (lastTriggerTime == 0L || now - lastTriggerTime > 1500L)
                            && lastReleaseTime != 0L && now - lastReleaseTime < 1500L // 抬手要大于1.5秒了，不算是发招式

                    // Every lowered frame restamps lastReleaseTime, so the 1.5 s window counts
                    // from the last frame where the wrist was low.
                    if (!wristAtShoulder) {
                        armDown = true
                        lastReleaseTime = now
                        Log.i(TAG, "放左手 leftWrist.y" + lw.position.y + " leftShoulder.y = " + ls.position.y)
                    } else if (raising && armDown) {
                        // Clearing lastReleaseTime means the next trigger also needs a fresh
                        // lowered frame.
                        armDown = false
                        lastTriggerTime = now
                        lastReleaseTime = 0L
                        ActionUtils.vibrate(AitoService.instance?.applicationContext)
                        triggered = true
                    }
                    // Updated on every fully visible frame, whichever branch ran.
                    lastWristY = lw.position.y
                } else armDown = false
            }
            else -> { // 右手
                // Same logic as the left branch, using the right wrist and right shoulder.
                val lw = pose.getPoseLandmark(PoseLandmark.RIGHT_WRIST)
                val ls = pose.getPoseLandmark(PoseLandmark.RIGHT_SHOULDER)
                val nose = pose.getPoseLandmark(PoseLandmark.NOSE)
                if (lw != null && nose != null && ls != null) {
                    if (lw.inFrameLikelihood < 0.5f
                        || ls.inFrameLikelihood < 0.5f
                        || nose.inFrameLikelihood < 0.5f) {

                        Log.i(TAG,(if (ls.inFrameLikelihood < 0.5f) "右肩关键点可见度不足" else "") +
                                (if (lw.inFrameLikelihood < 0.5f) "右手关键点可见度不足" else "") +
                                (if (nose.inFrameLikelihood < 0.5f) "鼻子关键点可见度不足" else "")
                        )

                        // 关键点可见度不足时不判断动作
                        return false
                    }

                    val alignShoulderY = (nose.position.y - ls.position.y) / 8

                    val wristAtShoulder = lw.position.y < (ls.position.y + alignShoulderY)
                    if (wristAtShoulder)
                        Log.i(TAG,"招右手动作")

                    val raising = lw.position.y < (ls.position.y - alignShoulderY)
                            && ((lw.position.y < lastWristY) || lastWristY == 0f)  // 手腕在上移
                            && (lastTriggerTime == 0L || now - lastTriggerTime > 1500L)
                            && lastReleaseTime != 0L && now - lastReleaseTime < 1500L // 抬手要大于1.5秒了，不算是发招式

                    if (!wristAtShoulder) {
                        armDown = true
                        lastReleaseTime = now
                        Log.i(TAG, "放右手 rightWrist.y" + lw.position.y + " rightShoulder.y = " + ls.position.y)
                    } else if (raising && armDown) {
                        armDown = false
                        lastTriggerTime = now
                        lastReleaseTime = 0L
                        ActionUtils.vibrate(AitoService.instance?.applicationContext)
                        triggered = true
                    }
                    lastWristY = lw.position.y

                } else armDown = false
            }
        }
        return triggered
    }

    /**
     * armDown is set true here, but lastReleaseTime is cleared, so a lowered frame is still needed
     * before the first trigger.
     */
    override fun reset() {
        when (variant) {
            0 -> {
                armDown = true
                lastTriggerTime = 0L
                lastReleaseTime = 0L
                lastWristY = 0f
            }
            else -> {
                armDown = true
                lastTriggerTime = 0L
                lastReleaseTime = 0L
                lastWristY = 0f
            }
        }
    }
}

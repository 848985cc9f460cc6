package app.callback

import app.pose.ArmGestureDetector
import app.pose.ClapDetector
import app.pose.PoseHandler
import app.pose.TouchDetector
import com.google.mlkit.vision.pose.PoseLandmark

/** Makes the pose handler of each hand gesture in GestureRegistry, on its first lookup. */
object GestureLazyInit {
    @JvmField val clapHands: () -> PoseHandler = { ClapDetector().apply { reset() } }
    @JvmField val leftHandUpSwing: () -> PoseHandler = { ArmGestureDetector(0) }
    @JvmField val leftHandTouchLeftEar: () -> PoseHandler = { TouchDetector(true, PoseLandmark.LEFT_EAR) }
    @JvmField val leftHandTouchRightEar: () -> PoseHandler = { TouchDetector(true, PoseLandmark.RIGHT_EAR) }
    @JvmField val leftHandTouchNose: () -> PoseHandler = { TouchDetector(true, PoseLandmark.NOSE) }
    @JvmField val leftHandTouchMouth: () -> PoseHandler = { TouchDetector(true, PoseLandmark.LEFT_MOUTH) }
    @JvmField val rightHandUpSwing: () -> PoseHandler = { ArmGestureDetector(1) }
    @JvmField val rightHandTouchLeftEar: () -> PoseHandler = { TouchDetector(false, PoseLandmark.LEFT_EAR) }
    @JvmField val rightHandTouchRightEar: () -> PoseHandler = { TouchDetector(false, PoseLandmark.RIGHT_EAR) }
    @JvmField val rightHandTouchNose: () -> PoseHandler = { TouchDetector(false, PoseLandmark.NOSE) }
    @JvmField val rightHandTouchMouth: () -> PoseHandler = { TouchDetector(false, PoseLandmark.RIGHT_MOUTH) }
}

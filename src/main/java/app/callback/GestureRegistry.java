/*
 * Builds a fixed table that maps each supported TriggerMode to a lazy holder for its gesture
 * detector, together with a separate lazy pose detector from PoseDetectorFactory. The table has
 * eleven entries: one two-hand gesture, five left-hand gestures and five right-hand gestures. It
 * stores holders rather than detectors, so constructing the registry does not build any detector.
 */
package app.callback;

import app.aito.TriggerMode;
import app.functional.PairValue;
import app.functional.SynchronizedLazy;
import app.webtool.UiHelper;
import collect.ListFactory;

/**
 * 手势注册表
 * 管理所有手势检测器
 */
public final class GestureRegistry extends UiHelper {

    /**
     * Lazy holder for the pose detector, kept apart from the per-gesture table.
     */
    public final SynchronizedLazy lazyTable;
    /**
     * Holds whatever ListFactory.mapOf returns, keyed by TriggerMode; callers must cast it before
     * they can look up a mode.
     */
    public final Object gestureMap;

    public GestureRegistry() {
        lazyTable = com.bumptech.glide.LazyAndLogHelpers.lazy(PoseDetectorFactory.instance);
        // Each key appears once. To add a gesture, append one PairValue that pairs a new
        // TriggerMode with its GestureLazyInit initializer.
        gestureMap = ListFactory.mapOf(
                // 双手手势
                new PairValue(TriggerMode.CLAP_HANDS, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.clapHands)),

                // 左手手势
                new PairValue(TriggerMode.LEFT_HAND_UP_SWING, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.leftHandUpSwing)),
                new PairValue(TriggerMode.LEFT_HAND_TOUCH_LEFT_EAR, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.leftHandTouchLeftEar)),
                new PairValue(TriggerMode.LEFT_HAND_TOUCH_RIGHT_EAR, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.leftHandTouchRightEar)),
                new PairValue(TriggerMode.LEFT_HAND_TOUCH_NOSE, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.leftHandTouchNose)),
                new PairValue(TriggerMode.LEFT_HAND_TOUCH_MOUTH, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.leftHandTouchMouth)),

                // 右手手势
                new PairValue(TriggerMode.RIGHT_HAND_UP_SWING, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.rightHandUpSwing)),
                new PairValue(TriggerMode.RIGHT_HAND_TOUCH_LEFT_EAR, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.rightHandTouchLeftEar)),
                new PairValue(TriggerMode.RIGHT_HAND_TOUCH_RIGHT_EAR, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.rightHandTouchRightEar)),
                new PairValue(TriggerMode.RIGHT_HAND_TOUCH_NOSE, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.rightHandTouchNose)),
                new PairValue(TriggerMode.RIGHT_HAND_TOUCH_MOUTH, com.bumptech.glide.LazyAndLogHelpers.lazy(GestureLazyInit.rightHandTouchMouth))

        );
    }

}

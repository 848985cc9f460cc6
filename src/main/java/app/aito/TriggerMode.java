/*
 * Lists the eye, smile, clap and single-hand gestures a trigger can react to, and groups them by
 * hand for AitoAdapter.checkConflict through isLeftHand and isRightHand.
 */
package app.aito;

public enum TriggerMode {

    CLOSE_LEFT_EYE,
    CLOSE_RIGHT_EYE,
    CLOSE_BOTH_EYES,
    SMILE,
    CLAP_HANDS,
    LEFT_HAND_UP_SWING,
    LEFT_HAND_TOUCH_LEFT_EAR,
    LEFT_HAND_TOUCH_RIGHT_EAR,
    LEFT_HAND_TOUCH_NOSE,
    LEFT_HAND_TOUCH_MOUTH,
    RIGHT_HAND_UP_SWING,
    RIGHT_HAND_TOUCH_LEFT_EAR,
    RIGHT_HAND_TOUCH_RIGHT_EAR,
    RIGHT_HAND_TOUCH_NOSE,
    RIGHT_HAND_TOUCH_MOUTH;

    // 判断是否为左手相关模式
    public final boolean isLeftHand() {
        switch (this) {
            case LEFT_HAND_UP_SWING:
            case LEFT_HAND_TOUCH_LEFT_EAR:
            case LEFT_HAND_TOUCH_RIGHT_EAR:
            case LEFT_HAND_TOUCH_NOSE:
            case LEFT_HAND_TOUCH_MOUTH:
            // CLAP_HANDS returns true here and in isRightHand, so a clap uses both hands, while
            // the eye and smile modes belong to neither hand.
            case CLAP_HANDS:
                return true;
            default:
                return false;
        }
    }

    // 判断是否为右手相关模式
    public final boolean isRightHand() {
        switch (this) {
            case RIGHT_HAND_UP_SWING:
            case RIGHT_HAND_TOUCH_LEFT_EAR:
            case RIGHT_HAND_TOUCH_RIGHT_EAR:
            case RIGHT_HAND_TOUCH_NOSE:
            case RIGHT_HAND_TOUCH_MOUTH:
            case CLAP_HANDS:
                return true;
            default:
                return false;
        }
    }
}

package app.clipboard.capsule;

/**
 * Reordering these constants changes their ordinal() values and compareTo order.
 */
public enum NoticeType {
    /** 普通 */
    NORMAL,

    /** 重要 */
    IMPORTANT,

    /** 待办 */
    TODO,

    /** 消息 */
    MESSAGE,

    /** 灵感 */
    IDEA
}

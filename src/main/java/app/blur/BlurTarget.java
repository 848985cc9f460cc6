/*
 * Where a blur is applied; BlurViewAttacher treats null as ACTIVITY_PANEL and handles
 * ACTIVITY_WINDOW separately.
 */
package app.blur;

public enum BlurTarget {
    ACTIVITY_PANEL,
    ACTIVITY_WINDOW,
    OVERLAY
}

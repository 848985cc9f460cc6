package app.ui.anim;

/**
 * The host a T9 dialpad or the main pager reports to. Implemented by app.scroll.CanScrollListener,
 * whose target is the MainActivity or SearchLayout that owns the dialpad.
 */
public interface DialpadHost {
    /** The object that owns the dialpad (MainActivity or SearchLayout). */
    Object getHost();
}

package app.dispatch;

/**
 * Told when the search pad switches input mode; mode 2 is the T9 pad.
 */
public interface ItemCallback {
    void onT9ModeChanged(int mode);
}

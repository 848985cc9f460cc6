package app.select;

/**
 * Receives taps and long presses on the items of a selection list (functions, triggers, prices).
 */
public interface OnItemLongClickListener<T> {
    void onItemClick(T item);

    /** Returns whether the long press was consumed. */
    boolean onItemLongClick(T item);
}

package app.picker;

/**
 * Told which entry of a choice list was picked.
 */
public interface ItemCallback {
    void onItemSelected(int which);
}

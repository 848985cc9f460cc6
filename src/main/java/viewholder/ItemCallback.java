package viewholder;

/**
 * Told which row of a selection list was tapped.
 */
public interface ItemCallback {
    void onItemClick(int position);
}

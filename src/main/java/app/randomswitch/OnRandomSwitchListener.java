package app.randomswitch;

import android.view.View;

/**
 * Receives taps on the items of a random-skin grid (position and the tapped view).
 */
public interface OnRandomSwitchListener {
    void onItemClick(int position, View view);
}

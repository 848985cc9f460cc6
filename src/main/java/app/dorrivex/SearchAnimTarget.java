/*
 * Receives search-number updates and circle-animation starts; by default the reverse flag is
 * ignored and no T9 view is offered.
 */
package app.dorrivex;

import android.view.View;

public interface SearchAnimTarget {
    void updateSearchNum(String number);

    void startCircleAnimation(long clickTime);

    default View getT9AnimationTargetView() {
        return null;
    }

    default void startCircleAnimation(boolean reverse, long clickTime) {
        startCircleAnimation(clickTime);
    }
}

package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

/**
 * Adds no state of its own and only hands the item view to the base class.
 */
public final class SearchHolder extends d2_2 {
    public SearchHolder(View itemView) {
        super(itemView);
    }
}

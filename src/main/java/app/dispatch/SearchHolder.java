/*
 * Bare RecyclerView holder that only wraps the item view it is given.
 */
package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchHolder extends RecyclerView.ViewHolder {
    public SearchHolder(View itemView) {
        super(itemView);
    }
}

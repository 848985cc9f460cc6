/*
 * Holds the three slots of one grid row, each an icon, a name and a check mark; AppListAdapter
 * sets these fields in onCreateViewHolder and reads them in onBindViewHolder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon1;
    public TextView appName1;
    public ImageView checkIcon1;
    public ImageView icon2;
    public TextView appName2;
    public ImageView checkIcon2;
    public ImageView icon3;
    public TextView appName3;
    public ImageView checkIcon3;

    public AppViewHolder(View view) {
        super(view);
    }
}

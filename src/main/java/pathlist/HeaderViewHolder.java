/*
 * Holds the title and subtitle text views of a header row, looked up once in the constructor so
 * binding code does not search the view again.
 */
package pathlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;

    public HeaderViewHolder(View view)
    {
        super(view);
        this.title = ((TextView) view.findViewById(R.id.tv_title));
        this.subtitle = ((TextView) view.findViewById(R.id.tv_subtitle));
        return;
    }
}

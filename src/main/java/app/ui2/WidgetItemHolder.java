/*
 * Holds the views of one widget tile and attaches its click and long-click handlers, each of which
 * receives this holder and the adapter's ViewBlurHolder callback.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ClickDispatcher2;
import app.dispatch.ViewBlurHolder;

import com.ralderel.talsarex.R;

public final class WidgetItemHolder extends RecyclerView.ViewHolder {
    /**
     * This is the adapter's context, not the view's; binding uses it for menu lookups and preview
     * loading.
     */
    public final Context context;
    /**
     * Shadows ViewHolder.itemView with the same view that is passed to super.
     */
    public final View itemView;
    public final ImageView previewView;
    public final ImageView checkIcon;
    public final TextView labelView;

    public WidgetItemHolder(View itemView, ViewBlurHolder callback, Context context) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;

        previewView = (ImageView)itemView.findViewById(R.id.widget_preview);
        checkIcon = (ImageView)itemView.findViewById(R.id.checkicon);
        labelView = (TextView)itemView.findViewById(R.id.widget_label);
        // Listeners are attached once per holder rather than per bind, so they persist as the
        // holder is recycled.
        itemView.setOnClickListener(new ClickDispatcher2(14, this, callback));
        itemView.setOnLongClickListener(new LongClickHandler(0, this, callback));
    }

}

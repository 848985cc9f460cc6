/*
 * Holds the views of one preview card row, looked up once per holder; a layout without any of
 * these ids fails here through the !! calls rather than at bind time.
 */
package app.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R.id as ViewIds

class PreviewCardHolder(view: View) : RecyclerView.ViewHolder(view) {
    val cardView = view.findViewById<View>(ViewIds.remote_panel_pick_card)!!
    val previewView = view.findViewById<ImageView>(ViewIds.panel_preview)!!
    val titleView = view.findViewById<TextView>(ViewIds.panel_title)!!
    val appView = view.findViewById<TextView>(ViewIds.panel_app)!!
    val packageView = view.findViewById<TextView>(ViewIds.panel_package)!!
}

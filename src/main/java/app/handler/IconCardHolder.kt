/*
 * Holds the views of one icon card row, looked up once when the holder is created; the !! calls
 * make a layout missing any of these ids fail at construction.
 */
package app.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R.id as ViewIds

class IconCardHolder(view: View) : RecyclerView.ViewHolder(view) {
    val cardView = view.findViewById<View>(ViewIds.remote_panel_pick_card)!!
    val iconView = view.findViewById<ImageView>(ViewIds.panel_icon)!!
    val titleView = view.findViewById<TextView>(ViewIds.panel_title)!!
    val appView = view.findViewById<TextView>(ViewIds.panel_app)!!
    val packageView = view.findViewById<TextView>(ViewIds.panel_package)!!
}

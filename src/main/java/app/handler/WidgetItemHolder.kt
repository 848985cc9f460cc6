/*
 * Caches a widget row's preview image, check icon and label; the layout must contain all three
 * ids, because each lookup is forced with !!.
 */
package app.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralderel.talsarex.R

class WidgetItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val preview: ImageView = itemView.findViewById<ImageView>(R.id.widget_preview)!!
    val checkIcon: ImageView = itemView.findViewById<ImageView>(R.id.checkicon)!!
    val label: TextView = itemView.findViewById<TextView>(R.id.widget_label)!!
}

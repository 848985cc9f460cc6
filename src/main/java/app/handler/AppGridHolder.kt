/*
 * Caches the views of one grid row with three app slots, each an icon, a name and a check image,
 * looked up once when the holder is created.
 */
package app.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralderel.talsarex.R

/**
 * Every lookup is forced with !!, so the inflated layout must contain all nine ids or construction
 * throws a NullPointerException.
 */
class AppGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val icon1: View = itemView.findViewById<View>(R.id.icon1)!!
    val name1: TextView = itemView.findViewById<TextView>(R.id.appName1)!!
    val check1: ImageView = itemView.findViewById<ImageView>(R.id.checkicon1)!!

    val icon2: View = itemView.findViewById<View>(R.id.icon2)!!
    val name2: TextView = itemView.findViewById<TextView>(R.id.appName2)!!
    val check2: ImageView = itemView.findViewById<ImageView>(R.id.checkicon2)!!

    val icon3: View = itemView.findViewById<View>(R.id.icon3)!!
    val name3: TextView = itemView.findViewById<TextView>(R.id.appName3)!!
    val check3: ImageView = itemView.findViewById<ImageView>(R.id.checkicon3)!!
}

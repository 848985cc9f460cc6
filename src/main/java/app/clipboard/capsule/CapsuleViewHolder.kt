/*
 * Looks up the capsule card's child views once for each inflated row, so onBindViewHolder can set
 * them without repeated lookups. Every lookup is forced non-null, so a layout that lacks any of
 * these ids throws when the holder is created. The bigbang icon is set once here instead of on
 * each bind, because it does not depend on the clip.
 */
package app.clipboard.capsule

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R

class CapsuleViewHolder(
    val adapter: CapsuleAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val cardView: View = itemView.findViewById<View>(R.id.capsule_card)!!
    val bodyView: View = itemView.findViewById<View>(R.id.capsule_body)!!
    val tagArea: View = itemView.findViewById<View>(R.id.capsule_tag_area)!!
    val dotView: View = itemView.findViewById<View>(R.id.capsule_dot)!!
    val tagLabel: TextView = itemView.findViewById<TextView>(R.id.capsule_tag_label)!!
    val contentView: TextView = itemView.findViewById<TextView>(R.id.capsule_content)!!
    val timeView: TextView = itemView.findViewById<TextView>(R.id.capsule_time)!!
    val expandHint: TextView = itemView.findViewById<TextView>(R.id.capsule_expand_hint)!!
    val copyButton: ImageView = itemView.findViewById<ImageView>(R.id.capsule_btn_copy)!!
    val deleteButton: View = itemView.findViewById<View>(R.id.capsule_btn_delete)!!
    val bigbangButton: View = itemView.findViewById<View>(R.id.capsule_btn_bigbang)!!

    init {
        itemView.findViewById<ImageView>(R.id.capsule_btn_bigbang_icon)!!.setImageResource(R.drawable.icon_bigbang )
    }
}

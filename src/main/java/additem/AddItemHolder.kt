package additem

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralderel.talsarex.R

/**
 * The "add panel" row at the end of the panel list (layout add_item), with the dot that marks
 * the new panel kinds until one is added.
 */
class AddItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val newBadge: ImageView? = itemView.findViewById(R.id.add_item_new_badge)
}

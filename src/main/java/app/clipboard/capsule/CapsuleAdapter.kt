/*
 * Binds a list of clipboard clips to capsule cards in a RecyclerView and sends user gestures back
 * to callbacks that the owner supplies. The owner fills items directly. onBindViewHolder reads
 * items and expandedIds to draw each card, then attaches listener objects that carry the clip.
 * CapsuleClickListener changes expandedIds and asks for a rebind of that row, so expanded state
 * lives only in this adapter and is keyed by JSONID, not by position.
 */
package app.clipboard.capsule

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.LongClickHandler
import com.ralderel.talsarex.R
import com.talsarex.features.clipboard.CapsuleClip
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CapsuleAdapter(
    val onCopy: (CapsuleClip) -> Unit,
    val onDelete: (CapsuleClip) -> Unit,
    val onPin: (CapsuleClip) -> Unit,
    val onTap: (CapsuleClip) -> Unit,
    val onLongPress: (CapsuleClip) -> Unit,
    val onExpandChanged: (() -> Unit)?  // 展开/收起状态变化时回调
) : RecyclerView.Adapter<CapsuleViewHolder>() {

    /**
     * Backing list that is read by position, so a change to it needs a matching notify call on the
     * adapter.
     */
    val items = ArrayList<CapsuleClip>()
    /**
     * JSONIDs of expanded cards, keyed by id so that expansion follows a clip when the list is
     * reordered.
     */
    val expandedIds = HashSet<String>()
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateTimeFormat = SimpleDateFormat("M/d HH:mm", Locale.getDefault())

    init {
        setHasStableIds(true)
    }

    /**
     * 检查是否所有项目都已展开。
     * 空列表返回 false。
     */
    fun hasAllExpanded(): Boolean {
        if (items.isEmpty()) return false
        return items.all { clip -> clip.JSONID in expandedIds }
    }

    override fun getItemCount(): Int = items.size
    /**
     * The stable id is the hash of the JSONID string widened to Long, so two ids with equal string
     * hashes would share one item id.
     */
    override fun getItemId(position: Int): Long = items[position].JSONID.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapsuleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_capsule_clip, parent, false)
        return CapsuleViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: CapsuleViewHolder, position: Int) {
        val clip = items[position]
        val isExpanded = expandedIds.contains(clip.JSONID)

        // Content
        holder.contentView.text = clip.content
        // Collapsed cards show at most two lines ending in an ellipsis, while expanded cards have
        // no line limit.
        holder.contentView.maxLines = if (isExpanded) Int.MAX_VALUE else 2
        holder.contentView.ellipsize = if (isExpanded) null else TextUtils.TruncateAt.END

        // Time
        val now = Calendar.getInstance()
        val clipTime = Calendar.getInstance().apply { timeInMillis = clip.createdAt }
        // If the year and day of year match today, only the time is shown, for example 14:05.
        // Anything else, including yesterday, shows the date too, for example 3/7 09:30.
        holder.timeView.text = if (now.get(Calendar.YEAR) == clipTime.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == clipTime.get(Calendar.DAY_OF_YEAR)
        ) {
            timeFormat.format(Date(clip.createdAt))
        } else {
            dateTimeFormat.format(Date(clip.createdAt))
        }

        // Tag
        val tagRes = when (clip.tag) {
            // Neither this when nor the colour mapping below has an else, so every NoticeType
            // value needs a branch in both.
            NoticeType.NORMAL    -> R.string.clipboard_tag_normal
            NoticeType.IMPORTANT -> R.string.clipboard_tag_important
            NoticeType.TODO      -> R.string.clipboard_tag_todo
            NoticeType.MESSAGE   -> R.string.clipboard_tag_message
            NoticeType.IDEA      -> R.string.clipboard_tag_idea
        }
        holder.tagLabel.text = holder.itemView.context.getString(tagRes)
        holder.tagArea.contentDescription = holder.tagLabel.text

        // Dot
        val color = when (clip.tag) {
            NoticeType.NORMAL    -> Color.parseColor("#90AAAAAA")
            NoticeType.IMPORTANT -> Color.parseColor("#F76868")
            NoticeType.TODO      -> Color.parseColor("#FFB74D")
            NoticeType.MESSAGE   -> Color.parseColor("#5CCf49")
            NoticeType.IDEA      -> Color.parseColor("#A869DF")
        }
        // A new oval drawable is built on every bind and tinted with the tag colour.
        val dotDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        holder.dotView.background = dotDrawable

        // Expand hint
        val canExpand = clip.content.length > 40 || clip.content.contains('\n') || isExpanded
        // The hint shows when the content is longer than 40 characters or contains a newline. It
        // also stays visible while the card is expanded, so the card can be collapsed again. A
        // 41-character single line shows the hint; a 40-character one hides it.
        holder.expandHint.visibility = if (canExpand) View.VISIBLE else View.GONE
        holder.expandHint.text = holder.itemView.context.getString(
            if (isExpanded) R.string.clipboard_tap_collapse else R.string.clipboard_tap_expand
        )

        // Click listeners
        val clickListener = CapsuleClickListener(this, clip, holder, 0)
        holder.bodyView.setOnClickListener(clickListener)
        holder.contentView.setOnClickListener(clickListener)
        holder.cardView.setOnClickListener(clickListener)

        // 长按监听
        val longClickListener = LongClickHandler(1, this, clip)
        // The same long-press handler goes on the item and on each inner view, so a long press on
        // any of them triggers it.
        holder.itemView.setOnLongClickListener(longClickListener)
        holder.bodyView.setOnLongClickListener(longClickListener)
        holder.contentView.setOnLongClickListener(longClickListener)
        holder.cardView.setOnLongClickListener(longClickListener)

        // The tag area uses type 1, which calls onTap and then rebinds the card.
        holder.tagArea.setOnClickListener(CapsuleClickListener(this, clip, holder, 1))

        // Action listeners
        holder.copyButton.setOnClickListener(CapsuleActionListener(this, clip, 0))
        holder.deleteButton.setOnClickListener(CapsuleActionListener(this, clip, 1))
        // Type 2 falls into the listener's else branch, which calls onPin.
        holder.bigbangButton.setOnClickListener(CapsuleActionListener(this, clip, 2))

        // Visual feedback
        holder.cardView.alpha = if (isExpanded) 1f else 0.92f
    }

}

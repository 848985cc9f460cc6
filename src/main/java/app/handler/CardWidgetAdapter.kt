/*
 * Lists the card widgets found by a CardWidgetHost, showing each as either a preview card or an
 * icon card. getItemViewType picks the layout per item, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it, using bindCardText for the shared text rows and
 * roundImage for rounded corners. Images and labels come from the host and the PackageManager, and
 * each lookup that can throw NameNotFoundException falls back to null or empty text. Clicks on
 * either card type go through CardClickListener to onCardClick.
 */
package app.handler

import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.assist.ScreenUtils
import app.text.StringUtils
import com.ralderel.talsarex.R
import com.talsarex.cardwidget.CardWidgetInfo
import com.talsarex.cardwidget.host.CardWidgetHost

class CardWidgetAdapter(
    private val context: Activity,
    private val host: CardWidgetHost,
    private val list: List<CardWidgetInfo>,
    val onCardClick: ItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val pm = context.packageManager

    override fun getItemCount(): Int = list.size

    /**
     * Type 1 when the widget has a preview image resource, type 2 otherwise; onCreateViewHolder
     * relies on exactly these two values.
     */
    override fun getItemViewType(i: Int): Int =
        if (list[i].previewImageResId != 0) 1 else 2

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 1) {
            PreviewCardHolder(inflater.inflate(R.layout.remote_panel_pick_item, viewGroup, false))
        } else {
            IconCardHolder(inflater.inflate(R.layout.remote_panel_pick_item_icon, viewGroup, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val widgetInfo = list[i]
        if (holder is PreviewCardHolder) {
            val packageName = widgetInfo.packageName
            val appView = holder.appView
            bindCardText(holder.titleView, appView, holder.packageView, widgetInfo)
            // Prefers the host's preview; when it is null the app icon is used instead, and a
            // package that cannot be found leaves the image empty.
            var previewDrawable = host.getWidgetPreviewDrawable(widgetInfo)
            val previewSize = ScreenUtils.dpToPx(8f)
            val previewView = holder.previewView
            roundImage(previewView, previewSize.toFloat())
            previewView.scaleType = ImageView.ScaleType.CENTER_CROP

            if (previewDrawable != null) {
                // no action
            } else {
                val iconDrawable = try {
                    pm.getApplicationIcon(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
                previewDrawable = iconDrawable
            }

            // mutate() keeps the bounds change from affecting other users of the same drawable
            // state. A drawable whose intrinsic width or height is 0 or less gets fixed bounds of
            // 280 by 120 dp.
            previewView.setImageDrawable(previewDrawable?.mutate()?.also { drawable ->
                if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                    // keep drawable intrinsic size
                } else {
                    drawable.setBounds(
                        0, 0, ScreenUtils.dpToPx(280f), ScreenUtils.dpToPx(120f)
                    )
                }
            })

            val listener = CardClickListener(this, widgetInfo, 0)
            holder.cardView.setOnClickListener(listener)
            return
        }

        if (holder is IconCardHolder) {
            val packageName2 = widgetInfo.packageName
            val packageView = holder.packageView
            bindCardText(holder.titleView, holder.appView, packageView, widgetInfo)
            var outline = ScreenUtils.dpToPx(10f)
            val iconView = holder.iconView
            roundImage(iconView, outline.toFloat())

            // The icon card shows only the app icon; a package that cannot be found clears the
            // image.
            iconView.setImageDrawable(try {
                pm.getApplicationIcon(packageName2)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            })

            holder.cardView.setOnClickListener(CardClickListener(this, widgetInfo, 1))
        }
    }

    fun bindCardText(
        titleView: TextView,
        appView: TextView,
        packageView: TextView,
        widgetInfo: CardWidgetInfo
    ) {
        // The label falls back from label to panelId to authority. The title then joins label,
        // panelId and version with a middle dot, adding each part only if not blank; for a blank
        // label and panelId "p" without a version, the title becomes "p  ·  p".
        var label = widgetInfo.label
        if (StringUtils.isBlank(label)) {
            label = widgetInfo.panelId
            if (StringUtils.isBlank(label)) {
                label = widgetInfo.authority
            }
        }
        // A blank or null versionName, or a package that cannot be found, gives an empty version,
        // which the title then skips.
        val version = try {
            val versionName = pm.getPackageInfo(widgetInfo.packageName, 0).versionName ?: ""
            if (StringUtils.isBlank(versionName)) "" else context.getString(R.string.remote_panel_pick_version, versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        val builder = StringBuilder().append(label)
        if (!StringUtils.isBlank(widgetInfo.panelId)) {
            builder.append("  ·  ")
            builder.append(widgetInfo.panelId)
        }
        if (!StringUtils.isBlank(version)) {
            builder.append("  ·  ")
            builder.append(version)
        }

        titleView.text = builder.toString()

        // The app row shows the application label, or the package name when the label is blank or
        // the package cannot be found.
        val appName: String = try {
            val applicationInfo = pm.getApplicationInfo(widgetInfo.packageName, 0)
            pm.getApplicationLabel(applicationInfo).toString()
        } catch (e2: PackageManager.NameNotFoundException) {
            ""
        }

        appView.text = if (StringUtils.isBlank(appName)) widgetInfo.packageName else appName
        packageView.text = widgetInfo.packageName
    }

    companion object {
        /**
         * Clips the view to a rounded rectangle of radius f. The outline takes its size from the
         * view's width and height, so it is invalidated at once only when both are non-zero;
         * otherwise a layout change listener is added instead.
         */
        fun roundImage(imageView: ImageView, f: Float) {
            imageView.clipToOutline = true
            imageView.outlineProvider = RoundOutlineProvider(f, 0)
            if (imageView.width != 0 && imageView.height != 0) {
                imageView.invalidateOutline()
            } else {
                imageView.addOnLayoutChangeListener(GlobalBlurTask())
            }
        }
    }
}

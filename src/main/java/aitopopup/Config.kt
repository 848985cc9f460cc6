package aitopopup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog2.PopupHelper
import com.talsarex.features.aito.ui.AitoBean

/**
 * The camera-trigger popup the Aito service shows beside the control bar when a page has
 * triggers: one line per trigger ("trigger -> function"). The popup window itself is built on
 * first show and kept in popupHelper.
 */
class Config(@JvmField val service: Context, @JvmField val triggers: ArrayList<AitoBean>) {
    @JvmField
    var popupHelper: PopupHelper? = null

    @JvmField
    val anchorLayout: View = buildList()

    private fun buildList(): View {
        val density = service.resources.displayMetrics.density
        val pad = (8 * density).toInt()
        val list = LinearLayout(service)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(pad, pad, pad, pad)
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#CC333333"))
        bg.cornerRadius = 8 * density
        list.background = bg
        for (bean in triggers) {
            val line = TextView(service)
            val mode = bean.getmTriggerModeName() ?: ""
            val func = bean.getmTriggerFuncName() ?: ""
            line.text = if (func.isEmpty()) mode else "$mode -> $func"
            line.setTextColor(Color.WHITE)
            line.textSize = 13f
            list.addView(line)
        }
        return list
    }
}

/*
 * Forwards a click on a widget card to the owning adapter's onCardClick callback, passing that
 * card's CardWidgetInfo.
 */
package app.handler

import android.view.View
import com.talsarex.cardwidget.CardWidgetInfo

class CardClickListener(
    private val context: CardWidgetAdapter,
    private val item: CardWidgetInfo,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val adapter = context
        val widgetInfo = item
        adapter.onCardClick.invoke(widgetInfo)
    }
}

package app.handler

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.dispatch.ClickDispatcher
import app.pageview.PageView
import com.ralderel.talsarex.R
import java.util.function.Supplier

/**
 * Panel page of the floating control panel whose tap (ClickDispatcher kind 9) moves the control
 * panel to the edge and opens the add-panel dialog with this view's context. It is the last page
 * (PanelType.ADD_PANEL) that ControlPanelAdapter builds; it shows a plain "Add" label.
 */
class AppPanelLayout(context: Context, hostResumed: Supplier<Boolean>) : PageView(context, hostResumed) {

    init {
        val label = TextView(context)
        label.setText(R.string.funccuts_add)
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener(ClickDispatcher(this, 9))
    }

    // The page holds no live content, so becoming active or inactive changes nothing.
    override fun activeBusiness() {}

    override fun inactiveBusiness() {}
}

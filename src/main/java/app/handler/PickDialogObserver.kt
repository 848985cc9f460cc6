package app.handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.dialog2.BlurDialog
import com.ralderel.talsarex.R
import kotlin.jvm.internal.Ref

/**
 * Watches the activity under the add-panel pick dialog: back from picking a web page (flagged in
 * [returned]), the dialog's web link page is reloaded.
 */
class PickDialogObserver(private val returned: Ref.BooleanRef, private val dialog: BlurDialog) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME || !returned.element) return
        returned.element = false
        if (!dialog.isShowing) return
        val pager = dialog.findViewById<ViewPager2>(R.id.add_panel_pager) ?: return
        val adapter = pager.adapter as? PanelPageAdapter ?: return
        val page = adapter.colors as? PanelPageHolder ?: return
        adapter.showUrlList(page)
    }
}

package app.panel.adapter

import android.view.View
import com.talsarex.data.bean.PanelBean

/**
 * Clicks on a panel row of [PanelListAdapter]: 0 the row (opens the panel's settings where it has
 * any), 1 the check icon, 2 the remove icon (asks first), 3 the confirmed removal.
 */
class PanelItemClickListener(
    private val adapter: PanelListAdapter,
    private val bean: PanelBean?,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> PanelListAdapter.showPanelSetting(adapter, bean)
            1 -> PanelListAdapter.togglePanelChecked(adapter, bean, view)
            2 -> PanelListAdapter.confirmRemovePanel(adapter, bean)
            else -> PanelListAdapter.removePanel(adapter, bean)
        }
    }
}

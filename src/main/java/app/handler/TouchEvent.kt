package app.handler

import android.text.Editable
import android.text.TextWatcher

/**
 * Search box watcher of the add-panel widget page: each edit filters [allItems] into the page's
 * list adapter.
 */
class TouchEvent(
    private val allItems: ArrayList<*>,
    private val panelAdapter: PanelListAdapter<Any?>,
    private val page: PanelPageHolder
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        PanelPageAdapter.applySearchFilter(allItems, panelAdapter, page, s?.toString())
    }
}

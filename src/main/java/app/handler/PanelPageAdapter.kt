/*
 * Drives two kinds of RecyclerView content, chosen by the constructor used. Mode 0 shows three
 * pages: a searchable list of UrlStore entries at position 0, the stored web tool URLs at position
 * 1, and the card widgets scanned by the widget host at position 2. Mode 1 shows web tool URLs as
 * rows of three cells and is created by showUrlList for the position-1 page, together with a
 * refresh action and click callbacks. The untyped fields items, onItemClick, onRefresh and colors
 * hold different types per mode, so every cast must match the mode that set them.
 */
package app.handler

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionListener
import app.assist.ActionUtils
import app.assist.PanelUtils
import app.dialog2.BlurDialog
import app.dispatch.ClickDispatcher
import app.dispatch.ClickDispatcher2
import app.prefs.VoidAction
import app.remote.panel.CardWidgetManager2
import app.store.UrlStore
import com.ralderel.talsarex.R
import com.ralderel.talsarex.R.id as ViewIds
import com.talsarex.network.config.UrlConfig
import com.talsarex.ui.window.floats.controlpanel.view.ColorPickerClickListener

class PanelPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed by the constructor: 0 for the page adapter, 1 for the URL rows.
     */
    val mode: Int
    val context: Activity
    /**
     * In mode 0 this holds the BlurDialog passed in; in mode 1 it holds the URL list, which
     * getItemCount, bindUrlItem and ActionClickListener cast to ArrayList.
     */
    val items: Any?
    val onItemClick: Any?
    var onRefresh: Any? = null

    // Mode 0: the page currently showing the URL list; mode 1: the background drawables.
    var colors: Any? = null

    /**
     * Mode 0 constructor; onRefresh and colors start as null here.
     */
    constructor(activity: Activity, dialog: BlurDialog?, action: ActionListener?) : super() {
        mode = 0
        context = activity
        items = dialog
        onItemClick = action
    }

    /**
     * Mode 1 constructor. The four drawables stored in colors give each non-empty URL a background
     * picked from its hash.
     */
    constructor(
        activity: Activity,
        urls: ArrayList<UrlConfig?>?,
        onItemClick: ItemCallback?,
        onRefresh: VoidAction?
    ) : super() {
        this.mode = 1
        this.context = activity
        this.items = urls
        this.onItemClick = onItemClick
        this.onRefresh = onRefresh
        colors = intArrayOf(
            R.drawable.txt_colorbg_1,
            R.drawable.txt_colorbg_2,
            R.drawable.txt_colorbg_3,
            R.drawable.txt_colorbg_5
        )
    }

    /**
     * Mode 0 always has three pages. Mode 1 rounds the row count up: 7 URLs give 7 / 3 = 2 plus 1
     * for the remainder, so 3 rows, while 6 URLs give 2.
     */
    override fun getItemCount(): Int {
        when (mode) {
            0 -> {
                // no action
            }

            else -> {
                val urls = this.items as ArrayList<*>
                return (urls.size / 3) + (if ((urls.size % 3) != 0) 1 else 0)
            }
        }
        return 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                // Position 0 is the search page, 1 the URL list page, and any higher position the
                // card widget page.
                val page = holder as PanelPageHolder
                val activity = context
                val list = page.list
                val searchBox = page.searchBox
                val emptyView = page.emptyView
                val tipView = page.tipView
                val title = page.title
                val uriView = page.content
                if (i != 0) {
                    if (i != 1) {
                        // Holders are recycled, so a holder recorded in colors as the URL page is
                        // released when it is rebound to another page.
                        if (colors === page) {
                            colors = null
                        }
                        // The card widget page starts collapsed with only the title and tips
                        // shown; the list becomes visible only once widgets are found.
                        page.setExpanded(false)
                        uriView.setVisibility(View.GONE)
                        searchBox.setVisibility(View.GONE)
                        title.setVisibility(View.VISIBLE)
                        tipView.setVisibility(View.VISIBLE)
                        emptyView.setVisibility(View.GONE)
                        list.setVisibility(View.GONE)
                        val downloadTip: View? =
                            page.itemView.findViewById<View?>(ViewIds.remote_panel_tip_download)
                        if (downloadTip != null) {
                            downloadTip.setOnClickListener(
                                ColorPickerClickListener(
                                    activity,
                                    R.string.remote_panel_tip_download_url,
                                    1
                                )
                            )
                        }
                        val developTip: View? =
                            page.itemView.findViewById<View?>(ViewIds.remote_panel_tip_develop)
                        if (developTip != null) {
                            developTip.setOnClickListener(
                                ColorPickerClickListener(
                                    activity,
                                    R.string.remote_panel_tip_develop_url,
                                    1
                                )
                            )
                        }
                        // Below API 30 the page only shows a message and never queries the widget
                        // host.
                        if (Build.VERSION.SDK_INT < 30) {
                            title.setText(R.string.remote_panel_need_api)
                            return
                        }
                        // Rescans before reading clientWidgetInfoList so each bind lists the
                        // widgets present at that moment.
                        val host = CardWidgetManager2.instance.getHost(activity)
                        host.scanClientWidgets()
                        val clientWidgetInfoList = host.clientWidgetInfoList
                        if (clientWidgetInfoList.isEmpty()) {
                            title.setText(R.string.remote_panel_pick_subtitle_empty)
                            return
                        }
                        title.setText(R.string.remote_panel_pick_subtitle)
                        list.setVisibility(View.VISIBLE)
                        list.setLayoutManager(LinearLayoutManager(activity))
                        list.setAdapter(
                            CardWidgetAdapter(
                                activity,
                                host,
                                clientWidgetInfoList,
                                ItemCallback(this, 0)
                            )
                        )
                        // Queued on the list's message queue, so it runs after this bind returns.
                        list.post(TaskRunnable(page, 1))
                        return
                    }
                    // Records this holder as the current URL page before filling it.
                    this.colors = page
                    showUrlList(page)
                    return
                }
                if (colors === page) {
                    colors = null
                }
                uriView.setVisibility(View.GONE)
                page.setExpanded(true)
                title.setVisibility(View.GONE)
                uriView.setVisibility(View.GONE)
                tipView.setVisibility(View.GONE)
                emptyView.setVisibility(View.GONE)
                searchBox.setVisibility(View.VISIBLE)
                list.setVisibility(View.VISIBLE)
                list.setLayoutManager(LinearLayoutManager(activity))
                // The search page filters all stored entries; its adapter starts empty and is
                // filled by applySearchFilter below.
                val allItems = UrlStore.loadAll(activity)
                val panelAdapter = PanelListAdapter<Any?>(
                    activity,
                    ArrayList(),
                    ItemCallback(this, 2),
                    0
                )
                list.setAdapter(panelAdapter)
                // A rebound holder may still carry the watcher from an earlier bind; removing it
                // first keeps one watcher per search box, tied to the current list and adapter.
                val textWatcher = page.watcher
                if (textWatcher != null) {
                    searchBox.removeTextChangedListener(textWatcher)
                }
                val searchWatcher = TouchEvent(
                    allItems,
                    panelAdapter,
                    page
                )
                page.watcher = searchWatcher
                searchBox.addTextChangedListener(searchWatcher)
                // Applies the text already in the box right away, so a query that is still there
                // stays filtered after rebinding.
                applySearchFilter(allItems, panelAdapter, page, searchBox.getText()?.toString())
                return
            }

            else -> {
                val row = holder as AppGridHolder
                // Row i covers items 3i to 3i+2, and bindUrlItem hides cells past the end, so row
                // 2 of 7 URLs shows only item 6.
                val first = i * 3
                bindUrlItem(row.icon1, row.name1, row.check1, first)
                bindUrlItem(row.icon2, row.name2, row.check2, first + 1)
                bindUrlItem(row.icon3, row.name3, row.check3, first + 2)
            }
        }
    }

    /**
     * Fills one cell of a mode-1 row from the URL at index i; the third view is made invisible in
     * both branches.
     */
    fun bindUrlItem(
        cell: View,
        titleView: TextView,
        iconView: ImageView,
        i: Int
    ) {
        val urls = this.items as ArrayList<*>
        // Cells past the end are hidden with INVISIBLE, keeping their space in the row, and lose
        // their listeners so a recycled cell cannot act on an old config.
        if (i >= urls.size) {
            cell.setVisibility(View.INVISIBLE)
            titleView.setVisibility(View.INVISIBLE)
            iconView.setVisibility(View.INVISIBLE)
            cell.setOnClickListener(null)
            cell.setOnLongClickListener(null)
            return
        }
        val urlConfig = urls[i] as UrlConfig
        // An empty title falls back to the URL, which may itself be null.
        val title = if (!TextUtils.isEmpty(urlConfig.title)) urlConfig.title else urlConfig.url
        val url = urlConfig.url ?: ""
        cell.setVisibility(View.VISIBLE)
        titleView.setVisibility(View.VISIBLE)
        iconView.setVisibility(View.INVISIBLE)
        titleView.setText(title)
        titleView.setSelected(true)
        // A non-empty URL always gets the same drawable: its absolute hash modulo 4 picks from
        // colors, so a hash of 10 gives index 2, txt_colorbg_3. An empty URL gets a random
        // drawable on each bind.
        val background = if (url.isEmpty()) PanelUtils.randomBgDrawable() else {
            val colorArr = colors as IntArray
            colorArr[Math.abs(url.hashCode()) % colorArr.size]
        }
        cell.setBackgroundResource(background)
        // Short clicks go to ClickDispatcher2; long clicks go to UrlLongClickListener, which can
        // remove the entry.
        cell.setOnClickListener(ClickDispatcher2(10, this, urlConfig))
        cell.setOnLongClickListener(
            UrlLongClickListener(
                this,
                urlConfig,
                title,
                url
            )
        )
    }

    /**
     * Mode 0 inflates a whole page per item; mode 1 inflates one row of three URL cells.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.add_panel_pick_page,
                    viewGroup,
                    false
                )
                return PanelPageHolder(inflate)
            }

            else -> {
                val inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.url_item,
                    viewGroup,
                    false
                )
                return AppGridHolder(inflate2)
            }
        }
    }

    /**
     * Fills the position-1 page with web tools from ActionUtils, shown through a nested mode-1
     * adapter whose refresh action is built from this adapter and the page.
     */
    fun showUrlList(page: PanelPageHolder) {
        page.setExpanded(true)
        page.title.setVisibility(View.GONE)
        page.tipView.setVisibility(View.GONE)
        page.searchBox.setVisibility(View.GONE)
        val uriView = page.content
        uriView.setVisibility(View.VISIBLE)
        page.emptyView.setVisibility(View.GONE)
        val recyclerView = page.list
        recyclerView.setVisibility(View.VISIBLE)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val webTools = ArrayList<UrlConfig?>().apply { for (c in ActionUtils.loadWebTools(context)) add(c as UrlConfig?) }
        // With no web tools the list is hidden and an empty message shown, and no new adapter is
        // set.
        if (webTools.isEmpty()) {
            recyclerView.setVisibility(View.GONE)
            page.emptyView.setVisibility(View.VISIBLE)
            page.emptyView.setText(R.string.add_panel_web_empty)
        } else {
            recyclerView.setAdapter(
                PanelPageAdapter(
                    context,
                    webTools,
                    ItemCallback(this, 1),
                    VoidAction(5, this, page)
                )
            )
        }
        // The add button is wired in both cases, so it also works on an empty page.
        uriView.findViewById<View>(ViewIds.add_url)!!
            .setOnClickListener(ClickDispatcher(this, 10))
    }

    companion object {
        /**
         * Replaces the adapter's items in place with the UrlStore matches for query and redraws
         * all of them. When nothing matches, the message tells an empty source list apart from a
         * search without results.
         */
        fun applySearchFilter(
            list: ArrayList<*>,
            panelAdapter: PanelListAdapter<Any?>,
            holder: PanelPageHolder,
            query: String?
        ) {
            val filtered = UrlStore.filter(list, query)
            val shown = panelAdapter.items
            shown.clear()
            shown.addAll(filtered)
            panelAdapter.notifyDataSetChanged()
            if (filtered.isEmpty()) {
                holder.list.setVisibility(View.GONE)
                holder.emptyView.setVisibility(View.VISIBLE)
                holder.emptyView.setText(
                    if (list.isEmpty()) R.string.add_panel_widget_empty else R.string.widget_list_search_empty
                )
                return
            }
            holder.list.setVisibility(View.VISIBLE)
            holder.emptyView.setVisibility(View.GONE)
        }
    }
}

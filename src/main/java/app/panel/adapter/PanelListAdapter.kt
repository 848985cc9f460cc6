/*
 * Shows the float panel list from PanelBean.sAllFloatPanelConfig as RecyclerView rows, capped at
 * 20, with an optional add row appended at the end. Binding fills title, icons and colours for
 * each PanelBean and attaches PanelItemClickListener with codes 0 to 3 and StartupClickListener
 * with codes 4 and 5. The companion functions do the actions: opening the add-panel screen,
 * building the search settings dialog around a lazily created RemoteBackend, toggling a panel's
 * checked state, deleting a panel with its widget preferences, and asking for confirmation before
 * removal. The changes are written to storage through PanelBean or SettingsStore, then
 * notifyDataSetChanged and dataChangedCallback are called where the code does so.
 */
package app.panel.adapter

import app.handler.AddPanelHelper
import additem.AddItemHolder
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.AppListManager
import app.dialog2.BlurDialog
import com.ralderel.talsarex.R
import com.talsarex.data.bean.PanelBean
import com.talsarex.data.bean.PanelType
import com.talsarex.features.widget.WidgetPanelItem
import com.talsarex.network.VersionManager
import com.talsarex.ui.view.diy.SwitchButton
import com.talsarex.ui.view.recyclerview.common_adapter.BaseListAdapter
import app.dialog3.DialogUtils
import holders.PanelHolder
import app.privacy.StartupClickListener
import app.remote.backend.RemoteBackend
import app.prefs2.SettingsStore
import app.assist.ActionUtils
import app.assist.PanelUtils
import app.assist.ScreenUtils
import app.widget.panel.WidgetPanelUtils
import java.util.ArrayList
import java.util.Collections

class PanelListAdapter(context: Context, showAddItem: Boolean, narrowTitle: Boolean) : BaseListAdapter(context, PanelBean.sAllFloatPanelConfig) {

    /**
     * Created on the first showPanelSetting call with appContext taken from mContext, then reused
     * on later calls.
     */
    @JvmField
    var settingsHelper: RemoteBackend? = null
    @JvmField
    val showAddItem = showAddItem
    @JvmField
    val narrowTitle = narrowTitle
    /**
     * Run after notifyDataSetChanged in updateAllFloatPanels and removePanel; null means nothing
     * is run.
     */
    @JvmField
    var dataChangedCallback: Runnable? = null

    /**
     * getItemCount includes the add row, so with 3 panels and showAddItem the count is 4: position
     * 0 gets the first background, 1 and 2 the middle one, and the add row at 3 the last one.
     */
    fun setItemBackground(position: Int, itemView: View?) {
        itemView ?: return
        val itemCount = getItemCount()
        // The single-item background is used only without an add row; a lone add row at position 0
        // gets the first-item background.
        if (!showAddItem && itemCount == 1) {

            itemView.setBackgroundResource(R.drawable.preference_single_item)
        } else if (position == 0) {
            itemView.setBackgroundResource(R.drawable.preference_first_item)
        } else if (position == itemCount - 1) {

            itemView.setBackgroundResource(R.drawable.preference_last_item)

        } else {

            itemView.setBackgroundResource(R.drawable.preference_item)
        }
    }

    fun updateAddItemVisibility(bannerView: ImageView?) {

        bannerView ?: return
        // The || stops the scan once the stored flag is true, so the list is walked only until the
        // flag is first written.
        val prefs = SettingsStore.getInstance(mContext)
        // Once a remote, widget or web panel exists the badge is dismissed for good.
        val dismissed = prefs.getBoolean("add_remote_panel_new_dismissed", false) || run {
            var found = false
            val data = mDatas
            if (data != null) {
                // Null entries are skipped, and the first remote, widget or single web panel
                // writes the flag and ends the loop.
                for (p in data as List<PanelBean?>) {
                    if (p == null) continue
                    when (p.panelType) {
                        PanelType.REMOTE_PANEL, PanelType.WIDGET_PANEL, PanelType.SINGLE_WEB_PANEL -> {
                            SettingsStore.getInstance(mContext).put(java.lang.Boolean.TRUE, "add_remote_panel_new_dismissed")
                            found = true
                            break
                        }
                        else -> {}
                    }
                }
            }
            found
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so a dismissed badge takes no space.
        bannerView.setVisibility(if (dismissed) 8 else 0)
    }

    override fun getItemCount(): Int {
        val datas = mDatas
        // Only the first 20 panels are shown; for example 25 panels with showAddItem give 21 rows,
        // and a null list gives 0 or 1.
        var count = if (datas == null) 0 else Math.min(datas!!.size, 20)
        if (showAddItem) {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Type 2 must match the check in onCreateViewHolder, which inflates add_item only for 2.
        return if (isAddItemPosition(position)) 2 else 1
    }

    fun copyOfDatas(): java.util.ArrayList<Any?> {
        // The new list holds the same PanelBean objects, so reordering it leaves mDatas alone, but
        // changing a bean changes the adapter's data too.
        return ArrayList<Any?>(mDatas)
    }

    fun isAddItemPosition(position: Int): Boolean {
        // True only for the last row, and never when showAddItem is false.
        return showAddItem && position == getItemCount() - 1
    }

    fun swapPanels(i: Int, j: Int) {
        // Negative or out-of-range positions return without any change or notification.
        if (i < 0 || j < 0) return
        if (i >= mDatas.size || j >= mDatas.size) return
        Collections.swap(mDatas, i, j)
        notifyItemMoved(i, j)
    }

    fun updateAllFloatPanels() {
        PanelBean.updateAllFloatPanelConfig(mContext)
        notifyDataSetChanged()
        if (dataChangedCallback != null) {
            dataChangedCallback!!.run()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, dataBean: Any?, position: Int) {
        val panelBean = dataBean as PanelBean?
        setItemBackground(position, holder.itemView)
        // Every bound row is made enabled, clickable and long-clickable again, whatever state it
        // had before.
        holder.itemView.isEnabled = true
        holder.itemView.isClickable = true
        holder.itemView.isLongClickable = true

        if (holder is PanelHolder) {
            // A null bean returns after the background is set, so the row keeps the text, icons
            // and listeners from its last bind.
            if (panelBean == null) {
                return
            }
            val iconView = holder.typeIcon
            if (iconView != null) {
                iconView.setImageResource(PanelUtils.getPanelIconRes(panelBean.panelType))
            }
            val titleView = holder.titleView
            if (titleView != null) {
                if (narrowTitle) {
                    // 160 dp is converted to pixels; when narrowTitle is false the width limit is
                    // not touched.
                    titleView.maxWidth = ScreenUtils.dpToPx(160.0f)
                }
            }
            var displayTitle: String?
            if (TextUtils.isEmpty(panelBean.getTitle())) {
                // Without a custom title the text is built from the panel's internal name.
                displayTitle = PanelUtils.buildPanelTitle(mContext, panelBean.getName())
                if (titleView != null && displayTitle != null) {
                    titleView.text = displayTitle
                }
            } else {
                val ctx = mContext
                val internal = panelBean.getName()
                val custom = panelBean.getTitle()
                // A custom title gets the panel_suffix string joined to it; the buildPanelTitle
                // branch runs only if this second getTitle call returns empty.
                displayTitle = if (custom != null && !custom.isEmpty()) {
                    PanelUtils.joinTitleParts(custom, ctx.getString(R.string.panel_suffix))
                } else {
                    PanelUtils.buildPanelTitle(ctx, internal)
                }
                if (titleView != null && displayTitle != null) {
                    titleView.text = displayTitle
                }
            }
            if (titleView != null) {
                // TV remote panels get the orange text colour, and all other types get white.
                titleView.setTextColor(
                    if (panelBean.getPanelType() === PanelType.TV_REMOTE_PANEL)
                        PanelUtils.getTextBgOrangeColor(mContext)
                    else
                        mContext.getResources().getColor(R.color.txt_color_white)
                )
            }

            val checked = panelBean.isChecked()
            val checkIcon = if (checked) R.drawable.checked else R.drawable.checknot
            val btnCheck = holder.checkIcon
            btnCheck.setImageResource(checkIcon)
            // Only search panels show the settings icon.
            val showSettings = panelBean.getPanelType() === PanelType.SEARCH_PANEL
            holder.settingIcon.setVisibility(if (showSettings) 0 else 8)

            // Remote, single web and widget panels show a remove button and hide the drag handle;
            // every other type does the reverse.
            val isRemote: Boolean = (panelBean.getPanelType() === PanelType.REMOTE_PANEL ||
                    panelBean.getPanelType() === PanelType.SINGLE_WEB_PANEL ||
                    panelBean.getPanelType() === PanelType.WIDGET_PANEL)
            val showRemove = if (isRemote) 0 else 8
            val btnRemove = holder.removeIcon
            btnRemove.setVisibility(showRemove)
            val btnDrag = holder.dragIcon
            if (btnDrag != null) {
                btnDrag.setVisibility(if (isRemote) 8 else 0)
                // Any touch listener left on the drag handle by an earlier bind is cleared.
                btnDrag.setOnTouchListener(null)
            }

            // Each bind makes new listeners bound to this bean: code 0 for the row, 1 for the
            // check icon and 2 for the remove icon.
            holder.itemView.setOnClickListener(PanelItemClickListener(this, panelBean, 0))
            btnCheck.setOnClickListener(PanelItemClickListener(this, panelBean, 1))
            btnRemove.setOnClickListener(PanelItemClickListener(this, panelBean, 2))
        } else {
            if (holder is AddItemHolder) {
                val addHolder = holder
                updateAddItemVisibility(addHolder.newBadge)
                // The add row refreshes its new badge and uses StartupClickListener code 5.
                addHolder.itemView.setOnClickListener(StartupClickListener(this, 5))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 2) {
            val view = mInflater.inflate(R.layout.add_item, parent, false)
            return AddItemHolder(view)
        }
        // Any view type other than 2 gets a panel row, with its child views looked up once here
        // and kept on the holder.
        val view = mInflater.inflate(R.layout.title_item, parent, false)
        val holder = PanelHolder(view)
        holder.titleView = view.findViewById<View?>(R.id.tv_title) as TextView?
        holder.checkIcon = view.findViewById(R.id.check_icon)
        holder.settingIcon = view.findViewById(R.id.item_setting)
        holder.removeIcon = view.findViewById(R.id.item_remove)
        holder.dragIcon = view.findViewById(R.id.item_drag)
        holder.typeIcon = view.findViewById(R.id.panel_type_icon)
        return holder
    }

companion object {
    @JvmStatic
    fun openPanelStore(adapter: PanelListAdapter) {
        val context = adapter.mContext
        AddPanelHelper.showAddPanel(context)
    }

    @JvmStatic
    fun showPanelSetting(adapter: PanelListAdapter, bean: PanelBean?) {
        // Only a panel type with ordinal 0 builds the dialog; any other type returns without doing
        // anything, and a null bean throws on the !!.
        if (bean!!.panelType.ordinal == 0) {
            if (adapter.settingsHelper == null) {
                val context = adapter.mContext
                val newHelper = RemoteBackend()
                newHelper.appContext = context
                adapter.settingsHelper = newHelper
            }
            val helper = adapter.settingsHelper!!
            val context = helper.appContext as Context
            // Shown at once; nothing shows where the overlay window is not allowed.
            val dialog = DialogUtils.getInstance()!!.showLayoutDialog(context, R.layout.search_set_layout) ?: return
            // The later casts of helper.callback assume that showLayoutDialog returned a
            // BlurDialog.
            helper.callback = dialog
            val titleView = dialog.findViewById<TextView?>(R.id.search_panel_setting_title)
            if (titleView != null) {
                titleView.text = PanelUtils.buildPanelTitle(context, "SEARCH_PANEL")
            }
            // The image switch defaults to on and the float switch to off when no setting is
            // stored.
            val imageSearchOn = androidx.activity.SharedHelpers.getSettingFlag(context, "circlesearchimgswitch", true)
            val imageSwitch = (helper.callback as BlurDialog).findViewById<SwitchButton>(R.id.circle_search_slipswitch)!!
            imageSwitch.setChecked(imageSearchOn)
            // helper is the one checked-change listener on all three switches.
            imageSwitch.setOnCheckedChangeListener(helper)
            val floatOn = SettingsStore.getInstance(context).getBoolean("search_floatswitch", false)
            val floatSwitch = (helper.callback as BlurDialog).findViewById<SwitchButton>(R.id.search_floatswitch)!!
            floatSwitch.setChecked(floatOn)
            floatSwitch.setOnCheckedChangeListener(helper)
            // The sort switch reads on only when AppListManager holds usage access and the
            // preference (default true) is set.
            val sortOn = AppListManager.getInstance(context).hasUsageAccess() && androidx.activity.SharedHelpers.getSettingFlag(context, "search_sortswitch", true)
            val sortSwitch = (helper.callback as BlurDialog).findViewById<SwitchButton>(R.id.search_sort_witch)!!
            sortSwitch.setChecked(sortOn)
            sortSwitch.setOnCheckedChangeListener(helper)
            // irManager is given the same sort switch view as sortSwitch, looked up by the same
            // id.
            helper.irManager = (helper.callback as BlurDialog).findViewById<SwitchButton>(R.id.search_sort_witch)
            helper.profile = (helper.callback as BlurDialog).findViewById<TextView>(R.id.search_default_mode_value)
            val defaultModeRow = (helper.callback as BlurDialog).findViewById<View?>(R.id.search_default_mode_row)
            // This runs after the default mode value view is assigned.
            helper.startLoading()
            if (defaultModeRow != null) {
                defaultModeRow.setOnClickListener(StartupClickListener(helper, 4))
            }
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun togglePanelChecked(adapter: PanelListAdapter, bean: PanelBean?, view: View?) {
        if (view is ImageView) {
            val iconView = view
            // When the only panel in the list is this bean, a toast is shown and nothing is
            // toggled or saved.
            if (adapter.mDatas.size == 1 && (adapter.mDatas.get(0) as PanelBean) == bean) {
                val message = adapter.mContext.getString(R.string.at_least_one_panel)
                ActionUtils.showToast(adapter.mContext, message)
                return
            }
            // The unlock check runs only when a TV remote panel is being switched on; switching
            // one off is always allowed.
            if (!bean!!.isChecked()) {
                val context = adapter.mContext
                val panelType = bean.getPanelType()
                if (panelType === PanelType.TV_REMOTE_PANEL
                    && !VersionManager.getInstance().canUserVersionFunc()) {
                    ActionUtils.showUnlockDialog(context)
                    return
                }
            }
            // Only the first item equal to bean is toggled, and the tapped icon is set from its
            // new state.
            for (item in adapter.mDatas as List<PanelBean>) {
                if (item == bean) {
                    item.updateChecked()
                    iconView.setImageResource(if (item.isChecked) R.drawable.checked else R.drawable.checknot)
                    break
                }
            }

            // The order is saved even when no item matched, and no notify call follows, so only
            // the tapped icon is refreshed.
            PanelBean.savePanelOrder(adapter.mContext, adapter.mDatas as List<PanelBean>, true)
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun removePanel(adapter: PanelListAdapter, bean: PanelBean?) {
        // Only widget panels with a non-empty page id get stored preferences removed; every panel
        // type still gets removed by id below.
        if (bean!!.getPanelType() === PanelType.WIDGET_PANEL) {
            val context = adapter.mContext
            val pageId = bean.getIntentData()
            if (!TextUtils.isEmpty(pageId)) {
                if (!WidgetPanelUtils.isWidgetPageId(pageId)) {
                    // For a plain page id such as p1 this removes p1WidgetID, p1Width, p1Height
                    // and p1Back.
                    SettingsStore.getInstance(context).remove2(pageId + "WidgetID")
                    SettingsStore.getInstance(context).remove2(pageId + "Width")
                    SettingsStore.getInstance(context).remove2(pageId + "Height")
                    SettingsStore.getInstance(context).remove2(pageId + "Back")
                } else {
                    // For a widget page, each stored instance with a non-null instanceId loses its
                    // four keys, and then the page list key itself is removed.
                    val instances = SettingsStore.getInstance(context)
                        .getJsonList(WidgetPanelUtils.getPageKey(pageId), WidgetPanelItem::class.java) as List<WidgetPanelItem>
                    for (item in instances) {
                        if (item.instanceId == null) continue
                        val panelId = WidgetPanelUtils.buildPanelKey(pageId, item.instanceId)
                        SettingsStore.getInstance(context).remove2(panelId + "WidgetID")
                        SettingsStore.getInstance(context).remove2(panelId + "Width")
                        SettingsStore.getInstance(context).remove2(panelId + "Height")
                        SettingsStore.getInstance(context).remove2(panelId + "Back")
                    }
                    SettingsStore.getInstance(context).remove2(WidgetPanelUtils.getPageKey(pageId))
                }
            }
        }
        // After removal the whole list is refreshed and dataChangedCallback is run if one is set.
        PanelBean.removePanelById(adapter.mContext, bean.getPanelId())
        adapter.notifyDataSetChanged()
        val callback = adapter.dataChangedCallback
        if (callback != null) {
            callback.run()
        }

    }

    @JvmStatic
    fun confirmRemovePanel(adapter: PanelListAdapter, bean: PanelBean?) {
        // An empty title falls back to the internal name, and the result replaces every
        // placeholder match in the confirm text.
        val displayName = if (TextUtils.isEmpty(bean!!.getTitle())) bean.getName() else bean.getTitle()
        val dialogUtils = DialogUtils.getInstance()!!
        val context = adapter.mContext
        // The positive button gets PanelItemClickListener code 3 for this bean; delete and cancel
        // are the button labels.
        dialogUtils.showConfirmDialog(
            context,
            context.getString(R.string.remove_url_confirm).replace("TalsaRex", displayName),
            R.string.delete,
            R.string.cancel_txt,
            PanelItemClickListener(adapter, bean, 3),
            null,
            null
        )
    }
}

}

/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * takes a target object and an integer kind. onClick switches on kind, casts target to the type
 * that branch expects, and runs that screen's action. The branches share no state except global
 * singletons and static flags, such as FloatWindowManager, FuncManager, FloatWindowHolder and
 * FloatComposerView. Several branches read or change these. Whoever builds the listener must pair
 * each kind with the matching target type, or the cast throws ClassCastException at click time.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aito.AitoAdapter
import app.assist.ActionUtils
import app.callback.FloatBarListener
import app.callback2.SettingsPanel
import app.clicks.FuncMenuManager
import app.clipboard.capsule.CapsuleAdapter
import app.clipboard.capsule.ClipStateAction
import app.clipboard.capsule.ClipboardLayout
import app.config.Config
import app.core.TalsaRexUtils
import app.dialog.CutFuncFragment
import app.dialog.CutGroupAdapter
import app.dialog.DialogDismissListener
import app.dialog2.BlurDialog
import app.dialog2.PopupHelper
import app.dialog3.DialogUtils
import app.dispatch3.DelegatingHandler
import app.garsarix.ElementController
import app.garsarix.FunctionDragLayout
import app.event.FuncManager
import app.floatwindow.FloatWindowHolder
import app.floatmenu.FloatBallView
import app.floatmenu.FloatComposerView
import app.floatmenu.FloatWindowManager
import app.floatmenu.OpenedFolderView
import app.floatmenu.RelativeContainerView
import app.handler.AddPanelHelper
import app.handler.AppPanelLayout
import app.handler.ExpandableSectionHolder
import app.handler.PanelPageAdapter
import shortcuts.ShortcutsFragment
import app.widget.panel.WidgetPanelUtils
import app.photoedit.EditCanvasView
import app.photoedit.ElementBox
import app.prefs2.SettingsStore
import app.search.SearchFilter
import app.skin.SkinView
import app.panel.AppContext
import app.ui2.WidgetGroupHolder
import ui.urllist.UrlListFragment
import app.widget.ExpandableSkinHolder
import app.widget.SearchAdapter
import app.widget.SearchTextWatcher
import app.widget.WidgetLayout
import app.widget.WidgetPanelAdapter
import app.widget.WidgetPanelLayout
import app.widget.WidgetViewHolder
import app.widgetdata.WidgetRepository
import app.brariro.BrariRoListFragment
import com.ralderel.talsarex.R
import com.talsarex.data.bean.ChatState
import com.talsarex.data.bean.LaunchType
import com.talsarex.features.aito.ui.AitoBean
import com.talsarex.features.clipboard.CapsuleClip
import com.talsarex.features.web.SimpleWebView
import com.talsarex.ui.activity.EmptyActivity
import com.talsarex.ui.activity.GuideActivity
import com.talsarex.ui.activity.ReNameApp
import com.talsarex.ui.view.diy.CustomTabLayout
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow
import com.talsarex.ui.window.floats.controlpanel.view.ControlPanelLayout
import com.talsarex.ui.window.floats.toast.ToastWindow
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * kind and target are fixed at construction, so one instance always runs the same branch on the
 * same object. Every branch casts target to a non-null type, so a null target fails the cast
 * whatever the kind.
 */
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Only kind 1 uses the clicked view, as the new selected tab, and kind 3 passes it on; every
     * other branch ignores it.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Removes the function or web tool described by the popup's app info and reports
                // the result with a toast. Nothing at all happens when the tag is null or empty.
                val po: AppInfoPopup = target as AppInfoPopup
                val context: Context = po.context
                val info: ChatState = po.appInfo
                var iscut = false
                val tag: String? = info.tag
                val label: String? = info.label
                val key: String? = info.key
                val type: LaunchType? = info.mode
                if (!TextUtils.isEmpty(tag)) {
                    // The menu manager is told about the click first, and only if it knows this
                    // tag. Any exception it throws is swallowed, so the removal below still runs.
                    try {
                        if (FuncMenuManager.getInstance(context).containsClass(tag)) {
                            FuncMenuManager.getInstance(context)
                                .handleClick(key, tag, label, null, true)
                        }
                    } catch (e: Exception) {
                    }
                    // At most one of the branches below runs, and URL is checked first. A URL
                    // entry whose tag also contains the path marker therefore goes through
                    // removeWebTool and never reaches addFuncPath.
                    if (type == LaunchType.URL) {
                        var removeTag = ""
                        // The marker prefix is stripped before lookup, e.g. "TalsaRexPathWEBabc"
                        // becomes "abc".
                        if (!TextUtils.isEmpty(tag)) removeTag = tag!!.replace("TalsaRexPathWEB", "")
                        // In the URL case, iscut takes the result returned by removeWebTool. The
                        // path and one-step branches below set it to true without reading any
                        // result.
                        iscut = ActionUtils.removeWebTool(context, removeTag)
                    } else if (type == LaunchType.PATH || (!TextUtils.isEmpty(tag) && tag!!.contains(
                            "TalsaRexPath"
                        ))
                    ) {
                        // This branch runs for LaunchType.PATH, or for any non-URL tag containing
                        // the path marker whatever its type. Such an entry never reaches the
                        // ONESTEP check.
                        FuncManager.getInstance(context).addFuncPath(tag)
                        iscut = true
                    } else if (type == LaunchType.ONESTEP) {
                        FuncManager.getInstance(context).addCut(label, tag)
                        iscut = true
                    }
                    // If no branch matched, iscut stays false and the error string is shown. For
                    // example, an entry that is neither URL nor ONESTEP and has no path marker
                    // gets the error toast.
                    ActionUtils.showToast(
                        context, context.getString(
                            if (iscut) R.string.changefunc_remove
                            else R.string.remove_url_error
                        )
                    )
                }
            }

            1 -> {
                // Moves the selection to the clicked tab. The old tab is greyed, its edges become
                // the indicator's start, and the animator runs once the new tab is set.
                val tl: CustomTabLayout = target as CustomTabLayout
                tl.selectedTab.setTextColor(Color.parseColor("#9e9e9e"))
                // The start edges are read before selectedTab is replaced; reading them afterwards
                // would animate from the new tab to itself.
                tl.indicatorFromLeft = tl.selectedTab.left
                tl.indicatorFromRight = tl.selectedTab.right
                // The clicked view is cast to TextView?, so a click on any other view type fails
                // here, after the old tab has already been greyed.
                tl.selectedTab = view as TextView?
                tl.animator.start()
            }

            2 -> {
                val fl: FunctionDragLayout = target as FunctionDragLayout
                // sEnabled is a static flag, so re-enabling dragging here affects every
                // FunctionDragLayout, not just this one.
                FunctionDragLayout.sEnabled = true
                val first: ElementController? = fl.firstItem
                if (first != null) {
                    // The first selected element, if any, is reset and then forgotten, so the next
                    // drag starts with no selection.
                    first.reset()
                    fl.firstItem = null
                }
                // The floating ball is removed only outside edit mode; in edit mode it stays on
                // screen.
                if (!fl.editMode) FloatWindowManager.removeBallView(fl.context)
            }

            3 -> {
                val controlPanelLayout: ControlPanelLayout =
                    target as ControlPanelLayout
                // Hands both the layout and the clicked view to a static handler on
                // ControlPanelLayout.
                ControlPanelLayout.onSearchButtonClicked(controlPanelLayout, view)
            }

            4 -> {
                // The picker opens only when the fragment has a listener. With no listener the
                // click does nothing, and kinds 6 and 12 below behave the same way.
                val act: DelegatingHandler? = (target as CutFuncFragment).listener
                act?.launchPickerAction(5)
            }

            5 -> {
                val adapter: CutGroupAdapter = target as CutGroupAdapter
                // Only dismisses the adapter's edit dialog; the adapter's data is left as it is.
                adapter.editDialog.dismiss()
            }

            6 -> {
                val url: DelegatingHandler? = (target as UrlListFragment).presenter
                url?.launchPickerAction(4)
            }

            7 -> {
                val openFolderView: OpenedFolderView =
                    target as OpenedFolderView
                openFolderView.context
                // Closes the floating panel through the manager with its animation; the folder
                // view itself is not touched.
                FloatWindowManager.hidePanelWithAnimation()
            }

            8 -> {
                val container: RelativeContainerView = target as RelativeContainerView
                // When a panel window exists and the composer flag is pending, the click clears
                // the shared pending flag and toggles the composer. Otherwise it restores the ball
                // and opens the panel at the composer's stored x and y.
                if (FloatWindowManager.panelWindow != null && FloatComposerView.flashlightPending) {
                    AppContext.pending = false
                    FloatWindowManager.panelWindow.toggleComposer()
                } else {
                    val x: Int = FloatComposerView.unusedCount
                    val y: Int = FloatComposerView.unusedSpacing
                    FloatBallView.pendingRestore = true
                    // The ball is shown before the panel, and both use the container's context.
                    FloatWindowManager.showBallView(container.context)
                    FloatWindowManager.showPanel(container.context, x, y)
                }
            }

            9 -> {
                val applicationLayout: AppPanelLayout =
                    target as AppPanelLayout
                // The control panel window, if one exists, is asked to go to the edge first. A
                // missing window or any exception is ignored, so the add panel still opens.
                try {
                    val window =
                        FloatWindowManager.getWindow(FloatControlPanelWindow::class.java) as FloatControlPanelWindow?
                    window?.tryGotoEdge(200L)
                } catch (e: Exception) {
                }
                AddPanelHelper.showAddPanel(applicationLayout.context)
            }

            10 -> {
                val presenter: PanelPageAdapter = target as PanelPageAdapter
                (presenter.onRefresh as androidx.compose.ui.platform.AddPanelRefreshCallback?)?.invoke()
                ActionUtils.addWebShortcut(presenter.context, 1)
            }

            11 -> {
                val app: ExpandableSectionHolder = target as ExpandableSectionHolder
                val layout: ExpandableLayout = app.expandableLayout
                // Flips the section: an expanded layout collapses and a collapsed one expands.
                // Kinds 14 and 18 do the same for their holders.
                if (layout.isExpanded()) {
                    layout.setExpanded(false)
                } else {
                    layout.setExpanded(true)
                }
            }

            12 -> {
                val act: BrariRoListFragment = target as BrariRoListFragment
                act.itemConfig?.launchPickerAction(8)
            }

            13 -> {
                val webView: SimpleWebView = target as SimpleWebView
                // Only clears the pending external-link flag; nothing else on the web view
                // changes.
                webView.externalLinkPending = false
            }

            14 -> {
                val ga: WidgetGroupHolder = target as WidgetGroupHolder
                val gla: ExpandableLayout = ga.expandableLayout
                if (gla.isExpanded()) {
                    gla.setExpanded(false)
                } else {
                    gla.setExpanded(true)
                }
            }

            15 -> {
                val ll: WidgetLayout = target as WidgetLayout
                ll.context
                // Hides the widget panel through the window manager with its animation.
                FloatWindowManager.hideWidgetAnimated()
            }

            16 -> {
                val ll: WidgetPanelLayout = target as WidgetPanelLayout
                // Only calls resetPage on the widget panel layout.
                ll.resetPage()
            }

            17 -> {
                val holder: WidgetViewHolder = target as WidgetViewHolder
                // The holder's adapter must hold a WidgetPanelLayout as its panel; any other panel
                // type fails this cast.
                val l: WidgetPanelLayout = holder.adapter.panel as WidgetPanelLayout
                // Only a non-empty, valid widget page id goes on to the picker. Any other id shows
                // the re-add toast at the end of this branch.
                if (!TextUtils.isEmpty(l.page) && WidgetPanelUtils.isWidgetPageId(l.page)) {
                    // The page is reset before its id is read and checked again below. If
                    // resetPage empties or changes the page, the second check shows the
                    // invalid-data toast instead of the dialog.
                    l.resetPage()
                    try {
                        val window =
                            FloatWindowManager.getWindow(FloatControlPanelWindow::class.java) as FloatControlPanelWindow?
                        window?.tryGotoEdge(200L)
                    } catch (e: Exception) {
                    }
                    val mContext: Context = l.mContext
                    val page: String = l.page
                    // A page that passed the first check but fails here after the reset shows the
                    // plain invalid-data toast, not the re-add one.
                    if (page.length == 0 || !WidgetPanelUtils.isWidgetPageId(page)) {
                        ActionUtils.showToast(mContext, mContext.getString(R.string.panel_data_invalid))
                    } else {
                        // Dialog for picking which widget to link to this panel page
                        val dialog: BlurDialog? =
                            DialogUtils.getInstance()!!.showLayoutDialog(mContext, R.layout.widget_panel_pick_dialog)
                        // If showLayoutDialog returns null, nothing more is set up and the click
                        // ends silently.
                        if (dialog != null) {
                            // A single listener of kind 6, built around this dialog, serves both
                            // the close and the cancel button.
                            val dismissListener = DialogDismissListener(dialog, 6)
                            // The close button, the cancel button and the list must exist in the
                            // layout, because of the !! calls. The empty view and the search box
                            // may be missing.
                            dialog.findViewById<TextView>(R.id.widget_panel_pick_close)!!
                                .setOnClickListener(dismissListener)
                            dialog.findViewById<TextView>(R.id.widget_panel_pick_cancel)!!
                                .setOnClickListener(dismissListener)
                            val listView: RecyclerView = dialog.findViewById(R.id.widget_panel_pick_list)!!
                            val emptyView: TextView? = dialog.findViewById(R.id.widget_panel_pick_empty)
                            val searchView: EditText? = dialog.findViewById(R.id.widget_panel_pick_search)
                            listView.layoutManager = LinearLayoutManager(mContext)
                            // The widget list is loaded once. It is shared by the first filter
                            // pass and by the text watcher, which filter from the same list.
                            val widgets = WidgetRepository.loadWidgets(mContext)
                            // The adapter starts empty; applyFilter fills it from the loaded
                            // widgets with no query before any typing.
                            val adapter = SearchAdapter(
                                mContext, ArrayList(),
                                { info: android.appwidget.AppWidgetProviderInfo ->
                                    // A picked widget closes the dialog and opens its preview,
                                    // which appends it to this panel page.
                                    dialog.dismiss()
                                    val intent = android.content.Intent(mContext, com.talsarex.features.widget.WidgetPreviewActivity::class.java)
                                    intent.putExtra("widgetProviderInfo", info)
                                    intent.putExtra("from", "widget_page_append")
                                    intent.putExtra("pageId", page)
                                    // Starting an activity from a non-Activity context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    if (mContext !is Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                    mContext.startActivity(intent)
                                }, 1
                            )
                            listView.adapter = adapter
                            SearchFilter.applyFilter(widgets, adapter, listView, emptyView, null)
                            // The text watcher is added only when the layout has a search box.
                            // Without one, the list keeps the result of the first filter pass.
                            if (searchView != null) {
                                searchView.addTextChangedListener(
                                    SearchTextWatcher(widgets, adapter, listView, emptyView)
                                )
                            }
                        }
                    }
                } else {
                    // Shown when the page id was empty or not a widget page id before any reset.
                    val tip = l.mContext.getString(R.string.panel_data_invalid_readd)
                    ActionUtils.showToast(l.mContext, tip)
                }
            }

            18 -> {
                val app: ExpandableSkinHolder = target as ExpandableSkinHolder
                val a: ExpandableLayout = app.expandableLayout
                if (a.isExpanded()) {
                    a.setExpanded(false)
                } else {
                    a.setExpanded(true)
                }
            }

            19 -> {
                val aito: AitoAdapter = target as AitoAdapter
                // Opens trigger selection for a new, empty AitoBean, with false as the second
                // argument.
                aito.showTriggerSelect(AitoBean(), false)
            }

            20 -> {
                val fw: Config = target as Config

                // Works on the shared holder in three steps. The active bar listener, if any,
                // hears the tap. The bar window is looked up only when none is cached. Then the
                // config's popup, if any, is dismissed.
                val holder: FloatWindowHolder = FloatWindowHolder.getInstance()
                val activeListener: FloatBarListener? = holder.listener as FloatBarListener?
                if (activeListener != null) activeListener.onBarTap()
                // The lookup runs only while nothing is cached. If getWindow returns null, the
                // next click looks again; once a window is stored, later clicks reuse it.
                if (holder.barWindow == null) {
                    holder.barWindow =
                        FloatWindowManager.getWindow(FloatControlBarWindow::class.java) as FloatControlBarWindow?
                }
                val popup: PopupHelper? = fw.popup as PopupHelper?
                if (popup != null) {
                    popup.dismissPopup()
                }
            }

            21 -> {
                val toastWindow: ToastWindow = target as ToastWindow
                // Only dismisses this toast window.
                toastWindow.dismiss()
            }

            22 -> {
                val s: ShortcutsFragment = target as ShortcutsFragment
                val c: FragmentActivity? = s.activity
                // The help address is read from the settings store under problem_uri, and falls
                // back to the built-in default when the key is absent.
                val convertMode: SettingsStore = SettingsStore.getInstance(c)
                ActionUtils.openUrl(
                    c,
                    convertMode.getString(
                        "problem_uri",
                        "https://appdocs.example/docs/docs.html#quick-start.md"
                    )
                )
            }

            23 -> {
                val clipRv: ClipboardLayout = target as ClipboardLayout
                val adapter: CapsuleAdapter = clipRv.adapter
                // Toggles every clip at once. If all are expanded, the set of expanded ids is
                // cleared; otherwise every clip's id is added.
                val allExpanded: Boolean = adapter.hasAllExpanded()
                val clips: List<CapsuleClip> = adapter.items
                val ids = adapter.expandedIds
                val onExpandChanged: (() -> Unit)? = adapter.onExpandChanged
                if (allExpanded) {
                    // If all clips count as expanded but the id set is already empty, nothing is
                    // notified.
                    if (!ids.isEmpty()) {
                        ids.clear()
                        // The whole range from 0 to clips.size is rebound, because any row's state
                        // may have flipped.
                        adapter.notifyItemRangeChanged(0, clips.size)
                        onExpandChanged?.invoke()
                    }
                } else if (!clips.isEmpty()) {
                    var changed = false
                    // add returns false for an id already in the set. With 3 clips of which 2 are
                    // expanded, only the third id sets changed to true.
                    for (c in clips) if (ids.add(c.JSONID)) changed = true
                    if (changed) {
                        adapter.notifyItemRangeChanged(0, clips.size)
                        onExpandChanged?.invoke()
                    }
                }
                // The expand button is refreshed in every case, even when no id changed.
                clipRv.updateExpandButton()
            }

            24 -> {
                val pendingType: Int = EmptyActivity.actionType
                val emptyActivity: Activity = target as EmptyActivity
                // The pending state is cleared before the activity finishes.
                EmptyActivity.clearPendingState()
                emptyActivity.finish()
            }

            25 -> {
                val startPage: Int = GuideActivity.START_PAGE
                val guideActivity = target as GuideActivity
                // Ends the guide through the activity's own finishGuide.
                guideActivity.finishGuide()
            }

            26 -> {
                val defaultValue: Int = ReNameApp.DEFAULT_VALUE
                val reNameApp: ReNameApp = target as ReNameApp
                // Closes the rename screen with finish.
                reNameApp.finish()
            }

            27 -> {
                val settingsPanel: SettingsPanel = target as SettingsPanel
                // Passes the panel's activity to openOverlaySettings.
                TalsaRexUtils.openOverlaySettings(settingsPanel.activity)
            }

            28 -> {
                val view: EditCanvasView = target as EditCanvasView
                // Works like kind 2 for the photo editor. It re-enables editing through the static
                // flag, then hides the active box, if any, and clears it.
                EditCanvasView.canEdit = true
                val box: ElementBox? = view.activeBox
                if (box != null) {
                    box.hideView()
                    view.activeBox = null
                }
            }

            else -> {
                // Any kind not listed above, including negative values and values above 28, lands
                // here and expects a WidgetPanelAdapter.
                val adapter: WidgetPanelAdapter = target as WidgetPanelAdapter
                val si: SkinView? = adapter.panel as SkinView?
                if (si != null) {
                    // When the adapter's panel is a SkinView, its skin is cleared by passing null.
                    si.setSkin(null)
                }
                val mSkins = adapter.items
                // Only the current item count is logged; the list itself is not changed.
                Log.i(
                    "SkinActivity",
                    "DiySkinAdapter onItemClick add position = " + mSkins.size + "mSkins.size() = " + mSkins.size
                )
            }
        }
    }
}

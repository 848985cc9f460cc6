/*
 * Routes a view click to one of many small actions, chosen by the integer type fixed at
 * construction. The first and second fields carry that action's two collaborators and are cast to
 * whatever the branch expects. An instance is bound to one action for its lifetime and keeps no
 * other state. Actions reach shared storage and behaviour through SettingsStore, FuncMenuManager,
 * FuncManager and ActionUtils, and several close a BlurDialog afterwards. Any type outside 0 to 27
 * falls to the default branch, and a type paired with the wrong objects fails with
 * ClassCastException only when clicked.
 */
package app.dispatch

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.anim.OffsetAnimationSet
import app.assist.ActionUtils
import app.assist.SettingsClickListener
import app.callback2.ActivityResultHandler
import app.callback2.PermissionSetupPanel
import app.clicks.CacheEditor
import app.clicks.FuncMenuManager
import app.clipboard.capsule.ClipboardCache
import app.clipboard.capsule.ClipboardLayout
import app.clipboard.capsule.NoticeType
import app.compat.PermissionCompat
import app.dialog2.BlurDialog
import app.garsarix.ElementController
import app.garsarix.FunctionDragLayout
import app.event.FuncManager
import app.handler.CallbackConsumer
import app.handler.PanelListAdapter
import app.handler.PanelPageAdapter
import app.panda.EffectSkinRegistry
import pathlist.PathLongClickListener
import app.prefs.ImageCacheManager
import app.prefs2.SettingsStore
import app.privacy.StartupBusiness
import app.shape.FuncHelper
import app.skin.EffectSkinFragment
import app.ui2.WidgetAdapter
import app.ui2.WidgetItemHolder
import app.widget.SearchAdapter
import app.widget.WidgetItemViewHolder
import app.widget.panel.WidgetPanelUtils
import calculator.CalculatorPanel
import app.webtool.SelectableItemViewHolder
import app.webtool.WebToolLinksAdapter
import com.google.android.material.snackbar.Snackbar
import com.ralderel.talsarex.R
import com.talsarex.data.bean.PanelIdFilter
import com.talsarex.data.bean.ProviderInfo2
import com.talsarex.features.config.PriceInfo
import com.talsarex.features.config.adapter.PriceAdapter
import com.talsarex.features.selectfunc.SelectApp
import com.talsarex.features.widget.WidgetPanelItem
import com.talsarex.features.widget.WidgetPreviewActivity
import com.talsarex.network.VersionManager
import com.talsarex.network.config.UrlConfig
import com.talsarex.network.config.VersionConfig
import com.talsarex.ui.activity.EmptyActivity
import com.talsarex.ui.activity.ReNameApp
import com.talsarex.ui.activity.df.White_List
import com.talsarex.ui.view.diy.ClearEditText
import com.talsarex.ui.view.diy.CustomToggleButton
import com.talsarex.ui.view.recyclerview.holder.SelectItem

/**
 * The first and second fields are untyped so one class can serve every branch, and each branch's
 * casts decide what the caller must pass for that type.
 */
class ClickDispatcher2(val type: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // The settings listener handles the click while the dialog is still open, and the
            // dialog closes afterwards.
            27 -> {
                (first as SettingsClickListener).onClick(view)
                (second as BlurDialog).dismiss()
            }

            26 -> {
                val whiteList = first as White_List
                // Overwrites each of the six keys whitesapp1 through whitesapp6 with an empty
                // string, since put takes the value before the key.
                for (i in 1..6) {
                    val key = "whitesapp$i"
                    SettingsStore.getInstance(whiteList
                        .baseContext).put("", key)
                }
                // The whitpkgs entry is reset the same way before the dialog closes and the screen
                // backs out.
                SettingsStore.getInstance(whiteList.baseContext).put("", "whitpkgs")
                (second as BlurDialog).dismiss()
                whiteList.onBackPressed()
            }

            25 -> {

                val context = (first as StartupBusiness).context
                val downloadUrl = (second as VersionConfig).downloadUrl

                // FLAG_ACTIVITY_NEW_TASK is needed because the StartupBusiness context may not be
                // an Activity, and starting an activity from such a context requires a new task.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ActionUtils.startActivitySafely(context, intent)
            }

            24 -> {
                val fragment = first as EffectSkinFragment
                // A user whose version does not allow this function gets the unlock dialog, and no
                // skin state changes.
                if (!VersionManager.getInstance().canUserVersionFunc()) {
                    ActionUtils.showUnlockDialog(fragment.requireContext())
                } else {
                    val skinName = second as String
                    val manager = ImageCacheManager.getInstance()
                    // An unregistered skin name aborts the click with IllegalArgumentException
                    // before random switching or the applied skin is touched.
                    if (!EffectSkinRegistry.isRegistered(skinName)) {
                        throw IllegalArgumentException(
                            "Unknown effect skin: $skinName",
                        )
                    }
                    // Random switching is turned off first when it is open, so picking a fixed
                    // skin also leaves random mode off.
                    if (manager.randomSwitchOpen) {
                        manager.disable()
                    }
                    manager.applySkin(skinName)
                    // Buttons are restyled only after applySkin, so they read the newly applied
                    // skin.
                    fragment.refreshButtonStates()
                }
            }

            23 -> {
                val activity = first as ReNameApp
                val editText = second as ClearEditText
                // Rejects empty input or input longer than 20 characters. A 21-character name
                // shakes the field and shows the too-long toast, while exactly 20 characters
                // passes.
                if (TextUtils.isEmpty(editText.text)) {
                    editText.startShakeAnimation()
                    ActionUtils.showToast(activity, activity.baseContext.getString(R.string.txtempty_notify))
                } else if (editText.text.length > 20) {
                    editText.startShakeAnimation()
                    ActionUtils.showToast(activity, activity.baseContext.getString(R.string.txttoolong_notify))
                } else {
                    val name = editText.text.toString()
                    if (activity.renameKey != null && name != null) {
                        // Stores the name under "Re" plus the rename key. With a null renameKey
                        // nothing is saved, but the activity still finishes.
                        SettingsStore.getInstance(activity.baseContext).put(name, "Re${activity.renameKey}")
                    }
                    activity.finish()
                }
            }

            22 -> {
                val clickedView = second as View
                val panel = first as PermissionSetupPanel
                // The panel handles the click first, and onDone runs only when that click left no
                // help showing.
                panel.onClick(clickedView)
                if (!panel.helpShown) {
                    panel.onDone.run()
                }
            }

            21 -> {
                // Request code 314 lets EmptyActivity recognise this request when the permission
                // result returns.
                @Suppress("UNCHECKED_CAST")
                (first as EmptyActivity).requestPermissions(second as Array<String>, 314)
            }

            20 -> {
                val layout = first as ClipboardLayout
                val tag = second as NoticeType
                // The tag is set before restyling and refreshing so that both steps read the new
                // filter.
                layout.filterTag = tag
                layout.styleTagButtons()
                layout.refreshList()
            }

            19 -> {
                val context = first as Context
                val layout = second as ClipboardLayout
                // Locking on ClipboardCache keeps the load, clear, persist and notify steps from
                // interleaving with other code that locks on the same object.
                synchronized(ClipboardCache) {
                    // Loads the clips from storage first when nothing is cached yet, so the list
                    // can be checked and cleared below.
                    if (ClipboardCache.cachedClips == null) {
                        ClipboardCache.loadClips(context)
                    }
                    // An already empty list skips persisting and notifying, but the toast and
                    // expand-button update still happen.
                    if (!ClipboardCache.cachedClips!!.isEmpty()) {
                        ClipboardCache.cachedClips!!.clear()
                        ClipboardCache.persist(context)
                        ClipboardCache.notifyListeners()
                    }
                }
                ActionUtils.showToast(context, context.getString(R.string.clipboard_cleared))
                layout.updateExpandButton()
            }

            18 -> {
                val calculator = first as CalculatorPanel
                // clearIfResult runs before the input is appended, and the display and result are
                // then recomputed from the new expression.
                calculator.clearIfResult()
                val input = second as String
                calculator.expression.append(input)
                calculator.refreshDisplay()
                calculator.updateResult()
            }

            17 -> {
                val consumer = first as CallbackConsumer
                val config = second as UrlConfig
                consumer.accept(config)
            }

            16 -> {
                val adapter = first as SearchAdapter
                val providerInfo = second as AppWidgetProviderInfo
                adapter.onPick.invoke(providerInfo)
            }

            15 -> {
                val holder = first as WidgetItemViewHolder
                // Clicks stay disabled while the removal runs. They are re-enabled only when
                // nothing was removed, because on success the panel reloads instead.
                view.isClickable = false
                val adapter = holder.adapter
                val panel = adapter.panel as app.widget.WidgetPanelLayout
                val context = panel.mContext
                val pageKey = adapter.helper as String
                val instanceId = (second as WidgetPanelItem).instanceId
                val panelItems =
                    WidgetPanelUtils.loadPanelItems(context, pageKey)
                var removed = false
                // The last widget of a page is never removed
                if (panelItems.size > 1) {
                    // removeIf drops the entries that PanelIdFilter accepts for this instance id
                    // and reports whether any matched.
                    removed = panelItems.removeIf(PanelIdFilter(instanceId, 1))
                    if (removed) {
                        // The widget's id, width, height and background settings are stored under
                        // the item key plus a suffix. Each is deleted before the trimmed page is
                        // saved.
                        val itemKey = WidgetPanelUtils.buildPanelKey(pageKey, instanceId)
                        SettingsStore.getInstance(context).remove2(
                            "${itemKey}WidgetID",
                        )
                        SettingsStore.getInstance(context).remove2("${itemKey}Width")
                        SettingsStore.getInstance(context).remove2("${itemKey}Height")
                        SettingsStore.getInstance(context).remove2("${itemKey}Back")
                        WidgetPanelUtils.savePanelPage(context, pageKey, panelItems, true)
                    }
                }
                if (removed) {
                    // pendingPage is cleared before reloadItems runs with the "delete" reason.
                    panel.pendingPage = null
                    panel.reloadItems("delete")
                } else {
                    view.isClickable = true
                }
            }

            14 -> {
                val itemHolder = first as WidgetItemHolder
                val position = itemHolder.adapterPosition
                val blurHolder = second as ViewBlurHolder
                // A holder reporting -1 after losing its binding, or an index past infoList,
                // returns without opening a preview.
                if (position < 0 || position >= (blurHolder.infoList as ArrayList<*>).size) return
                val widgetAdapter = blurHolder.adapter as WidgetAdapter
                val intent = Intent(
                    widgetAdapter.context as Context, WidgetPreviewActivity::class.java,
                )
                // The chosen provider info travels as a Parcelable extra, and request code 7 lets
                // the activity match the preview's result.
                intent.putExtra("widgetProviderInfo", (blurHolder.infoList as ArrayList<*>)[position] as Parcelable)
                (widgetAdapter.context as Activity).startActivityForResult(
                    intent,
                    7,
                )
            }

            13 -> {
                val adapter = first as WebToolLinksAdapter
                val holder = second as SelectableItemViewHolder
                val position = holder.adapterPosition
                // -1 is RecyclerView's NO_POSITION for an unbound holder, and the size check
                // guards a list that has shrunk since binding.
                if (position != -1) {
                    val list = adapter.items
                    if (position < list.size) {
                        val selected: SelectItem<*>? = list[position].item
                        val data = (
                                if (selected != null) {
                                    selected.getData() as String?
                                } else {
                                    null
                                }
                                )
                        list.removeAt(position)
                        adapter.notifyItemRemoved(position)
                        // Rebinds the rows from the removed position to the end so their positions
                        // renumber. For 5 items with row 1 removed, 4 remain and rows 1 to 3 are
                        // refreshed.
                        adapter.notifyItemRangeChanged(
                            position, list.size - position,
                        )
                        // The remaining URLs are persisted only after the list change, so storage
                        // matches the rows shown.
                        adapter.persistWebToolUrls()
                    }
                }
            }

            12 -> {
                val pathItem = first as PathLongClickListener
                val adapter = pathItem.adapter as app.selveza.SelveZaAdapter
                // A path known to the function menu goes through handleClick. FuncManager records
                // the path only when handleClick returns true and the path carries the longer
                // BRARIRO marker.
                if (FuncMenuManager.getInstance(adapter.context).containsClass(
                        pathItem.path,
                    )
                ) {
                    if (FuncMenuManager.getInstance(adapter.context).handleClick(
                            pathItem.title, pathItem.path, pathItem.label, adapter.itemCallback, true
                        ) && pathItem.path.contains("TalsaRexPathBRARIRO")
                    ) {
                        FuncManager.getInstance(adapter.context)
                            .addFuncPath(pathItem.path)
                    }
                } else {
                    // Otherwise the marker alone decides whether FuncManager records the path, and
                    // the path goes to the item callback whenever one is set.
                    if (pathItem.path.contains("TalsaRexPathBRARIRO")) {
                        FuncManager.getInstance(adapter.context)
                            .addFuncPath(pathItem.path)
                    }
                    if (adapter.itemCallback != null) {
                        adapter.itemCallback!!.handleWidgetPath(
                            pathItem.path,
                        )
                    }
                }
                (second as BlurDialog).dismiss()
            }

            11 -> {
                val adapter = first as PanelListAdapter<*>
                val providerInfo = second as AppWidgetProviderInfo
                // The picked provider goes straight to the adapter's onPick callback.
                adapter.onPick.invoke(providerInfo)
            }

            10 -> {
                val adapter = first as PanelPageAdapter
                val config = second as UrlConfig
                (adapter.onItemClick as (Any?) -> Any).invoke(config)
            }

            9 -> {
                val context = first as Context
                // Opens the overlay-permission screen for this package, wrapped in an
                // EmptyActivity result intent built from the application context with the handler
                // attached.
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${context.packageName}"),
                )
                val handler = second as ActivityResultHandler
                ActionUtils.startActivitySafely(
                    context,
                    EmptyActivity.createResultIntent(context.applicationContext, intent, handler, true),
                )
            }

            8 -> {
                // The animation plays on every click, but a provider with a null name opens
                // nothing.
                view.startAnimation(first as OffsetAnimationSet)
                val providerInfo = second as ProviderInfo2
                if (providerInfo.name != null) {
                    FuncHelper.getSharpInstance().openFuncWithNumber(
                        view.context,
                        providerInfo.name,
                    )
                }
            }

            7 -> {
                val pathItem = first as PathLongClickListener
                // Stripping the WEB marker leaves the bare URL used to remove the web tool, while
                // the menu and callback still receive the full path.
                val webToolUrl = pathItem.path.replace("TalsaRexPathWEB", "")
                val adapter = pathItem.adapter as app.selveza.SelveZaAdapter
                if (FuncMenuManager.getInstance(adapter.context)
                        .containsClass(pathItem.path)
                ) {
                    // Unlike the other path branches, this one ignores handleClick's result,
                    // records nothing in FuncManager and removes the web tool in every case.
                    FuncMenuManager.getInstance(adapter.context).handleClick(
                        pathItem.title, pathItem.path, pathItem.label, adapter.itemCallback, true
                    )
                }
                ActionUtils.removeWebTool(adapter.context, webToolUrl)
                if (adapter.itemCallback != null) {
                    adapter.itemCallback!!.handleWidgetPath(
                        pathItem.path,
                    )
                }
                (second as BlurDialog).dismiss()
            }

            6 -> {
                val pathItem = first as PathLongClickListener
                val adapter = pathItem.adapter as app.selveza.SelveZaAdapter
                // Same flow as the BRARIRO branch, but here the shorter marker is the test in both
                // arms.
                if (FuncMenuManager.getInstance(adapter.context).containsClass(
                        pathItem.path,
                    )
                ) {
                    if (FuncMenuManager.getInstance(adapter.context).handleClick(
                            pathItem.title, pathItem.path, pathItem.label, adapter.itemCallback, true
                        ) && pathItem.path.contains("TalsaRexPath")
                    ) {
                        FuncManager.getInstance(adapter.context)
                            .addFuncPath(pathItem.path)
                    }
                } else {
                    // A path containing "TalsaRexPath" matches here, so this also covers paths
                    // with longer markers such as the WEB or BRARIRO ones.
                    if (pathItem.path.contains("TalsaRexPath")) {
                        FuncManager.getInstance(adapter.context)
                            .addFuncPath(pathItem.path)
                    }
                    if (adapter.itemCallback != null) {
                        adapter.itemCallback!!.handleWidgetPath(
                            pathItem.path,
                        )
                    }
                }
                (second as BlurDialog).dismiss()
            }

            5 -> {
                val adapter = first as PriceAdapter
                val priceInfo = second as PriceInfo
                // Delegates to PriceAdapter's static forwarder with the adapter, the price item
                // and the tapped view.
                PriceAdapter.forwardItemClick(adapter, priceInfo, view)
            }

            4 -> {
                // The action's listener runs, then the snackbar closes.
                (second as View.OnClickListener).onClick(view)
                (first as Snackbar).dismiss()
            }

            3 -> {
                val layout = first as FunctionDragLayout
                val element = second as ElementController
                // The slot's entry leaves items before the overlap check runs at the end, so that
                // check no longer sees it.
                layout.items.remove("DRAGFLAG${element.slotIndex}")
                val slot = element.slotIndex
                val context = layout.context
                // Drop every saved setting of the removed slot
                SettingsStore.getInstance(context).remove2("DRAGFLAG${slot}Left")
                SettingsStore.getInstance(context).remove2("DRAGFLAG${slot}Top")
                SettingsStore.getInstance(context).remove2("DRAGFLAG${slot}Width")
                SettingsStore.getInstance(context).remove2("DRAGFLAG${slot}Height")
                SettingsStore.getInstance(context).remove2("appimg$slot")
                SettingsStore.getInstance(context).remove2("app$slot")
                SettingsStore.getInstance(context).remove2("app${slot}Pkg")
                SettingsStore.getInstance(context).remove2("app${slot}BgColor")
                SettingsStore.getInstance(context).remove2("Remenuapp$slot")
                // sEnabled is a static flag, so switching it on affects every FunctionDragLayout,
                // not just this one.
                FunctionDragLayout.sEnabled = true
                // The element and both its handles animate out, the element with 300 as its first
                // argument and the handles with 200.
                layout.animateOut(300, element.element)
                layout.animateOut(200, element.rotateHandle)
                layout.animateOut(200, element.resizeHandle)
                layout.checkOverlap()
            }

            2 -> {
                val selectApp = first as SelectApp
                // handleClick gets false as its last argument here, where the path branches pass
                // true.
                val manager = FuncMenuManager.getInstance(selectApp)
                val editor = second as CacheEditor
                val bean = editor.bean as String
                val holder = editor.holder as String
                manager.handleClick(
                    bean, holder, editor.target as String, selectApp.bridge, false
                )
            }

            1 -> {
                val toggle = first as CustomToggleButton
                val context = second as Context
                // State 1 runs the camera action, state 2 sends the user to accessibility
                // settings, and any other state does nothing.
                when (toggle.state) {
                    1 -> {
                        // Without camera permission, EmptyActivity is launched with code 12 and no
                        // broadcast goes out. The accessibility check that follows can also stop
                        // the flow.
                        if (PermissionCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActionUtils.startActivitySafely(context, EmptyActivity.createLaunchIntent(context, 12))
                            return
                        }
                        if (!ActionUtils.ensureAccessibilityEnabled(context)) return
                        val intent = Intent()
                        intent.setAction("com.ralderel.talsarex.aito.camera")
                        // setPackage limits delivery of the camera broadcast to receivers in this
                        // app's own package.
                        intent.setPackage(context.packageName)
                        context.sendBroadcast(intent)
                    }

                    2 -> {
                        ActionUtils.startActivitySafely(context, Intent("android.settings.ACCESSIBILITY_SETTINGS"))
                        Toast.makeText(context, context.getString(R.string.accessibility), Toast.LENGTH_SHORT).show()
                    }

                    else -> return
                }
            }

            0 -> {
                // Move the tapped item to the top of the list
                val adapter = first as CutItemAdapter
                val holder = second as CateViewHolder
                // Tapping position 3 in [a,b,c,d,e] gives [d,a,b,c,e], after which applyCutOrder
                // runs. Tapping position 0 changes nothing.
                val position = holder.bindingAdapterPosition
                val size = adapter.items.size
                // An unbound holder reports -1 and returns here, as does a position beyond the
                // current list.
                if (position < 0 || position >= size) return
                if (position != 0) {
                    val item = adapter.items.removeAt(position);
                    adapter.items.add(0, item)
                    adapter.notifyItemMoved(position, 0)
                    adapter.applyCutOrder()
                }
            }

            else -> {
                // The listener may be null, and the dialog is dismissed either way.
                val listener = first as View.OnClickListener?
                if (listener != null) {
                    listener.onClick(view)
                }
                (second as BlurDialog).dismiss()
            }
        }
    }
}

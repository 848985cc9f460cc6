package app.binder

import android.view.View
import android.view.ViewGroup
import app.async.AsyncLayoutLoader
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assist.ActionUtils
import app.event.EventBus
import app.event.EventType
import app.home.HomeClickListener
import app.home.HomeFragment
import app.home.HomeTask
import app.panel.adapter.PanelListAdapter
import com.talsarex.data.bean.PanelBean
import panel.PanelItemDecoration
import panel.PanelTouchCallback
import app.shape.FuncHelper
import com.ralderel.talsarex.R
import com.talsarex.ui.view.diy.SwitchButton
import shortcuts.ShortcutsFragment

/**
 * Finishes an asynchronous layout inflation; kind says what target is.
 * Kind 22: the home page. The inflated layout goes into the fragment's root, its views are bound
 * to the fragment's fields and listeners, and the fragment is told its data can load.
 * Kind 6: the shortcuts page. The layout goes into the fragment's root and its five sections are
 * bound, each to its shortcut type (only the tile section hides its float-setting icon).
 */
class InflateCallback(@JvmField val target: Any, @JvmField val kind: Int) : AsyncLayoutLoader.OnInflateFinishedListener {

    override fun onInflateFinished(view: View, resId: Int, parent: ViewGroup) {
        when (kind) {
            22 -> {
                // The home binding, as inflate/InflateMessageHandler's home branch does it.
                val fragment = target as HomeFragment
                // The view may have been destroyed while the layout was inflating.
                if (!fragment.isAdded) return
                val root = fragment.rootLayout ?: return
                root.addView(view)
                fragment.rootLayout2 = root.findViewById(R.id.home_body_host)
                fragment.mainPanel = root.findViewById(R.id.home_main_body)
                fragment.ensureSkinPreview()
                val list: RecyclerView = root.findViewById(R.id.control_panel_list)
                fragment.recyclerView = list
                val addWebPanel = root.findViewById<View>(R.id.add_web_panel)
                val skinLayout = root.findViewById<View>(R.id.setSkin_Layout)
                val permissionLayout = root.findViewById<View>(R.id.setPermission_Layout)
                fragment.headerView = permissionLayout
                fragment.titleText = root.findViewById(R.id.home_title_txt)
                fragment.skinEntry = root.findViewById(R.id.skin_random_chrome)
                fragment.skinCheckIcon = root.findViewById(R.id.skin_random_check)
                // One listener on both the check icon and its label, so tapping either does the same.
                val skinToggle = HomeClickListener(fragment, 3)
                fragment.skinCheckIcon?.setOnClickListener(skinToggle)
                root.findViewById<View>(R.id.skin_random_label)?.setOnClickListener(skinToggle)
                root.findViewById<View>(R.id.skin_random_help)?.setOnClickListener(HomeClickListener(fragment, 0))
                fragment.leftTabText = root.findViewById(R.id.fastapp_txt)
                fragment.rightTabText = root.findViewById(R.id.dragDiy_txt)
                root.findViewById<View>(R.id.down_func).setOnClickListener(fragment)
                fragment.appIconContainer = root.findViewById(R.id.dragDiy_Layout)
                fragment.floatPanelView = root.findViewById(R.id.permission_complete)
                fragment.quickAppIcon0 = root.findViewById(R.id.fastapp_img)
                fragment.fixedAppIcon1 = root.findViewById(R.id.up_func_img)
                fragment.fixedAppIcon2 = root.findViewById(R.id.down_func_img)
                fragment.quickAppIcon1 = root.findViewById(R.id.dragDiy_img)
                fragment.ballSettingIcon = root.findViewById(R.id.ballfloat_setting)
                fragment.backIcon = root.findViewById(R.id.app_setting)
                fragment.autoScrollIcon = root.findViewById(R.id.auto_scroll_check_icon)
                for (id in intArrayOf(
                    R.id.app_setting, R.id.auto_scroll_check_icon, R.id.quick_app, R.id.setSkin_Layout,
                    R.id.up_func, R.id.setDragDiy_Layout, R.id.add_web_panel, R.id.setPermission_Layout,
                    R.id.ballfloat_setting, R.id.float_ball_set
                )) {
                    root.findViewById<View>(id).setOnClickListener(fragment)
                }
                fragment.floatBallSwitch = root.findViewById(R.id.float_ball_switch)
                fragment.floatBallSwitch!!.setOnCheckedChangeListener(fragment)
                fragment.floatPanelSwitch = root.findViewById(R.id.float_panel_switch)
                fragment.floatPanelSwitch!!.setOnCheckedChangeListener(fragment)
                // The accessibility switch gets its state before its listener, so the initial
                // value does not fire the change handler.
                val advSwitch = root.findViewById<SwitchButton>(R.id.adver_slipswitch)
                advSwitch.setChecked(ActionUtils.isAccessibilityServiceEnabled(fragment.activity))
                advSwitch.setOnCheckedChangeListener(fragment)
                val layoutManager = LinearLayoutManager(fragment.context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                list.layoutManager = layoutManager
                PanelBean.updateAllFloatPanelConfig(fragment.activity)
                val adapter = PanelListAdapter(fragment.requireContext(), true, false)
                fragment.skinPanel = adapter
                list.adapter = adapter
                adapter.dataChangedCallback = HomeTask(fragment, 0)
                // Drag reordering of the panel list.
                ItemTouchHelper(PanelTouchCallback(adapter, fragment.activity, null)).attachToRecyclerView(list)
                list.addItemDecoration(PanelItemDecoration(list.context))
                // Posted so the list is sized after this binding pass.
                if (fragment.activity != null) {
                    list.post(HomeTask(fragment, 1))
                }
                // The fragment stays registered for ControlPanelsChange events until its view goes.
                EventBus.getInstance().addListener(EventType.ControlPanelsChange, fragment)
                fragment.onLoadFinished()
            }
            6 -> {
                val fragment = target as ShortcutsFragment
                // The fragment may have been detached or lost its root while inflating.
                if (!fragment.isAdded) return
                val root = fragment.rootLayout ?: return
                // Added before the lookups, which search rootLayout.
                root.addView(view)
                fragment.notifyShortcutsView = root.findViewById(R.id.notify_shortcuts)
                fragment.tileShortcutsView = root.findViewById(R.id.tiles_shortcuts)
                fragment.widgetShortcutsView = root.findViewById(R.id.widget_shortcuts)
                fragment.dynamicShortcutsView = root.findViewById(R.id.dynamic_shortcuts)
                fragment.pinShortcutsView = root.findViewById(R.id.pin_shortcuts)
                val helper = FuncHelper.getPlainInstance()
                fragment.bindShortcut(fragment.notifyShortcutsView, helper.getShortcutsForType(4), 4, true)
                fragment.bindShortcut(fragment.tileShortcutsView, helper.getShortcutsForType(3), 3, false)
                fragment.bindShortcut(fragment.widgetShortcutsView, helper.getShortcutsForType(5), 5, true)
                fragment.bindShortcut(fragment.dynamicShortcutsView, helper.getShortcutsForType(1), 1, true)
                fragment.bindShortcut(fragment.pinShortcutsView, helper.getShortcutsForType(2), 2, true)
                fragment.onLoadFinished()
            }
            else -> throw IllegalStateException("InflateCallback kind $kind has no action")
        }
    }
}

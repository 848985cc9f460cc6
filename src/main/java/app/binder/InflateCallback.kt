package app.binder

import android.view.View
import android.view.ViewGroup
import app.async.AsyncLayoutLoader
import app.home.HomeFragment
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
                val fragment = target as HomeFragment
                // The view may have been destroyed while the layout was inflating.
                val root = fragment.rootLayout ?: return
                root.addView(view)
                fragment.mainPanel = view
                fragment.floatBallSwitch = view.findViewById(R.id.float_ball_switch)
                fragment.floatPanelSwitch = view.findViewById(R.id.float_panel_switch)
                fragment.ballSettingIcon = view.findViewById(R.id.ballfloat_setting)
                fragment.autoScrollIcon = view.findViewById(R.id.auto_scroll_check_icon)
                fragment.quickAppIcon0 = view.findViewById(R.id.quick_app)
                for (id in intArrayOf(R.id.float_ball_switch, R.id.float_panel_switch, R.id.adver_slipswitch)) {
                    view.findViewById<SwitchButton>(id)?.setOnCheckedChangeListener(fragment)
                }
                for (id in intArrayOf(
                    R.id.float_ball_set, R.id.ballfloat_setting, R.id.setSkin_Layout, R.id.setPermission_Layout,
                    R.id.setDragDiy_Layout, R.id.quick_app, R.id.up_func, R.id.down_func,
                    R.id.auto_scroll_check_icon, R.id.add_web_panel, R.id.app_setting
                )) {
                    view.findViewById<View>(id)?.setOnClickListener(fragment)
                }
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

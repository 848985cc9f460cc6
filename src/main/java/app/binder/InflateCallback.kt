package app.binder

import android.view.View
import android.view.ViewGroup
import app.async.AsyncLayoutLoader
import app.home.HomeFragment
import com.ralderel.talsarex.R
import com.talsarex.ui.view.diy.SwitchButton

/**
 * Finishes an asynchronous layout inflation; kind says what target is.
 * Kind 22: the home page. The inflated layout goes into the fragment's root, its views are bound
 * to the fragment's fields and listeners, and the fragment is told its data can load.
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
            else -> throw IllegalStateException("InflateCallback kind $kind has no action")
        }
    }
}

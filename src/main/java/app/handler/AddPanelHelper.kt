/*
 * Adds panels to the shared float-panel list and shows the dialog for picking a new panel.
 * showAddPanel passes an Activity to showPickDialog; for any other context it launches
 * EmptyActivity instead. Both paths first check canAddPanel, which allows 10 panels, or 20 when
 * VersionManager grants the user-version feature. addWebPanel appends a single web panel after a
 * duplicate check. The pickDialog and pickDialogDismissed fields are shared static state, written
 * only when showPickDialog runs with fromPanelDismiss true.
 */
package app.handler

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2

import app.assist.ActionUtils
import app.assist.SettingsClickListener
import app.action.ActionListener
import app.dialog.DialogDismissListener
import app.dialog2.BlurDialog
import app.dialog3.DialogUtils
import app.event.EventBus
import app.event.EventType
import app.prefs2.SettingsStore

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralderel.talsarex.R
import com.talsarex.data.bean.PanelBean
import com.talsarex.data.bean.PanelType
import com.talsarex.features.web.SimpleWebView
import com.talsarex.network.VersionManager
import com.talsarex.network.config.UrlConfig
import com.talsarex.ui.activity.EmptyActivity

/** 添加面板入口：添加网页面板、检查面板数量上限并显示添加面板弹窗。 */
object AddPanelHelper {

    /**
     * Holds the last dialog opened with fromPanelDismiss true; other openings leave it unchanged,
     * and nothing shown here clears it.
     */
    @JvmField
    var pickDialog: BlurDialog? = null

    /**
     * Reset to false each time pickDialog is assigned; nothing shown here sets it to true.
     */
    @JvmField
    var pickDialogDismissed = false

    /**
     * Returns without calling onFinish when the URL is null, normalizes to empty, or matches an
     * existing web panel. Only a successful add saves the flag, shows the toast and invokes
     * onFinish.
     */
    @JvmStatic
    fun addWebPanel(activity: Activity, config: UrlConfig, onFinish: ActionListener?) {
        val input = config.url ?: return
        val normalizedUrl = SimpleWebView.normalizeUrl(input)
        if (normalizedUrl.isEmpty()) return
        // 避免添加重复的远程面板（同一 URL 只添加一次）
        val exists = PanelBean.sAllFloatPanelConfig.any {
            // Comparing stored intentData both raw and normalized also matches entries saved in
            // another spelling, for example a stored raw input that equals the new input.
            it.panelType == PanelType.SINGLE_WEB_PANEL &&
                    (it.intentData == normalizedUrl || it.intentData == input ||
                            SimpleWebView.normalizeUrl(it.intentData) == normalizedUrl)
        }
        if (exists) {
            ActionUtils.showToast(activity, activity.getString(R.string.remote_panel_exists))
            return
        }
        // An empty or null config.title falls back to the normalized URL, which is then both the
        // panel title and the toast text.
        val title = if (!TextUtils.isEmpty(config.title)) config.title else normalizedUrl
        val bean = PanelBean(PanelType.SINGLE_WEB_PANEL, title, normalizedUrl)
        bean.setChecked(1)
        PanelBean.addPanelToAllFloatPanelConfig(activity, bean)
        SettingsStore.getInstance(activity).put(true, "add_remote_panel_new_dismissed")
        ActionUtils.showToast(activity, activity.getString(R.string.add_panel_web_added, title))
        onFinish?.invoke()
    }

    /** 检查是否可以添加新面板：未达上限且版本允许 */
    @JvmStatic
    fun canAddPanel(context: Context): Boolean {
        val currentCount = PanelBean.sAllFloatPanelConfig?.size ?: 0
        val isVip = VersionManager.getInstance().canUserVersionFunc()
        // Worked example: a non-VIP user with 10 panels fails 10 < 10 and is blocked, while a VIP
        // user with 10 passes 10 < 20.
        val limit = if (isVip) 20 else 10
        if (currentCount < limit) return true
        // At the limit, non-VIP users get a two-choice dialog instead of a toast; only VIP users
        // at 20 reach the toast below.
        if (!isVip) {
            val vb = ActionUtils.vibrator
            DialogUtils.getInstance()!!.showEnsureDialog(
                context, R.string.add_panel_need_vip,
                R.string.tryunlock, R.string.tryuse,
                SettingsClickListener(context, 0),
                SettingsClickListener(context, 1)
            )
            return false
        }
        ActionUtils.showToast(context, context.getString(R.string.max_floating_panels, limit))
        return false
    }

    /**
     * Only an Activity goes straight to showPickDialog; other contexts are checked here, then
     * start EmptyActivity with code 15 through the application context.
     */
    @JvmStatic
    fun showAddPanel(context: Context) {
        if (context !is Activity) {
            if (!canAddPanel(context)) return
            ActionUtils.startActivitySafely(
                context,
                EmptyActivity.createLaunchIntent(
                    context.applicationContext,
                    15
                )
            )
            return
        }
        showPickDialog(context, fromPanelDismiss = false)
    }

    /** @param fromPanelDismiss 为 true 时记录弹窗，无法显示弹窗时结束 activity */
    @JvmStatic
    fun showPickDialog(activity: Activity, fromPanelDismiss: Boolean) {
        // Showing a dialog on a finishing or destroyed activity must be avoided, so the method
        // stops first and leaves the activity alone.
        if (activity.isFinishing || activity.isDestroyed) return
        // When fromPanelDismiss is true, every path that ends without a dialog finishes the
        // activity, so it is not left open with nothing on screen.
        if (!canAddPanel(activity)) {
            if (fromPanelDismiss && !activity.isFinishing) activity.finish()
            return
        }

        val dialog = DialogUtils.getInstance()!!
            .showLayoutDialog(activity, R.layout.add_panel_pick_dialog)
            ?: run {
                if (fromPanelDismiss && !activity.isFinishing) activity.finish()
                return
            }

        if (fromPanelDismiss) {
            pickDialog = dialog
            pickDialogDismissed = false
        }

        // The close and cancel buttons share one DialogDismissListener.
        val dismiss = DialogDismissListener(dialog, 3)
        dialog.findViewById<TextView>(R.id.add_panel_pick_close)!!.setOnClickListener(dismiss)
        dialog.findViewById<TextView>(R.id.add_panel_pick_cancel)!!.setOnClickListener(dismiss)

        val tabLayout = dialog.findViewById<TabLayout>(R.id.add_panel_tabs)!!
        val viewPager = dialog.findViewById<ViewPager2>(R.id.add_panel_pager)!!
        // With three pages, a limit of 2 keeps every page built whichever tab is shown, since no
        // page is more than two away.
        viewPager.offscreenPageLimit = 2

        val pagerAdapter = PanelPageAdapter(
            activity,
            dialog,
            ActionListener(dialog, 16)
        )
        // The adapter must be set before TabLayoutMediator.attach at the end, which throws if the
        // pager has no adapter.
        viewPager.adapter = pagerAdapter

        val decorView = dialog.window?.decorView
        val focusListener = PagerFocusListener(pagerAdapter, 0)
        // If the window or its decor view is null, the focus listener is not attached.
        decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)

        val funcsChangeListener = FuncsChangeListener(dialog, pagerAdapter)
        // The focus listener, event listener, lifecycle observer and decor view registered here
        // are all handed to DismissListener together with the dialog and activity.
        EventBus.getInstance().addListener(EventType.AllFuncsChange, funcsChangeListener)

        // 生命周期观察者与页面回调共用的状态
        val sharedState = kotlin.jvm.internal.Ref.BooleanRef()
        // An activity that is not a LifecycleOwner gets no observer, and DismissListener then
        // receives a null owner.
        val lifecycleOwner = activity as? LifecycleOwner
        val lifecycleObserver = PickDialogObserver(sharedState, dialog)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
        // The same BooleanRef, which starts false, goes to both the observer and the refresh
        // callback, so a change made by one is seen by the other.
        pagerAdapter.onRefresh = androidx.compose.ui.platform.AddPanelRefreshCallback(sharedState, 2, fromPanelDismiss)

        dialog.setOnDismissListener(DismissListener(
            lifecycleOwner,
            lifecycleObserver,
            decorView,
            focusListener,
            funcsChangeListener,
            fromPanelDismiss,
            dialog,
            activity
        ))

        // 绑定 TabLayout
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(
                when (position) {
                    // Position 0 is the widget tab and 1 the web tab; any other position, here
                    // only 2, is the remote tab.
                    0 -> R.string.add_panel_tab_widget
                    1 -> R.string.add_panel_tab_web
                    else -> R.string.add_panel_tab_remote
                }
            )
        }.attach()
    }
}

/*
 * Builds the home screen and keeps it in step with SettingsStore: which quick-launch mode is
 * active, the quick-app icons, the float ball and float panel switches, overlay permission, and a
 * live skin preview. Layout is inflated asynchronously in createContent, and loadData then
 * repaints every widget from stored preferences. Secondary pages (skin tabs, float-ball settings,
 * menu settings, permission setup) are each wrapped in a shell attached to rootLayout2 and slid in
 * over mainPanel by showSubPage. Only one page is open at a time, tracked by subPage. closeSubPage
 * animates the page away, while closeSubPages removes it at once and restores the header and skin
 * preview.
 */
package app.home

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.prefs.ImageCacheManager

import com.ralderel.talsarex.R
import com.talsarex.features.selectfunc.SelectApp
import com.talsarex.network.VersionManager
import com.talsarex.ui.activity.DiyDragActivity
import com.talsarex.ui.activity.MainActivity
import com.talsarex.ui.activity.SettingActivity
import com.talsarex.ui.dialog.helper.DialogSelectItem
import com.talsarex.ui.view.diy.SlideViewPager
import com.talsarex.ui.view.diy.SwitchButton
import com.talsarex.ui.view.recyclerview.holder.SelectItem
import com.talsarex.ui.window.floats.controlpanel.view.ColorPickerClickListener

import app.panda.EffectSkinRegistry
import app.panda.FlashView

import app.floatmenu.FloatMenuView
import app.floatmenu.FloatWindowManager

import app.skin.EffectSkinFragment
import app.skin.ListSkinFragment
import app.skin.RandomSkinFragment
import app.skin.SkinActivity2

import app.clicks.FragmentAdapter
import app.clicks.PageChangeListener

import app.callback2.PermissionSetupPanel

import app.assist.ActionUtils
import app.assist.PanelUtils
import app.assist.ScreenUtils

import app.async.AsyncLayoutLoader
import app.binder.InflateCallback
import app.calc.CalcErrorState
import app.core.TalsaRexUtils
import app.prefs2.SettingsStore
import app.event.EventBus
import app.event.EventListener2
import app.event.EventType
import app.handler.AddPanelHelper
import app.ui.anim.OnSwitchChangedListener
import app.ui.settings.FloatSettingsPage
import app.ui.settings.MenuSettingsPage
import app.dialog.DialogDismissListener
import app.dialog2.BlurDialog
import app.dialog3.DialogUtils
import app.privacy.StartupClickListener
import app.panel.adapter.PanelListAdapter
import app.widget.WidgetBinding

/**
 * 主页Fragment
 */
@TargetApi(Build.VERSION_CODES.M)
class HomeFragment : LazyFragment2(), View.OnClickListener, OnSwitchChangedListener, EventListener2 {

    // ================== 控制面板数据 ==================
    var skinPanel: PanelListAdapter? = null
    /**
     * Every secondary page is attached here by wrapInShell, and the entry points do nothing while
     * it is null. That makes it a precondition for opening any page.
     */
    var rootLayout2: FrameLayout? = null  // 子页面宿主布局（与基类 rootLayout 区别）

    // ================== 页面容器 ==================
    var mainPanel: View? = null       // 主面板
    /**
     * This is non-null exactly while a page is shown: showSubPage sets it and closeSubPages clears
     * it. hasSubPage is this null check, and it makes a second open request a no-op until the
     * current page is gone.
     */
    var subPage: ViewGroup? = null    // 当前子页面
    var backIcon: ImageView? = null   // 顶栏返回指示
    var headerView: View? = null      // 主面板顶部栏
    var titleText: TextView? = null   // 顶部栏标题

    // ================== 子页面控制器 ==================
    var permissionPopup: PermissionSetupPanel? = null        // 权限设置
    /**
     * These four are created fresh by each inflateSkinPage and live in childFragmentManager.
     * closeSubPages removes them and sets them back to null.
     */
    var skinPageOne: RandomSkinFragment? = null                  // 皮肤页 1
    var skinPageTwo: ListSkinFragment? = null                // 皮肤页 2
    var skinPageThree: SkinActivity2? = null                  // 皮肤页 3
    var skinPageFour: EffectSkinFragment? = null               // 皮肤页 4
    var skinTabLayout: LinearLayout? = null                   // 皮肤页标签栏
    var skinTabIndicator: View? = null                        // 皮肤页标签滑动指示器

    // ================== 皮肤页入口 ==================
    var skinEntry: View? = null      // 皮肤设置按钮
    var skinCheckIcon: ImageView? = null       // 皮肤开关图标
    /**
     * closeSubPage sets this at the start of the slide-out and closeSubPages clears it. While it
     * is true, showSubPage refuses to open a page and refreshSkinPreview keeps the effect paused.
     */
    var closingSubPage = false             // 子页面收起动画中标志

    // ================== 动画 ==================
    val easeInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    // ================== 快捷操作 ==================
    var visibleQuickCount = 0            // 当前可见的快捷应用数量
    /**
     * refreshFloatState flips this on each qualifying call, so its toast appears on every other
     * refresh instead of every time.
     */
    var canBackToastShown = false         // 返回键兼容 Toast 提示标志
    /**
     * This flag and the next one limit refreshFloatState to a single permission attempt. Once
     * either is true the branch is skipped, and nothing in this class resets them.
     */
    var floatPermissionChecked = false    // 悬浮窗权限是否已确认
    var floatPermissionRequested = false  // 悬浮窗权限是否已请求
    var pendingState = 0
    /**
     * Taken from loadQuickApp for slot 0. When false, slot 0 is not styled by mode changes because
     * it holds no usable icon.
     */
    var hasFirstQuickIcon = false        // 第一个快捷应用图标是否有效

    var fixedAppIcon1: ImageView? = null
    var fixedAppIcon2: ImageView? = null
    var quickAppIcon0: ImageView? = null
    var quickAppIcon1: ImageView? = null
    var autoScrollIcon: ImageView? = null
    /**
     * Holds the ImageViews for the second and later valid quick apps from indices 14 to 18.
     * loadQuickApps fills its children in order and hides the unused tail.
     */
    var appIconContainer: ViewGroup? = null
    var floatPanelSwitch: SwitchButton? = null
    var floatBallSwitch: SwitchButton? = null
    var leftTabText: TextView? = null
    var rightTabText: TextView? = null
    var ballSettingIcon: ImageView? = null

    // ================== 控制面板列表 ==================
    var recyclerView: RecyclerView? = null

    // ================== 皮肤 ==================
    var skinPreview: WidgetBinding? = null

    // ================== 悬浮面板 ==================
    var floatPanelView: View? = null
    var auxPanelView: View? = null

    // ================== 子页面 ==================
    var menuPage: MenuSettingsPage? = null
    var ballSetMenu: FloatSettingsPage? = null

    /**
     * Inflation is handed to AsyncLayoutLoader, so the views under rootLayout are not available
     * right after this returns. loadData guards on dataLoaded for that reason.
     */
    override fun createContent() {
        AsyncLayoutLoader(activity).inflate(R.layout.fragment_home, rootLayout, InflateCallback(this, 22))
    }

    // ================== 触发检查 ==================
    override fun onInvisible(pause: Boolean) {
        (skinPreview?.flashView as FlashView?)?.let { EffectSkinRegistry.setActive(it, false) }
        // The effect pause above runs on every call. Only when pause is false is an open or
        // closing page torn down: running slides are cancelled and the main panel offset is reset,
        // so that closeSubPages leaves no half-finished animation behind.
        if (!pause && (hasSubPage() || closingSubPage)) {
            subPage?.animate()?.cancel()
            mainPanel?.animate()?.cancel()
            mainPanel?.setTranslationX(0f)
            closeSubPages()
        }
    }

    /**
     * refreshSkinPreview re-evaluates visibility, so a flash effect paused in onInvisible resumes
     * here when no page is open.
     */
    override fun onVisible(pause: Boolean) {
        super.onVisible(pause)
        refreshSkinPreview()
    }

    /**
     * Nothing runs until the async layout has delivered its views. The float-window icon and
     * permission panel are refreshed before the guide and privacy check, so they update even when
     * the rest of the refresh is skipped.
     */
    override fun loadData() {
        if (!dataLoaded) return 
        updateFloatWindowIcon(ballSettingIcon!!, false)
        permissionPopup?.refreshStatus()
        val prefs = SettingsStore.getInstance(activity)
        val isInited = prefs.getBoolean("guide_showed", false)
        val isPolicy = prefs.getBoolean("privapolicy_showed", false)
        // Both flags must be true. If either the guide or the privacy policy has not been shown,
        // the quick-app and mode state are left untouched.
        if (!(isInited && isPolicy)) { 
            TalsaRexUtils.logInfo("未初始化 not allowed initData")
            return
        } 
        // Any exception thrown by a step below ends the refresh at that point without a message,
        // so later steps such as refreshFloatState are skipped for that call.
        try { 
            // 加载固定应用
            loadQuickApp(fixedAppIcon1, -1)
            loadQuickApp(fixedAppIcon2, -2)
            
            hasFirstQuickIcon = loadQuickApp(quickAppIcon0, 0)
            // The counter must start at zero because loadQuickApps increments it across its
            // recursion. A second loadData without this reset would place icons into the wrong
            // container children.
            visibleQuickCount = 0
            // Starts the scan at index 14. loadQuickApps recurses through index 18, covering five
            // stored slots.
            loadQuickApps(quickAppIcon1!!, 14)
            // Mode 1 marks slot 0 as selected, and mode 2 marks slot 1 and the container icons.
            // Any other value, such as 3, leaves every icon unselected and both tabs dim.
            val quickMode = SettingsStore.getInstance(activity).getInt(3, "quickfunc_mode")
            if (hasFirstQuickIcon) {
                CalcErrorState.setIconSelected(quickAppIcon0, quickMode == 1)
            }
            // loadQuickApps has already hidden this view when no slot from 14 to 18 held a valid
            // icon, so its visibility shows whether it carries an app.
            if (quickAppIcon1!!.visibility == View.VISIBLE) {
                CalcErrorState.setIconSelected(quickAppIcon1, quickMode == 2)
            }
            
            // 自动滑动切换开关状态
            val isAutoScroll = SettingsStore.getInstance(activity).getBoolean("auto_scroll_by_float_ball", false)
            autoScrollIcon!!.setImageResource(
                if (isAutoScroll) R.drawable.checked else R.drawable.checknot
            )

            // 动态视图恢复选中状态
            if (appIconContainer!!.visibility == View.VISIBLE) {
                // Only visible children are restyled, because loadQuickApps hides the container
                // slots it did not fill.
                for (i in 0 until appIconContainer!!.childCount) {
                    val dv = appIconContainer!!.getChildAt(i) as ImageView
                    if (dv.visibility == View.VISIBLE) {
                        CalcErrorState.setIconSelected(dv, quickMode == 2)
                    }
                }
            }
            
            // 恢复文本标签颜色（根据当前模式）
            when (quickMode) {
                // The first colour marks the active mode's tab and the second the inactive one.
                // quick_app and setDragDiy_Layout in onClick apply the same pairs when the user
                // switches.
                1 -> { // 快捷启动模式
                    leftTabText!!.setTextColor(Color.parseColor("#C0FFFFF0"))
                    rightTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                }
                2 -> { // 拖动启动模式
                    rightTabText!!.setTextColor(Color.parseColor("#C0FFFFF0"))
                    leftTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                    // When quickFuncStep is 3, start_dragmode is set to 1 and quickFuncStep to 1, so this
                    // happens once until something sets it to 3 again. The same step is in the
                    // setDragDiy_Layout branch.
                    if (FloatMenuView.quickFuncStep == 3) {
                        val prefs = SettingsStore.getInstance(activity)
                        prefs.put(1, "start_dragmode")
                        FloatMenuView.quickFuncStep = 1
                    }
                }
                3 -> {
                    leftTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                    rightTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                }
            }
            // These run last, after the mode state is restored: the skin binding, the menu page if
            // one was built, and the float switches, which also drive the permission prompt.
            refreshSkinPreview()
            menuPage?.refreshSettings()
            refreshFloatState()
        } catch (e: Exception) {
        }
    }

    /**
     * Every branch dereferences view, so callers must pass the switch itself. Switch IDs not
     * listed here are ignored.
     */
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        when (view!!.id) { 
            // Turning this switch on only shows a help dialog whose confirm action is
            // HomeClickListener(this, 1). Turning it off shows a toast, and neither branch writes
            // a preference here.
            R.id.adver_slipswitch -> {
                if (isChecked) {
                    DialogUtils.getInstance()!!.showEnsureDialog(
                        activity, 
                        R.string.permission_func_service_help, 
                        R.string.set, 
                        R.string.cancel_txt,
                        HomeClickListener(this, 1),
                        null
                    )
                } else {
                    Toast.makeText(activity, activity.getString(R.string.close_adver), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.float_panel_switch -> {
                if (isChecked) { 
                    // Only a result of 2 is treated as success. For any other value
                    // "runfloatpanel" keeps its old value and the switch UI is set back to
                    // unchecked, so the switch always shows the real outcome of the check.
                    val res = FloatWindowManager.checkFloatPanel(activity, true)
                    if (res == 2) {
                        SettingsStore.getInstance(activity).put(true, "runfloatpanel")
                    }
                    floatPanelSwitch!!.setCheckedStateUI(res == 2)
                } else {
                    // The preference is written before the window is closed, so a refresh that
                    // runs in between already reads the off state.
                    SettingsStore.getInstance(activity).put(false, "runfloatpanel")
                    FloatWindowManager.closeFloatPanel(activity.applicationContext, true)
                }
            } 
            R.id.float_ball_switch -> {
                if (isChecked) {
                    // This mirrors the float panel branch: the result 2 persists "runfloatball"
                    // and anything else reverts the switch UI.
                    val res = FloatWindowManager.checkFloatBall(activity, true)
                    if (res == 2) {
                        SettingsStore.getInstance(activity).put(true, "runfloatball")
                    }
                    floatBallSwitch!!.setCheckedStateUI(res == 2)
                } else {
                    SettingsStore.getInstance(activity).put(false, "runfloatball")
                    FloatWindowManager.closeFloatBall(activity.applicationContext, true)
                }
            }
        }
    }

    /**
     * Opens the four-tab skin page. It needs a host layout, no page already open, and overlay
     * permission; checkFloatPermission may show its own dialog and then this returns.
     */
    fun inflateSkinPage() {
        // 防止重复点击创建重复
        val host = rootLayout2
        if (host == null || hasSubPage() || !checkFloatPermission()) {
            return
        }
        // The parent is passed only for layout parameters and the view is not attached.
        // wrapInShell attaches it later.
        val view = LayoutInflater.from(activity).inflate(R.layout.skin_group_embed, rootLayout2, false)
        skinTabLayout = view.findViewById(R.id.skin_layout)
        skinTabIndicator = view.findViewById(R.id.skin_tab_indicator)
        val skinpage = view.findViewById<View>(R.id.skinviewpager) as SlideViewPager
        val bundle = Bundle()
        // Only the first page receives the "embed" argument. The other three are created without
        // arguments.
        bundle.putBoolean("embed", true)
        val randomPage = RandomSkinFragment().apply {
            arguments = bundle
        }
        skinPageOne = randomPage
        val listPage = ListSkinFragment()
        skinPageTwo = listPage
        val activityPage = SkinActivity2()
        skinPageThree = activityPage
        val effectPage = EffectSkinFragment()
        skinPageFour = effectPage
        // Position in this list is the tab index: tab i in skinTabLayout is wired to page i in the
        // loop below, so the tab bar must have its children in this same order.
        val skinpageadapter = mutableListOf<Fragment>().apply {
            add(randomPage)
            add(listPage)
            add(activityPage)
            add(effectPage)
        }
        skinpage.offscreenPageLimit = 1
        // Using childFragmentManager lets closeSubPages remove exactly these fragments with one
        // transaction.
        skinpage.adapter = FragmentAdapter(childFragmentManager, ArrayList<Any>(skinpageadapter))
        val pageOnPageChangeListener = PageChangeListener(this, 3)
        skinpage.addOnPageChangeListener(pageOnPageChangeListener)
        this.skinTabLayout!!.apply {
            for (i in 0 until childCount) {
                val tv = getChildAt(i)
                tv.setOnClickListener(ColorPickerClickListener(skinpage, i, 5))
            }
            // Tab 0 is coloured at once. The HomeTask is posted rather than run inline, so it runs
            // in a later turn of the message queue, after the view has been attached.
            highlightSkinTab(0)
            post(HomeTask(this@HomeFragment, 2))
        }
        // The check icon shows randomSwitchOpen at the time the page opens.
        val on = ImageCacheManager.getInstance().randomSwitchOpen
        skinCheckIcon?.setImageResource(if (on) R.drawable.checked else R.drawable.checknot)
        // The skin entry must be shown before showSubPage. updateHeader keeps it visible only for
        // the skin_name title and hides it for every other title.
        setSkinEntryVisible(true)
        showSubPage(wrapInShell(view), R.string.skin_name)
    }

    /**
     * Removes the current page synchronously. The menu and float-ball page objects are kept, but
     * their cached views are detached and nulled, so the next open inflates them again.
     */
    fun closeSubPages() { 
        val host = subPage
        menuPage?.let { page ->
            val pageView = page.settingsView
            if (pageView != null && pageView.parent is ViewGroup) {
                (pageView.parent as ViewGroup).removeView(pageView)
            }
            page.settingsView = null
        }
        ballSetMenu?.let { page ->
            val pageView = page.rootView
            if (pageView != null && pageView.parent is ViewGroup) {
                (pageView.parent as ViewGroup).removeView(pageView)
            }
            page.rootView = null
        }
        setSkinEntryVisible(false)
        // commitNowAllowingStateLoss applies the removal immediately, even after state has been
        // saved. The tab fields are cleared with the fragments so that highlightSkinTab and
        // updateSkinTabIndicator become no-ops.
        if (skinPageOne != null || skinPageTwo != null ||
            skinPageThree != null || skinPageFour != null
        ) {
            childFragmentManager.beginTransaction().apply {
                skinPageOne?.let { remove(it) }
                skinPageTwo?.let { remove(it) }
                skinPageThree?.let { remove(it) }
                skinPageFour?.let { remove(it) }
            }.commitNowAllowingStateLoss()
            skinPageOne = null
            skinPageTwo = null
            skinPageThree = null
            skinPageFour = null
            skinTabLayout = null
            skinTabIndicator = null
        } 
        // host is the shell from wrapInShell, and removing it from its parent clears the page from
        // rootLayout2.
        host?.let { (it.parent as? ViewGroup)?.removeView(it) }
        permissionPopup = null
        subPage = null
        // Clearing the closing flag before refreshSkinPreview matters, because the refresh treats
        // a closing page as hidden and would otherwise keep the effect paused.
        closingSubPage = false
        mainPanel?.translationX = 0f
        // A title of 0 with isSubPage false restores the settings icon and the header bar, hides
        // the title, and hides the skin entry.
        updateHeader(0, false)
        refreshSkinPreview()
    }

    /**
     * Routes taps on the home widgets to the matching action.
     */
    override fun onClick(view: View) { 
        when (view.id) {
            R.id.add_web_panel -> {
                AddPanelHelper.showAddPanel(activity)
            }
            R.id.app_setting -> {
                // While a page is open this button acts as back and runs the animated close;
                // updateHeader swaps its icon to match.
                if (hasSubPage()) { 
                    closeSubPage()
                } else {
                    // Inside MainActivity the button toggles the side panel; in any other host it
                    // starts SettingActivity.
                    val main = getActivity() as? MainActivity
                    if (main != null) {
                        if (main.isPanelExpanded()) {
                            main.panelController?.closeSidebar()
                        } else {
                            main.panelController?.openSidebar()
                        }
                    } else {
                        startActivity(Intent(activity, SettingActivity::class.java))
                    }
                }
            }
            R.id.setSkin_Layout -> {
                inflateSkinPage()
            }
            R.id.float_ball_set -> {
                // The page object is created once and reused. Its view is inflated only when
                // rootView is null, which is true on first use and after every closeSubPages.
                if (rootLayout2 != null && !hasSubPage() && checkFloatPermission()) {
                    if (ballSetMenu == null) {
                        ballSetMenu = FloatSettingsPage(activity)
                    }
                    val page = ballSetMenu!!
                    val layout = rootLayout2
                    var pageView = page.rootView
                    if (pageView == null) {
                        val ctx = page.context
                        val inflated = LayoutInflater.from(ctx)
                            .inflate(R.layout.float_ball_set_layout, layout, false)
                        page.rootView = inflated
                        inflated.setBackground(null)
                        page.alphaRowView = inflated.findViewById<View>(R.id.setAlpha_Layout)
                        page.alphaRowView.setOnClickListener(page)
                        inflated.findViewById<View>(R.id.setAdsorbDistance_Layout).setOnClickListener(page)
                        page.scaleRowView = inflated.findViewById<View>(R.id.setScale_Layout)
                        page.scaleRowView.setOnClickListener(page)
                        // Each switch gets its starting state from storage. The twitterlator value
                        // is inverted, so with the default of true the switch starts off.
                        page.bindSwitch(R.id.toggle_slipswitch,
                            SettingsStore.getInstance(ctx).getBoolean("toggleswitch", false))
                        // Reading these two flags also stores them in FloatMenuView's static
                        // fields, so opening this page refreshes that shared state as a side
                        // effect.
                        FloatMenuView.operationMode = androidx.activity.SharedHelpers.getSettingFlag(ctx, "operation", false)
                        page.bindSwitch(R.id.no_operation_slipswitch, FloatMenuView.operationMode)
                        FloatMenuView.adsorbEnabled = androidx.activity.SharedHelpers.getSettingFlag(ctx, "adsorbwitch", true)
                        page.bindSwitch(R.id.adsorb_slipswitch, FloatMenuView.adsorbEnabled)
                        page.bindSwitch(R.id.fixposition_slipswitch,
                            SettingsStore.getInstance(ctx).getBoolean("fixposition", false))
                        page.bindSwitch(R.id.slideopen_slipswitch,
                            SettingsStore.getInstance(ctx).getBoolean("slideopenswitch", false))
                        page.bindSwitch(R.id.Startup_slipswitch,
                            SettingsStore.getInstance(ctx).getBoolean("startupswitch", false))
                        page.bindSwitch(R.id.twitterlator_slipswitch,
                            !androidx.activity.SharedHelpers.getSettingFlag(ctx, "twitterlatorswitch", true))
                        pageView = page.rootView
                    }
                    showSubPage(wrapInShell(pageView), R.string.diyset)
                }
            }
            R.id.up_func -> {
                // Unlike the float-ball page, this page opens without an overlay-permission check.
                if (rootLayout2 != null && !hasSubPage()) {
                    if (menuPage == null) {
                        val newPage = MenuSettingsPage()
                        newPage.context = activity
                        menuPage = newPage
                    }
                    val page = menuPage!!
                    val layout = rootLayout2
                    var pageView = page.settingsView
                    if (pageView == null) {
                        val inflated = LayoutInflater.from(page.context)
                            .inflate(R.layout.float_menu_layout, layout, false)
                        page.settingsView = inflated
                        inflated.setBackground(null)
                        page.appIcon1 = inflated.findViewById<ImageView>(R.id.user_app1)
                        page.appIcon2 = inflated.findViewById<ImageView>(R.id.user_app2)
                        page.appIcon3 = inflated.findViewById<ImageView>(R.id.user_app3)
                        page.appIcon4 = inflated.findViewById<ImageView>(R.id.user_app4)
                        page.appIcon5 = inflated.findViewById<ImageView>(R.id.user_app5)
                        page.appIcon6 = inflated.findViewById<ImageView>(R.id.user_app6)
                        page.appIcon7 = inflated.findViewById<ImageView>(R.id.user_app7)
                        page.appIcon8 = inflated.findViewById<ImageView>(R.id.user_app8)
                        page.appIcon9 = inflated.findViewById<ImageView>(R.id.user_app9)
                        page.appIcon10 = inflated.findViewById<ImageView>(R.id.user_app10)
                        page.appIcon11 = inflated.findViewById<ImageView>(R.id.user_app11)
                        page.appIcon12 = inflated.findViewById<ImageView>(R.id.user_app12)
                        page.appName1 = inflated.findViewById<TextView>(R.id.user_appname1)
                        page.appName2 = inflated.findViewById<TextView>(R.id.user_appname2)
                        page.appName3 = inflated.findViewById<TextView>(R.id.user_appname3)
                        page.appName4 = inflated.findViewById<TextView>(R.id.user_appname4)
                        page.appName5 = inflated.findViewById<TextView>(R.id.user_appname5)
                        page.appName6 = inflated.findViewById<TextView>(R.id.user_appname6)
                        page.appName7 = inflated.findViewById<TextView>(R.id.user_appname7)
                        page.appName8 = inflated.findViewById<TextView>(R.id.user_appname8)
                        page.appName9 = inflated.findViewById<TextView>(R.id.user_appname9)
                        page.appName10 = inflated.findViewById<TextView>(R.id.user_appname10)
                        page.appName11 = inflated.findViewById<TextView>(R.id.user_appname11)
                        page.appName12 = inflated.findViewById<TextView>(R.id.user_appname12)
                        page.menuIcon = inflated.findViewById<ImageView>(R.id.ic_menu_bar)
                        page.circleFloatIcon = inflated.findViewById<ImageView>(R.id.circlefloat_setting)
                        page.slipsFloatIcon = inflated.findViewById<ImageView>(R.id.slipsfloat_setting)
                        page.circleFloatIcon.setOnClickListener(page)
                        page.slipsFloatIcon.setOnClickListener(page)
                        // refreshSettings runs only after every icon and name view above has been
                        // assigned.
                        page.refreshSettings()
                        pageView = page.settingsView
                    }
                    showSubPage(wrapInShell(pageView), R.string.float_ball_expand_menu)
                }
            }
            R.id.setPermission_Layout -> {
                // The permission page is rebuilt on every open. If the fragment has no activity,
                // the whole onClick returns without opening anything.
                if (rootLayout2 != null && !hasSubPage()) {
                    val hostActivity = getActivity() ?: return
                    val view = LayoutInflater.from(activity)
                            .inflate(R.layout.permission_embed, rootLayout2, false)
                    val subpage = wrapInShell(view)
                    val taskit = HomeTask(this, 4)
                    // The panel receives the inflated view before it is wrapped, and it keeps the
                    // HomeTask for its own use. permissionPopup lets loadData refresh its status
                    // later.
                    val panel = PermissionSetupPanel(hostActivity, view, taskit)
                    permissionPopup = panel
                    panel.initViews()
                    showSubPage(subpage, R.string.permission_txt)
                }
            }
            // Builds a two-item dialog with one item per key in prefixes. Each item's starting
            // check comes from its key, and its change listener receives the keys, its index and
            // the float-window icon.
            R.id.ballfloat_setting -> {
                val button = ballSettingIcon
                val nameResIds = intArrayOf(
                    R.string.floatwindow_mode5,
                    R.string.floatwindow_mode6
                )
                val prefixes = arrayOf("lclickfloat_setting", "dragfloat_setting")

                val selectItems = mutableListOf<SelectItem<String>>()
                for (i in 0 until 2) {
                    val name = activity.getString(nameResIds[i])
                    val pref = SettingsStore.getInstance(activity).getBoolean(prefixes[i], false)
                    val item: SelectItem<String> = DialogSelectItem(name, pref)
                    item.setmSelectChangeListener(
                        SkinToggleListener(this, prefixes, i, button)
                    )
                    selectItems.add(item)
                }
                val util = DialogUtils.getInstance()!!
                val notify = activity.getString(R.string.floatwindow_notify)
                // The message is added after the dialog is shown, through setSelectMessage on the
                // returned dialog.
                val dialog = util.showSelectDialog(activity, ArrayList(selectItems), null, false)!!
                util.setSelectMessage(dialog, notify)
            }
            // The first tap switches to mode 1. A tap while mode 1 is already active opens
            // SelectApp with FuncIndex 0.
            R.id.quick_app -> {
                val mode = SettingsStore.getInstance(activity).getInt(3, "quickfunc_mode")
                if (mode != 1) {
                    // 切换到快捷启动模式
                    SettingsStore.getInstance(activity).put(1, "quickfunc_mode")
                    // 更新标签颜色
                    leftTabText!!.setTextColor(Color.parseColor("#C0FFFFF0"))
                    rightTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                    if (hasFirstQuickIcon) {
                        // In mode 1, slot 0 only has its colour filter cleared, while slot 1 and
                        // the container icons are marked unselected.
                        quickAppIcon0!!.setColorFilter(null)
                    }
                    if (quickAppIcon1!!.visibility == View.VISIBLE) {
                        CalcErrorState.setIconSelected(quickAppIcon1, false)
                    }
                    if (appIconContainer!!.visibility == View.VISIBLE) {
                        for (i in 0 until appIconContainer!!.childCount) {
                            val iv = appIconContainer!!.getChildAt(i) as ImageView
                            if (iv.visibility == View.VISIBLE) {
                                CalcErrorState.setIconSelected(iv, false)
                            }
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.fastlunch_opened), Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(activity, SelectApp::class.java)
                    intent.putExtra("FuncIndex", 0)
                    startActivity(intent)
                }
            }
            // This mirrors quick_app for mode 2: the first tap switches mode, and a tap while mode
            // 2 is already active opens DiyDragActivity.
            R.id.setDragDiy_Layout -> {
                val mode = SettingsStore.getInstance(activity).getInt(3, "quickfunc_mode")
                if (mode != 2) {
                    SettingsStore.getInstance(activity).put(2, "quickfunc_mode")
                    rightTabText!!.setTextColor(Color.parseColor("#C0FFFFF0"))
                    leftTabText!!.setTextColor(Color.parseColor("#70FFFFF0"))
                    if (hasFirstQuickIcon) {
                        CalcErrorState.setIconSelected(quickAppIcon0, false)
                    }
                    if (quickAppIcon1!!.visibility == View.VISIBLE) {
                        // In mode 2, slot 1 and the container icons only have their colour filters
                        // cleared, while slot 0 is marked unselected.
                        quickAppIcon1!!.setColorFilter(null)
                    }
                    if (appIconContainer!!.visibility == View.VISIBLE) {
                        for (i in 0 until appIconContainer!!.childCount) {
                            val iv = appIconContainer!!.getChildAt(i) as ImageView
                            if (iv.visibility == View.VISIBLE) {
                                iv.setColorFilter(null)
                            }
                        }
                    }
                    if (FloatMenuView.quickFuncStep == 3) {
                        val prefs = SettingsStore.getInstance(activity)
                        prefs.put(1, "start_dragmode")
                        FloatMenuView.quickFuncStep = 1
                    }
                    Toast.makeText(activity, activity.getString(R.string.draglunch_opened), Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(activity, DiyDragActivity::class.java))
                }
            }
            R.id.auto_scroll_check_icon -> {
                // Enabling is gated by VersionManager: if the version check fails, the unlock
                // dialog is shown and nothing is stored. Disabling is always allowed.
                val enabled = SettingsStore.getInstance(activity).getBoolean("auto_scroll_by_float_ball", false)
                if (!enabled) {
                    if (!VersionManager.getInstance().canUserVersionFunc()) {
                        ActionUtils.showUnlockDialog(activity)
                        return
                    }
                    SettingsStore.getInstance(activity).put(true, "auto_scroll_by_float_ball")
                    autoScrollIcon!!.setImageResource(R.drawable.checked)
                    ActionUtils.showToast(activity, activity.getString(R.string.opened) + activity.getString(R.string.float_ball_swing))
                } else {
                    autoScrollIcon!!.setImageResource(R.drawable.checknot)
                    ActionUtils.showToast(activity, activity.getString(R.string.closed) + activity.getString(R.string.float_ball_swing))
                    SettingsStore.getInstance(activity).put(false, "auto_scroll_by_float_ball")
                }
            }
            R.id.down_func -> {
                // This branch repeats auto_scroll_check_icon exactly, so both widgets toggle the
                // same "auto_scroll_by_float_ball" key and icon.
                val enabled = SettingsStore.getInstance(activity).getBoolean("auto_scroll_by_float_ball", false)
                if (!enabled) {
                    if (!VersionManager.getInstance().canUserVersionFunc()) {
                        ActionUtils.showUnlockDialog(activity)
                        return
                    }
                    SettingsStore.getInstance(activity).put(true, "auto_scroll_by_float_ball")
                    autoScrollIcon!!.setImageResource(R.drawable.checked)
                    ActionUtils.showToast(activity, activity.getString(R.string.opened) + activity.getString(R.string.float_ball_swing))
                } else {
                    autoScrollIcon!!.setImageResource(R.drawable.checknot)
                    ActionUtils.showToast(activity, activity.getString(R.string.closed) + activity.getString(R.string.float_ball_swing))
                    SettingsStore.getInstance(activity).put(false, "auto_scroll_by_float_ball")
                }
            }
        }
    }

    /**
     * Reacts only to ControlPanelsChange. The update is skipped when the fragment is detached,
     * when no panel adapter is set, or when the activity is missing, finishing or destroyed.
     */
    override fun onEvent(type: EventType, vararg args: Any?) {
        if (type != EventType.ControlPanelsChange || !isAdded) return
        skinPanel?.let {
            val ctx = getActivity() ?: return
            if (ctx.isFinishing() || ctx.isDestroyed) return
            it.updateAllFloatPanels()
        }
    }

    /**
     * Unregistering first stops onEvent from touching views that are being destroyed. Dropping
     * skinPreview makes ensureSkinPreview bind to the new view hierarchy next time.
     */
    override fun onDestroyView() { 
        EventBus.getInstance().removeListener(EventType.ControlPanelsChange, this)
        skinPreview?.let { wb ->
            wb.unbind()
            wb.boundKey = null
            (wb.iconView as ImageView?)?.visibility = View.VISIBLE
            skinPreview = null
        }
        super.onDestroyView()
    }

    /**
     * The icon counts as on if any key is true. With "lclickfloat_setting" false and
     * "dragfloat_setting" true the loop stops at the second key, and smallwindow is shown.
     */
    fun updateFloatWindowIcon(imageView: ImageView, showToast: Boolean) { 
        val prefixes = arrayOf(
            "lclickfloat_setting",
            "dragfloat_setting"
        )
        val prefs = SettingsStore.getInstance(activity)
        var isOn = false
        for (prefix in prefixes) {
            if (prefs.getBoolean(prefix, false)) {
                isOn = true
                break
            }
        }
        imageView.setImageResource(
            if (isOn) R.drawable.smallwindow else R.drawable.smallwindowdisable
        )
        if (showToast) {
            val label = activity.getString(
                if (isOn) R.string.floatwindow_opened else R.string.floatwindow_closed
            )
            ActionUtils.showToast(activity, label)
        }
    }

    /**
     * This is the animated close. For 240 ms the main panel slides back to 0 while the page slides
     * right by the host width, and HomeTask(this, 3) runs at the end. The closing flag blocks
     * repeated calls and showSubPage meanwhile.
     */
    fun closeSubPage() {
        if (!hasSubPage() || closingSubPage) {
            return
        }
        if (mainPanel == null) {
            return
        }
        closingSubPage = true
        val content = subPage!!
        // Before the host has been laid out its width is 0, so the screen width is used instead as
        // the slide distance.
        val width = rootLayout2?.takeIf { it.width > 0 }?.width
            ?: ScreenUtils.screenWidth
        mainPanel!!.animate().cancel()
        content.animate().cancel()
        mainPanel!!.animate().translationX(0f).setDuration(240L)
            .setInterpolator(easeInterpolator).start()
        content.animate().translationX(width.toFloat()).setDuration(240L)
            .setInterpolator(easeInterpolator).withEndAction(HomeTask(this, 3)).start()
    }

    fun hasSubPage(): Boolean {
        return subPage != null
    }

    /**
     * Switches the top bar between home mode and page mode: the back icon replaces the settings
     * icon and the header bar is hidden.
     */
    fun updateHeader(titleId: Int, isSubPage: Boolean) {
        backIcon?.setImageResource(if (isSubPage) R.drawable.ic_web_tool_back else R.drawable.setting)
        headerView?.visibility = if (isSubPage) View.GONE else View.VISIBLE
        // The skin entry is hidden unless a skin page is opening. Opening the float-ball page with
        // title diyset hides it, while skin_name with isSubPage true leaves it as set.
        if (!isSubPage || titleId != R.string.skin_name) {
            setSkinEntryVisible(false)
        }
        titleText?.apply {
            // A page opened with titleId 0 shows no title. In home mode the text is cleared as
            // well as hidden.
            if (isSubPage && titleId != 0) {
                setText(titleId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                setText("")
            }
        }
    }

    fun setSkinEntryVisible(visible: Boolean) {
        skinEntry?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * content must already be attached by wrapInShell. The slide starts only when mainPanel exists
     * and no close is running.
     */
    fun showSubPage(content: ViewGroup, titleId: Int) {
        if (mainPanel == null) return
        if (closingSubPage) return

        // 先暂停主页面皮肤动效
        (skinPreview?.flashView as FlashView?)?.let { EffectSkinRegistry.setActive(it, false) }

        // 设置引用并更新标题栏
        subPage = content
        updateHeader(titleId, true)

        val width = rootLayout2?.takeIf { it.width > 0 }?.width
            ?: ScreenUtils.screenWidth
        mainPanel!!.animate().cancel()
        content.animate().cancel()
        // Offsets are reset before animating, so every open starts from the same place. With a
        // width of 1080, the main panel goes from 0 to -1080 while the page goes from 1080 to 0,
        // both over 280 ms.
        mainPanel!!.translationX = 0f
        content.translationX = width.toFloat()
        mainPanel!!.animate().translationX((-width).toFloat()).setDuration(280L)
            .setInterpolator(easeInterpolator).start()
        content.animate().translationX(0f).setDuration(280L)
            .setInterpolator(easeInterpolator).start()
    }

    /**
     * Detaches content from any previous parent, puts it full-size in a fresh shell, and attaches
     * the shell to rootLayout2 at once. Callers then pass the returned shell to showSubPage, and
     * rootLayout2 must be non-null.
     */
    fun wrapInShell(content: View): ViewGroup {
        (content.parent as? ViewGroup)?.removeView(content)
        content.setBackground(null)
        val shell = LayoutInflater.from(activity)
            .inflate(R.layout.home_sub_page_shell, rootLayout2, false) as ViewGroup
        shell.addView(content, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        val host = rootLayout2!!
        host.addView(shell, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        return shell
    }

    /**
     * Sizes the indicator to one tab and offsets it by the page position plus the scroll fraction.
     * With a 1000 px bar and 4 tabs, index 1 and position 0.5 give a width of 250 and translationX
     * (1 + 0.5) × 250 = 375.
     */
    fun updateSkinTabIndicator(position: Float, index: Int) {
        val container = skinTabLayout ?: return
        val indicator = skinTabIndicator ?: return
        val childCount = container.childCount
        val totalWidth = container.width
        // Before layout the bar has width 0, so the call returns and the indicator keeps its old
        // size and offset.
        if (childCount <= 0 || totalWidth <= 0) {
            return
        }

        val itemWidth = totalWidth / childCount
        val params = indicator.layoutParams
        if (params.width != itemWidth) {
            params.width = itemWidth
            indicator.layoutParams = params
        }
        indicator.translationX = (index.toFloat() + position) * itemWidth
    }

    /**
     * Every child of the tab bar must be a TextView because of the cast. The selected tab takes
     * PanelUtils' orange text colour and the rest take the unselected colour.
     */
    fun highlightSkinTab(selectedIndex: Int) {
        val container = skinTabLayout ?: return
        for (i in 0 until container.childCount) {
            val tab = container.getChildAt(i) as TextView
            val isSelected = i == selectedIndex
            val context = tab.context
            val textColor = if (isSelected) {
                PanelUtils.getTextBgOrangeColor(context)
            } else {
                context.resources.getColor(
                    if (isSelected) R.color.panel_tab_text_selected else R.color.panel_tab_text_unselected
                )
            }
            tab.setTextColor(textColor)
        }
    }

    /**
     * Shows a one-button notice: the second button is hidden, and the first gets
     * DialogDismissListener(dialog, 13) as its click listener.
     */
    fun showRandomSkinDialog() {
        val dialog = BlurDialog(activity)
        dialog.show()
        val btn = dialog.findViewById<Button>(R.id.EnsureBtn1)!!
        dialog.findViewById<Button>(R.id.EnsureBtn2)!!.visibility = View.GONE
        val text = dialog.findViewById<TextView>(R.id.ensureinfo)!!
        text.textSize = ScreenUtils.dpToPx(4.5f).toFloat()
        text.text = activity.getString(R.string.randomskinswitch_opened)
        btn.setOnClickListener(DialogDismissListener(dialog, 13))
    }

    /**
     * Creates the binding once. If rootLayout or either preview view is missing, skinPreview stays
     * null and refreshSkinPreview does nothing.
     */
    fun ensureSkinPreview() {
        if (skinPreview != null) return
        val view = rootLayout ?: return
        val container = view.findViewById<ViewGroup>(R.id.skin_preview_host)
        val iconView = view.findViewById<ImageView>(R.id.user_lunchskin)
        if (container == null || iconView == null) return
        val clickListener = HomeClickListener(this, 2)
        val binding = WidgetBinding()
        binding.context = activity
        binding.container = container
        binding.iconView = iconView
        binding.clickListener = clickListener
        skinPreview = binding
    }

    /**
     * Rebuilds the preview only when the skin key or effect state has changed. With the current
     * key equal to boundKey and a live FlashView for a registered effect, only the effect's active
     * state is updated. A null key always leads to a rebuild.
     */
    fun refreshSkinPreview() {
        ensureSkinPreview()
        val wb = skinPreview ?: return
        // The effect runs only while the fragment is added, visible to the user, and not covered
        // by an open or closing page.
        val fragVisible = isAdded && userVisibleHint && !hasSubPage() && !closingSubPage
        val container = wb.container as ViewGroup?
        val iconView = wb.iconView as ImageView?
        val current = ImageCacheManager.getInstance().currentSkinKey()
        val effectEnabled = EffectSkinRegistry.isRegistered(current)
        val lastBound = wb.boundKey as String?
        val aliveMatches = wb.flashView != null

        // 状态未变 → 跳过，避免重复解绑和重建
        if (current != null && current == lastBound && aliveMatches == effectEnabled) {
            if (effectEnabled) {
                EffectSkinRegistry.setActive(wb.flashView as FlashView?, fragVisible)
            }
            return
        }

        // For an effect skin the static icon is hidden and cleared, and a new FlashView fills the
        // container; -1 is MATCH_PARENT. boundKey records which skin the view was built for.
        if (effectEnabled) {
            wb.unbind()
            iconView!!.visibility = View.GONE
            iconView.setImageDrawable(null)
            val effect = EffectSkinRegistry.getSkin(current)
            val flash = FlashView(wb.context as Context?, effect, fragVisible)
            wb.flashView = flash
            flash.setOnClickListener(wb.clickListener as HomeClickListener?)
            container!!.addView(wb.flashView as FlashView, FrameLayout.LayoutParams(-1, -1))
            wb.boundKey = current
        } else {
            wb.unbind()
            iconView!!.visibility = View.VISIBLE
            ImageCacheManager.getInstance().showSkinOn(iconView)
            wb.boundKey = current
        }
    }

    /**
     * 初始化悬浮窗功能 switch 状态
     */
    fun refreshFloatState() {
        // An overlay status of 1 means permission is missing, the same rule checkFloatPermission
        // uses.
        try {
            val hasPermission = TalsaRexUtils.getOverlayStatus(activity) != 1

            if (hasPermission) {
                FloatWindowManager.resolveFloatMode(activity)
            } else if (!floatPermissionChecked && !floatPermissionRequested) {
                // 无权限且未请求过：权限弹窗已显示时只做标记，否则延时发起请求
                if (rootLayout != null) {
                    if (FloatWindowManager.isDialogShowing()) {
                        floatPermissionChecked = true
                    } else {
                        floatPermissionRequested = true
                        rootLayout!!.postDelayed(HomeTask(this, 5), 400)
                    }
                }
            }

            // 浮动球开关状态：有权限 + 功能开启才亮起
            val ballOn = hasPermission && SettingsStore.getInstance(activity).getBoolean("runfloatball", true)
            floatBallSwitch!!.setCheckedStateUI(ballOn)
            val panelOn = hasPermission && SettingsStore.getInstance(activity).getBoolean("runfloatpanel", true)
            floatPanelSwitch!!.setCheckedStateUI(panelOn)

            // floatPanelView is made visible when permission is missing, or on vendor-matched
            // devices whose ops overlay status is 1. Nothing here hides it again.
            if (!hasPermission) {
                floatPanelView!!.visibility = View.VISIBLE
            } else if (TalsaRexUtils.isXiaomiDevice()) {
                if (TalsaRexUtils.getOpsOverlayStatus(activity) == 1) {
                    // On the first qualifying call the toast shows and the flag turns true. The
                    // next call only resets the flag, and the third shows the toast again.
                    if (!canBackToastShown) {
                        canBackToastShown = true
                        Toast.makeText(activity, activity.getString(R.string.floatviewcanback_permission), Toast.LENGTH_SHORT).show()
                    } else {
                        canBackToastShown = false
                    }
                    floatPanelView!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * 检查悬浮窗权限
     *
     * @return true 表示已有权限
     */
    fun checkFloatPermission(): Boolean {
        // Returns true at once when permission is present. Otherwise it shows the settings dialog,
        // or a toast if there is no activity, and returns false so callers can stop.
        if (TalsaRexUtils.getOverlayStatus(activity) != 1) return true

        val ctx = getActivity()
        if (ctx != null) {
            val click = StartupClickListener(ctx, 2)
            DialogUtils.getInstance()!!.showEnsureDialog(
                ctx,
                R.string.float_permission_notify,
                R.string.set,
                R.string.cancel_txt,
                click,
                null
            )
        } else {
            ActionUtils.showToast(activity, activity.getString(R.string.float_attention))
        }
        return false
    }

    /**
     * 加载单个快捷应用图标并返回是否有效
     */
    fun loadQuickApp(iv: ImageView?, index: Int): Boolean {
        // Keys are built from the slot number, so index 14 reads "app14", "appimg14" and
        // "app14Pkg".
        val name = SettingsStore.getInstance(activity).getString("app$index", "")
        val type = SettingsStore.getInstance(activity).getInt(0, "appimg$index")
        val pkg = SettingsStore.getInstance(activity).getString("app${index}Pkg", "")
        val obj = PanelUtils.loadItemIcon(type, activity, name, pkg)
        // The undefine drawable means the slot is empty. The ImageView is left untouched and false
        // is returned; any other icon's result comes from applyIcon.
        if (obj is Int && obj == R.drawable.undefine) return false
        return CalcErrorState.applyIcon(iv, obj)
    }

    /**
     * 递归加载索引至 18 的快捷应用图标，第一个有效图标放入 quickAppIcon1，其余放入动态图标容器
     */
    fun loadQuickApps(iv: ImageView, index: Int) {
        // Recurses through indices up to 18. Example with valid slots only at 14 and 16: 14 fills
        // quickAppIcon1, 15 hides child 0, 16 fills child 0 and shows the container, and 17 and 18
        // hide child 1. At the end, children from index 1 onward are hidden.
        if (index > 18) { // 所有索引已加载
            // 隐藏未显示的应用视图
            if (visibleQuickCount == 0) {
                quickAppIcon1!!.visibility = View.GONE
            } else {
                for (i in (visibleQuickCount - 1) until appIconContainer!!.childCount) {
                    appIconContainer!!.getChildAt(i).visibility = View.GONE
                }
            }
            return
        }
        val hasIcon = loadQuickApp(iv, index)
        // At most five slots can be valid. A child is still fetched after index 18, so the
        // container must hold at least as many ImageView children as the number of valid slots, up
        // to five.
        if (hasIcon) visibleQuickCount++
        if (visibleQuickCount == 2) {
            // 第二个有效图标加载后显示动态图标容器
            appIconContainer!!.visibility = View.VISIBLE
        }
        // 设置加载的 View 可见性
        if (visibleQuickCount != 0) {
            // While no valid icon has been found, the target is quickAppIcon1 and its visibility
            // is left alone. The final step hides it when the count stays 0.
            iv.visibility = if (hasIcon) View.VISIBLE else View.GONE
        }
        // 获取下一个要加载的 ImageView
        val nextIv = if (visibleQuickCount == 0) quickAppIcon1!!
            else appIconContainer!!.getChildAt(visibleQuickCount - 1) as ImageView
        loadQuickApps(nextIv, index + 1)
    }
}

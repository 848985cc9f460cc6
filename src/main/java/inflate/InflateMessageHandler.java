/*
 * Handles messages for two roles, chosen by kind. With kind 0 the target is a Config, and each
 * message carries an InflateRequest from the background inflater. The handler finishes inflation
 * if it failed, then attaches the view to a ShortcutsFragment or HomeFragment, picked by the
 * request's listener kind. It wires that fragment's views, then clears the request and returns it
 * to the inflater's pool. Any other kind treats the target as a TaskController and routes message
 * codes 1 and 2.
 */
package inflate;

import config.Config;

import app.assist.ActionUtils;
import app.callback.TaskDispatcher;
import event.EventBus;
import app.event.EventType;
import app.home.HomeClickListener;
import app.home.HomeFragment;
import app.home.HomeTask;
import panel.PanelItemDecoration;
import app.panel.adapter.PanelListAdapter;
import panel.PanelTouchCallback;
import app.shape.FuncHelper;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.ui.view.diy.SwitchButton;

import shortcuts.ShortcutsFragment;

import task.TaskController;
import task.TaskRequest;

public final class InflateMessageHandler implements Handler.Callback {

    /**
     * 0 selects inflate completion and any other value selects task dispatch; target must fit that
     * role or the cast fails.
     */
    public final int kind;

    public final Object target;

    public InflateMessageHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                InflateRequest request = (InflateRequest) msg.obj;
                Config inflater = (Config) target;
                // A null view means background inflation threw, so inflating here still gives the
                // request a view before it is attached.
                if (request.view == null) {
                    request.view = ((EffectViewBase) inflater.layoutInflater).inflate(
                            request.layoutResId, request.parent, false);
                }
                TaskDispatcher listener = request.listener;
                View view = request.view;
                // Listener kind 6 is the shortcuts screen, as set in
                // ShortcutsFragment.createContent; every other kind is treated as the home screen.
                switch (listener.kind) {
                    case 6: {
                        ShortcutsFragment obj2 = (ShortcutsFragment) listener.target;
                        // A fragment that was detached, or has no root layout by the time
                        // inflation finished, is skipped, but the request is still recycled below.
                        if (!obj2.isAdded()) {
                            break;
                        }
                        ViewGroup rootLayout2 = obj2.rootLayout;
                        if (rootLayout2 == null) {
                            break;
                        }
                        // The view must be added first, because every section below is looked up
                        // through rootLayout.
                        rootLayout2.addView(view);
                        obj2.notifyShortcutsView = obj2.rootLayout.findViewById(R.id.notify_shortcuts);
                        obj2.tileShortcutsView = obj2.rootLayout.findViewById(R.id.tiles_shortcuts);
                        obj2.widgetShortcutsView = obj2.rootLayout.findViewById(R.id.widget_shortcuts);
                        obj2.dynamicShortcutsView = obj2.rootLayout.findViewById(R.id.dynamic_shortcuts);
                        obj2.pinShortcutsView = obj2.rootLayout.findViewById(R.id.pin_shortcuts);
                        // Type codes 4, 3, 5, 1 and 2 go to the notify, tile, widget, dynamic and
                        // pin sections. Only the tile section is bound without a setting icon.
                        obj2.bindShortcut(obj2.notifyShortcutsView,
                                FuncHelper.getPlainInstance().getShortcutsForType(4), 4, true);
                        obj2.bindShortcut(obj2.tileShortcutsView,
                                FuncHelper.getPlainInstance().getShortcutsForType(3), 3, false);
                        obj2.bindShortcut(obj2.widgetShortcutsView,
                                FuncHelper.getPlainInstance().getShortcutsForType(5), 5, true);
                        obj2.bindShortcut(obj2.dynamicShortcutsView,
                                FuncHelper.getPlainInstance().getShortcutsForType(1), 1, true);
                        obj2.bindShortcut(obj2.pinShortcutsView,
                                FuncHelper.getPlainInstance().getShortcutsForType(2), 2, true);
                        // Called only after all five sections are bound.
                        obj2.onLoadFinished();
                        break;
                    }
                    default: {
                        HomeFragment obj = (HomeFragment) listener.target;
                        if (!obj.isAdded()) {
                            break;
                        }
                        ViewGroup rootLayout = obj.rootLayout;
                        if (rootLayout == null) {
                            break;
                        }
                        // Same order as the shortcuts branch: attach the view, then look up its
                        // children through rootLayout.
                        rootLayout.addView(view);
                        obj.rootLayout2 = (FrameLayout) obj.rootLayout.findViewById(R.id.home_body_host);
                        obj.mainPanel = obj.rootLayout.findViewById(R.id.home_main_body);
                        obj.ensureSkinPreview();
                        obj.recyclerView = (RecyclerView) obj.rootLayout.findViewById(R.id.control_panel_list);
                        obj.homeCoverView = obj.rootLayout.findViewById(R.id.add_web_panel);
                        View skinLayout = obj.rootLayout.findViewById(R.id.setSkin_Layout);
                        View permissionLayout = obj.headerView = obj.rootLayout.findViewById(R.id.setPermission_Layout);
                        obj.titleText = (TextView) obj.rootLayout.findViewById(R.id.home_title_txt);
                        obj.skinEntry = obj.rootLayout.findViewById(R.id.skin_random_chrome);
                        obj.skinCheckIcon = (ImageView) obj.rootLayout.findViewById(R.id.skin_random_check);
                        View skinEntry2 = obj.rootLayout.findViewById(R.id.skin_random_label);
                        // One listener with kind 3 serves both the check icon and its label, so
                        // either tap gives the same action; the help view gets kind 0.
                        HomeClickListener homeClickListener = new HomeClickListener(obj, 3);
                        View skinCheckIcon = obj.skinCheckIcon;
                        // Only these three lookups are null-checked. The views used directly below
                        // must exist in the inflated layout.
                        if (skinCheckIcon != null) {
                            skinCheckIcon.setOnClickListener(homeClickListener);
                        }
                        if (skinEntry2 != null) {
                            skinEntry2.setOnClickListener(homeClickListener);
                        }
                        View skinHelp = obj.rootLayout.findViewById(R.id.skin_random_help);
                        if (skinHelp != null) {
                            skinHelp.setOnClickListener(new HomeClickListener(obj, 0));
                        }
                        obj.leftTabText = (TextView) obj.rootLayout.findViewById(R.id.fastapp_txt);
                        obj.rightTabText = (TextView) obj.rootLayout.findViewById(R.id.dragDiy_txt);
                        View quickAppView = obj.rootLayout.findViewById(R.id.quick_app);
                        View upFuncView = obj.rootLayout.findViewById(R.id.up_func);
                        View downFuncView = obj.rootLayout.findViewById(R.id.down_func);
                        // obj itself receives the clicks of this view, the back and auto-scroll
                        // icons and the other fixed entries below.
                        downFuncView.setOnClickListener(obj);
                        obj.appIconContainer = (ViewGroup) obj.rootLayout.findViewById(R.id.dragDiy_Layout);
                        View dragDiyLayout = obj.rootLayout.findViewById(R.id.setDragDiy_Layout);
                        obj.floatPanelView = obj.rootLayout.findViewById(R.id.permission_complete);
                        obj.quickAppIcon0 = (ImageView) obj.rootLayout.findViewById(R.id.fastapp_img);
                        obj.fixedAppIcon1 = (ImageView) obj.rootLayout.findViewById(R.id.up_func_img);
                        View ballSettingButton = obj.rootLayout.findViewById(R.id.float_ball_set);
                        obj.fixedAppIcon2 = (ImageView) obj.rootLayout.findViewById(R.id.down_func_img);
                        obj.quickAppIcon1 = (ImageView) obj.rootLayout.findViewById(R.id.dragDiy_img);
                        obj.ballSettingIcon = (ImageView) obj.rootLayout.findViewById(R.id.ballfloat_setting);
                        ImageView dragBarIcon = (ImageView) obj.rootLayout.findViewById(R.id.ic_drag_bar);
                        obj.backIcon = (ImageView) obj.rootLayout.findViewById(R.id.app_setting);
                        obj.backIcon.setOnClickListener(obj);
                        obj.autoScrollIcon = (ImageView) obj.rootLayout.findViewById(R.id.auto_scroll_check_icon);
                        obj.autoScrollIcon.setOnClickListener(obj);
                        quickAppView.setOnClickListener(obj);
                        skinLayout.setOnClickListener(obj);
                        upFuncView.setOnClickListener(obj);
                        dragDiyLayout.setOnClickListener(obj);
                        obj.homeCoverView.setOnClickListener(obj);
                        permissionLayout.setOnClickListener(obj);
                        obj.ballSettingIcon.setOnClickListener(obj);
                        ballSettingButton.setOnClickListener(obj);
                        // Both float switches report to obj as their checked-change listener.
                        obj.floatBallSwitch = (SwitchButton) obj.rootLayout.findViewById(R.id.float_ball_switch);
                        obj.floatBallSwitch.setOnCheckedChangeListener(obj);
                        obj.floatPanelSwitch = (SwitchButton) obj.rootLayout.findViewById(R.id.float_panel_switch);
                        obj.floatPanelSwitch.setOnCheckedChangeListener(obj);
                        // The switch reflects whether the accessibility service is enabled right
                        // now. Its state is set before obj is attached as listener, so this
                        // initial setChecked is not passed to obj.
                        boolean accessibilityEnabled = ActionUtils.isAccessibilityServiceEnabled(obj.activity);
                        SwitchButton advSwitch = (SwitchButton) obj.rootLayout.findViewById(R.id.adver_slipswitch);
                        advSwitch.setChecked(accessibilityEnabled);
                        advSwitch.setOnCheckedChangeListener(obj);
                        obj.getContext();
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(obj.getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        obj.recyclerView.setLayoutManager(linearLayoutManager);
                        // Panel configuration is updated before the adapter that lists the panels
                        // is created.
                        PanelBean.updateAllFloatPanelConfig(obj.activity);
                        obj.skinPanel = new PanelListAdapter(obj.getContext(), true, false);
                        obj.recyclerView.setAdapter(obj.skinPanel);
                        // The adapter reports its data changes to HomeTask kind 0.
                        obj.skinPanel.dataChangedCallback = new HomeTask(obj, 0);
                        // ItemTouchHelper lets list rows be dragged or swiped, with
                        // PanelTouchCallback deciding how the adapter reacts.
                        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                                new PanelTouchCallback(obj.skinPanel, obj.activity, null));
                        itemTouchHelper.attachToRecyclerView(obj.recyclerView);
                        PanelItemDecoration panelItemDecoration = new PanelItemDecoration(obj.recyclerView.getContext());
                        obj.recyclerView.addItemDecoration(panelItemDecoration);
                        RecyclerView rv = obj.recyclerView;
                        // rv.post defers HomeTask kind 1 until after this message returns, when
                        // the layout manager, adapter and decoration are in place. It is skipped
                        // if the list, adapter or activity is null.
                        if (rv != null && obj.skinPanel != null && obj.activity != null) {
                            rv.post(new HomeTask(obj, 1));
                        }
                        // Subscribes obj to control-panel change events once its list is ready.
                        EventBus.getInstance().addListener(EventType.ControlPanelsChange, obj);
                        obj.onLoadFinished();
                        break;
                    }
                }
                // Reset the request and hand it back to the pool
                AsyncInflater asyncInflater = (AsyncInflater) inflater.inflateThread;
                // Clearing the fields stops the pooled request from holding the fragment, parent
                // or view after use. view must be null again because, on the next use, a null view
                // marks a failed background inflation.
                request.listener = null;
                request.inflater = null;
                request.parent = null;
                request.layoutResId = 0;
                request.view = null;
                asyncInflater.requestPool.b(request);
                // Returning true tells Handler this message is fully handled.
                return true;
            }
            default: {

                // Code 1 runs the task here and returns true. Code 2 submits it to the scheduler
                // and returns false, as does any other code, so Handler's own handleMessage also
                // sees those.
                int baseXml = msg.what;
                TaskController handlerExt = (TaskController) target;
                boolean z = true;

                if (baseXml == 1) {
                    handlerExt.handleTask((TaskRequest) msg.obj);
                } else {
                    if (baseXml == 2) {
                        TaskRequest outgoing = (TaskRequest) msg.obj;
                        handlerExt.scheduler.submit(outgoing);
                    }
                    z = false;
                }
                return z;
            }
        }
    }
}

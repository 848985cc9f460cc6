/*
 * Binds a settings screen found under rootView and makes this object the handler for its clicks,
 * its notification switch and account changes. Inside MainActivity it works as a compact sidebar
 * with a login label; in any other activity it is a full screen with a back button. bindViews must
 * run before the views are used, since it fills every view field and the account manager. After
 * that, onClick sends each tap to an activity, a dialog, a stored setting or the host's
 * SettingsDrawerController. Account callbacks and re-attaching rootView both lead to
 * refreshAvatar, which keeps the avatar and login label in step with the current session.
 */
package app.callback2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.config.activity.UserSpaceActivity;
import com.talsarex.features.settings.FeatureSettingsActivity;
import com.talsarex.network.VersionManager;
import com.talsarex.ui.activity.CommunityActivity;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.RecommendActivity;
import com.talsarex.ui.activity.SharingTalsaRex;
import com.talsarex.ui.view.blur.BlurRelativeLayout;
import com.talsarex.ui.view.diy.SwitchButton;

import account.AccountListener;
import account.AccountManager;
import account.AccountSession;
import app.assist.ActionUtils;
import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.wallpaper.BlurSupport;
import app.core.TalsaRexUtils;
import app.device.DeviceUtils;
import app.dialog2.PrivacyPolicyDialog;
import app.dialog3.DialogUtils;
import app.dispatch.ClickDispatcher;
import app.prefs2.SettingsStore;
import app.ui.anim.OnSwitchChangedListener;
import app.webtool.UiHelper;
import app.camera2.TaskRunnable;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NonConstantResourceId is suppressed because onClick switches on R.id values.
 */
@SuppressLint({"NonConstantResourceId", "ResourceType"})
public final class SettingsPanel implements View.OnClickListener, OnSwitchChangedListener, AccountListener {

    public final Activity activity;
    public final View rootView;
    // Runs when the back button is tapped and after the user space activity has been started.
    public final Runnable onClose;
    
    // View fields stay null until bindViews has run.
    public View shareButton;
    public View match;
    public View shareSoftView;
    public View appraiseLayout;
    public View sharingLayout;
    public View privacyView;
    public View communityLayout;
    public View recommendView;
    public TextView currentPanelText;
    public TextView defaultEntryText;
    public ImageView avatarView;
    public TextView loginText;
    // Stays null until bindViews, so attaching rootView before that registers no listener.
    public AccountManager accountManager;

    public SettingsPanel(Activity activity, View rootView, Runnable onClose) {
        this.activity = activity;
        this.rootView = rootView;
        this.onClose = onClose;
        // The account listener is held only while the root view is attached to a window.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The contains check stops a second registration, since bindViews also adds this
                // panel. The avatar is refreshed because the session may have changed while the
                // view was detached.
                if (accountManager != null && !accountManager.listeners.contains(SettingsPanel.this)) {
                    accountManager.listeners.add(SettingsPanel.this);
                    refreshAvatar();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (accountManager != null) accountManager.listeners.remove(SettingsPanel.this);
            }
        });
    }

    // Looks up and wires the views, applies the compact sidebar layout when hosted by
    // MainActivity, then fills the panel, entry, switch and avatar state and registers for account
    // changes.
    public void bindViews() {
        View view = rootView;
        shareButton = view.findViewById(R.id.shareAppBtn);
        match = view.findViewById(R.id.about_talsarex);
        shareSoftView = view.findViewById(R.id.sharesoft);
        appraiseLayout = view.findViewById(R.id.setAppraise_layout);
        sharingLayout = view.findViewById(R.id.setSharing_layout);
        avatarView = view.findViewById(R.id.user_space_img);
        loginText = view.findViewById(R.id.user_login_label);
        communityLayout = view.findViewById(R.id.setCommunity_layout);
        recommendView = view.findViewById(R.id.recommendsoft);
        TextView lastabout = view.findViewById(R.id.lastabout_item_txt);
        privacyView = view.findViewById(R.id.setPrivapolicy);
        currentPanelText = view.findViewById(R.id.cur_panel_txt);
        defaultEntryText = view.findViewById(R.id.cur_default_entry_txt);

        // 初始化账户管理器
        accountManager = AccountManager.getInstance(activity.getApplicationContext());

        view.findViewById(R.id.setHomePanel).setOnClickListener(this);
        view.findViewById(R.id.setDefaultEntry).setOnClickListener(this);

        // 全局毛玻璃按键: 仅在 API 32 及以下、未开启实时模糊且无存储权限时显示
        View blurBtn = view.findViewById(R.id.setGlobalBlur);
        // The blur button's visibility depends on the API level and two checks. On API 33 or
        // higher it is always hidden. On API 32 or lower it is shown only when realtime blur is
        // off and storage permission is missing. The click listener is attached only when the
        // button is shown.
        if (blurBtn != null) {
            boolean show = false;
            Context sCtx = activity;
            if (Build.VERSION.SDK_INT > 32) {
                // Android 13+: 隐藏按钮
                show = false;
            } else if (!BlurSupport.isRealtimeBlurEnabled(sCtx) && !TalsaRexUtils.hasStoragePermission(sCtx)) {
                // 未开启实时模糊且无存储权限时显示按钮
                show = true;
            }
            blurBtn.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) blurBtn.setOnClickListener(this);
        }

        // 侧边栏模式下隐藏标题栏并紧凑化布局
        View title = view.findViewById(R.id.title);
        // The host type decides the layout. MainActivity gets the compact sidebar version, and any
        // other activity gets the full-screen version with a back button.
        if (activity instanceof MainActivity) {
            title.setVisibility(View.GONE);
            if (loginText != null) {
                loginText.setVisibility(View.VISIBLE);
                loginText.setOnClickListener(this);
            }
            // 侧边栏紧凑化: 头像缩小、区块间距压缩
            int avatarSize = ScreenUtils.dpToPx(56f);
            int accountTopPad = ScreenUtils.dpToPx(28f);
            int accountBottomPad = ScreenUtils.dpToPx(12f);
            int listPad = ScreenUtils.dpToPx(8f);
            int itemHorizontalPad = ScreenUtils.dpToPx(10f);
            int settingItemHeight = ScreenUtils.dpToPx(42f);
            int sharingTopMargin = ScreenUtils.dpToPx(6f);
            int summaryTextMaxWidth = ScreenUtils.dpToPx(88f);

            View accountHeader = view.findViewById(R.id.settings_account_header);
            if (accountHeader != null) {
                accountHeader.setPadding(accountHeader.getPaddingLeft(), accountTopPad,
                        accountHeader.getPaddingRight(), accountBottomPad);
            }
            if (avatarView != null) {
                ViewGroup.LayoutParams avatarParams = avatarView.getLayoutParams();
                avatarParams.width = avatarSize;
                avatarParams.height = avatarSize;
                avatarView.setLayoutParams(avatarParams);
                if (avatarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams avatarMargins =
                            (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
                    avatarMargins.topMargin = 0;
                    avatarMargins.bottomMargin = ScreenUtils.dpToPx(6f);
                    avatarView.setLayoutParams(avatarMargins);
                }
            }
            if (loginText != null) {
                loginText.setTextSize(14f);
                loginText.setPadding(ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(2f),
                        ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(2f));
            }
            View settingsContent = view.findViewById(R.id.settings_scroll_content);
            if (settingsContent != null) {
                settingsContent.setPadding(listPad, 0, listPad, ScreenUtils.dpToPx(8f));
                View scrollView = (View) settingsContent.getParent();
                if (scrollView != null && scrollView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams scrollParams =
                            (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                    scrollParams.bottomMargin = ScreenUtils.dpToPx(8f);
                    scrollView.setLayoutParams(scrollParams);
                }
            }
            final int[] settingItemIds = new int[]{
                    R.id.setHomePanel, R.id.setDefaultEntry, R.id.setGlobalBlur,
                    R.id.setFeatureSettings, R.id.setSharing_layout,
                    R.id.setCommunity_layout, R.id.setAppraise_layout,
                    R.id.sharesoft, R.id.setPrivapolicy
            };
            // Each listed row gets a fixed 42 dp height and 10 dp side padding. Ids missing from
            // the layout are skipped.
            for (int sid : settingItemIds) {
                View item = view.findViewById(sid);
                if (item == null) continue;
                ViewGroup.LayoutParams itemParams = item.getLayoutParams();
                itemParams.height = settingItemHeight;
                if (itemParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams itemMargins =
                            (ViewGroup.MarginLayoutParams) itemParams;
                    // Only rows that already have a top margin get the smaller 6 dp gap. For
                    // example, 16 dp becomes 6 dp, while 0 stays 0.
                    if (itemMargins.topMargin > 0) {
                        itemMargins.topMargin = sharingTopMargin;
                    }
                }
                item.setLayoutParams(itemParams);
                item.setMinimumHeight(settingItemHeight);
                item.setPadding(itemHorizontalPad, 0, itemHorizontalPad, 0);
                if (item instanceof ViewGroup) {
                    ViewGroup itemGroup = (ViewGroup) item;
                    // Only direct children of a row are adjusted; deeper views keep their own
                    // sizes.
                    for (int i = 0; i < itemGroup.getChildCount(); i++) {
                        View child = itemGroup.getChildAt(i);
                        if (child instanceof TextView) {
                            TextView tv = (TextView) child;
                            // The four listed summary texts become 11 sp, end-aligned and capped
                            // at 88 dp wide. Every other text in a row becomes 14 sp and
                            // start-aligned.
                            boolean isSummary = tv.getId() == R.id.cur_panel_txt
                                    || tv.getId() == R.id.cur_default_entry_txt
                                    || tv.getId() == R.id.appraise_hint_txt
                                    || tv.getId() == R.id.share_hint_txt;
                            tv.setTextSize(isSummary ? 11f : 14f);
                            tv.setIncludeFontPadding(false);
                            int gravity = Gravity.CENTER_VERTICAL
                                    | (isSummary ? Gravity.END : Gravity.START);
                            tv.setGravity(gravity);
                            tv.setPadding(tv.getPaddingLeft(), 0, tv.getPaddingRight(), 0);
                            ViewGroup.LayoutParams textParams = tv.getLayoutParams();
                            // Filling the row height lets CENTER_VERTICAL center the text inside
                            // the 42 dp row.
                            textParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            if (isSummary) {
                                tv.setMaxWidth(summaryTextMaxWidth);
                            }
                            tv.setLayoutParams(textParams);
                        } else if (child instanceof ImageView) {
                            ViewGroup.LayoutParams iconParams = child.getLayoutParams();
                            // Only icons laid out with RelativeLayout params are centered
                            // vertically. Of those, only the listed drawer icons are resized to 18
                            // dp.
                            if (iconParams instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams relParams =
                                        (RelativeLayout.LayoutParams) iconParams;
                                relParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                int iconId = child.getId();
                                if (iconId == R.id.drawer_icon_home
                                        || iconId == R.id.drawer_icon_default_entry
                                        || iconId == R.id.drawer_icon_feature
                                        || iconId == R.id.drawer_icon_tips
                                        || iconId == R.id.drawer_icon_community
                                        || iconId == R.id.drawer_icon_rate
                                        || iconId == R.id.drawer_icon_share
                                        || iconId == R.id.drawer_icon_privacy) {
                                    // 侧边栏图标统一为 18dp
                                    int iconSize = ScreenUtils.dpToPx(18f);
                                    relParams.height = iconSize;
                                    relParams.width = iconSize;
                                }
                                child.setLayoutParams(relParams);
                            }
                        }
                    }
                }
            }
        } else {
            // 全屏模式: 返回按钮
            view.findViewById(R.id.setting_back_btn).setOnClickListener(this);
            // 全屏模式下不显示登录文字
            if (loginText != null) loginText.setVisibility(View.GONE);
        }

        // These lookups are not null-checked, so the layout must contain each of these ids.
        shareButton.setOnClickListener(this);
        match.setOnClickListener(this);
        view.findViewById(R.id.setFeatureSettings).setOnClickListener(this);
        shareSoftView.setOnClickListener(this);
        appraiseLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        sharingLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        recommendView.setOnClickListener(this);

        // 主页面板标题: 面板名称 + 后缀
        TextView tvName = view.findViewById(R.id.home_panel_label);
        if (tvName != null) {
            tvName.setText(PanelUtils.joinTitleParts(activity.getString(R.string.home_panel_name),
                    activity.getString(R.string.panel_suffix)));
        }

        // The stored home panel name falls back to SEARCH_PANEL when nothing is saved.
        String panelName = SettingsStore.getInstance(activity).getString("home_panel_new", "SEARCH_PANEL");
        currentPanelText.setText(PanelUtils.buildPanelTitle(activity, panelName));

        // 默认入口配置
        refreshDefaultEntryText();

        // 通知开关
        boolean notifyOpen = SettingsStore.getInstance(activity).getBoolean("notifyswitch", true);
        SwitchButton notifySwitch = view.findViewById(R.id.Notify_slipswitch);
        notifySwitch.setChecked(notifyOpen);
        notifySwitch.setOnCheckedChangeListener(this);

        // 无高级版本功能权限时头像显示灰度
        if (!VersionManager.getInstance().canUserVersionFunc()) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            avatarView.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            avatarView.setColorFilter(null);
        }

        // 从账户管理器初始化头像和登录状态 + 注册用户变化监听
        refreshAvatar();
        if (accountManager != null) {
            CopyOnWriteArrayList<AccountListener> listeners = accountManager.listeners;
            // The contains check keeps the panel from being added twice when the attach listener
            // has already registered it.
            if (!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }

    // When the overlay status is 1, a confirm dialog is shown with ClickDispatcher(this, 27) as
    // its action, and the method returns without starting user space or running onClose. Otherwise
    // it starts UserSpaceActivity and then runs onClose.
    public void openUserSpace() {
        // 悬浮窗状态为 1 时先弹提示对话框
        if (TalsaRexUtils.getOverlayStatus(activity) == 1) {
            DialogUtils.getInstance().showEnsureDialog(
                    activity, R.string.float_warning,
                    R.string.set, R.string.cancel_txt,
                    new ClickDispatcher(this, 27),
                    null);
            return;
        }
        Intent it = new Intent(activity, UserSpaceActivity.class);
        activity.startActivity(it);
        onClose.run();
    }

    // Maps the entry mode to a label: 0 is the float entry, 2 is the system menu, and any other
    // value, including 1, is the home panel. It does nothing before defaultEntryText is bound.
    public void refreshDefaultEntryText() {
        if (defaultEntryText == null) return;
        int mode = DeviceUtils.getEntryMode(activity);
        int entryType = mode;
        String entryLabel;
        switch (entryType) {
            case 0:
                entryLabel = activity.getString(R.string.default_entry_float);
                break;
            case 2:
                entryLabel = activity.getString(R.string.default_entry_system_menu);
                break;
            default:
                entryLabel = activity.getString(R.string.default_entry_home_panel);
                break;
        }
        defaultEntryText.setText(entryLabel);
    }

    public void refreshAvatar() {
        // Returns early before binding, or when the activity is finishing or destroyed, since
        // Glide refuses to load into a destroyed activity.
        if (avatarView == null || activity.isFinishing() || activity.isDestroyed()) return;
        AccountSession session = accountManager != null ? accountManager.getSession() : null;
        // Only a session with a non-empty avatar URL loads a remote, circle-cropped image. All
        // other cases fall back to the app icon.
        if (session != null && !TextUtils.isEmpty(session.avatar)) {
            // 已登录且有头像：加载远程头像，清除滤镜表示激活
            Glide.with(activity).load(session.avatar).centerCrop().transform(new CircleCrop()).into(avatarView);
            avatarView.setColorFilter(null);
        } else {
            // 未登录或无头像：显示默认图标
            avatarView.setImageResource(R.drawable.app_icon);
            // 无高级版本功能权限时默认图标保持灰度
            if (!VersionManager.getInstance().canUserVersionFunc()) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                avatarView.setColorFilter(new ColorMatrixColorFilter(cm));
            } else {
                avatarView.setColorFilter(null);
            }
        }
        // 更新登录文字
        if (loginText != null && activity instanceof MainActivity) {
            AccountSession s = accountManager != null ? accountManager.getSession() : null;
            if (s != null && !TextUtils.isEmpty(s.nickname)) {
                loginText.setText(s.nickname);
            } else if (s != null) {
                loginText.setText(R.string.wx_login_default_name);
            } else {
                loginText.setText(R.string.settings_drawer_tap_to_login);
            }
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        // Only the notification switch is handled; other switches are ignored.
        if (button.getId() != R.id.Notify_slipswitch) return;
        Context ctx = activity;
        if (isChecked) Toast.makeText(ctx, ctx.getString(R.string.notifyswitch_opened), Toast.LENGTH_SHORT).show();
        else Toast.makeText(ctx, ctx.getString(R.string.notifyswitch_closed), Toast.LENGTH_SHORT).show();
        // The new value is stored before the float service is stopped and started again.
        SettingsStore.getInstance(ctx).put(isChecked, "notifyswitch");
        ActionUtils.stopFloatService(ctx);
        ActionUtils.startFloatService(ctx);
    }

    // Both account callbacks redraw the same avatar and label state.
    @Override
    public void onAccountChanged(AccountSession session) { refreshAvatar(); }

    @Override
    public void onAccountError(String message) { refreshAvatar(); }

    @Override
    public void onClick(View v) {
        Activity ctx = activity;
        switch (v.getId()) {
            case R.id.setting_back_btn:
                onClose.run();
                break;
            case R.id.shareAppBtn:
                openUserSpace();
                break;
            // The share button and the avatar both lead to openUserSpace.
            case R.id.user_space_img:
                openUserSpace();
                break;
            case R.id.user_login_label: {
                AccountSession session = accountManager != null ? accountManager.getSession() : null;
                // With no session a login is started, when an account manager exists. With a
                // session the label opens user space instead.
                if (session == null) {
                    if (accountManager != null) {
                        accountManager.loginWithWeChat(activity);
                    }
                } else {
                    openUserSpace();
                }
                break;
            }
            case R.id.recommendsoft:
                ctx.startActivity(new Intent(ctx, RecommendActivity.class));
                break;
            case R.id.sharesoft:
                ctx.startActivity(new Intent(ctx, SharingTalsaRex.class));
                break;
            case R.id.setAppraise_layout:
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(ctx, "com.example.app");
                break;
            case R.id.setSharing_layout: {
                SettingsStore store = SettingsStore.getInstance(ctx);
                // A stored community_uri overrides the built-in documentation URL.
                String url = store.getString(
                        "community_uri",
                        "https://app.example/docs/docs.html#quick-start.md");
                ActionUtils.openUrl(ctx, url);
                break;
            }
            case R.id.setCommunity_layout:
                ctx.startActivity(new Intent(ctx, CommunityActivity.class));
                break;
            case R.id.setHomePanel: {
                ArrayList items = new ArrayList<>();
                PanelType[] types = PanelType.getAvailableTypes();
                // One select item is built per available panel type. The item whose name equals
                // the stored home_panel_new value is marked current, and each item carries a
                // TaskRunnable with code 7 and its PanelType.
                for (PanelType pt : types) {
                    String stored = SettingsStore.getInstance(ctx)
                            .getString("home_panel_new", "SEARCH_PANEL");
                    boolean cur = pt.name().equals(stored);
                    items.add(UiHelper.createSelectItem(ctx, pt, cur, new TaskRunnable(7, this, pt)));
                }
                // The select dialog is shown first, and the returned dialog then receives the
                // extra message.
                DialogUtils.getInstance().setSelectMessage(
                        DialogUtils.getInstance().showSelectDialog(ctx, items, null, true),
                        ctx.getString(R.string.otherpanels_notify));
                break;
            }
            case R.id.setDefaultEntry:
                // refreshDefaultEntryText is passed as the callback so the label updates after a
                // new entry is picked.
                DeviceUtils.pickDefaultEntry(ctx, this::refreshDefaultEntryText);
                break;
            case R.id.setGlobalBlur:
                // 仅在 MainActivity 中处理: 实时模糊已开启时提示, 否则在 API 32 及以下处理壁纸模糊
                if (ctx instanceof MainActivity) {
                    MainActivity main = (MainActivity) ctx;
                    if (BlurSupport.isRealtimeBlurEnabled(main)) {
                        Toast.makeText(main, R.string.global_blur_realtime_enabled, Toast.LENGTH_SHORT).show();
                    } else if (Build.VERSION.SDK_INT <= 32) {
                        // With storage permission the window blur is applied at once. Without it,
                        // the sidebar is asked to close and MainActivityTask step 0 is posted to
                        // the decor view 220 ms later.
                        if (TalsaRexUtils.hasStoragePermission(main)) {
                            // 有存储权限: 清除背景图
                            main.applyWindowBlur();
                            Toast.makeText(main, R.string.global_blur_wallpaper_enabled, Toast.LENGTH_SHORT).show();
                        } else {
                            // 无存储权限: 关闭侧边栏后延迟执行模糊任务
                            SettingsDrawerController controller = main.panelController;
                            if (controller != null) controller.closeSidebar();
                            main.getWindow().getDecorView().postDelayed(new MainActivityTask(main, 0), 220L);
                        }
                    }
                }
                break;
            case R.id.setFeatureSettings:
                // 功能设置：MainActivity 中由侧边栏控制器滑入功能设置页；否则打开 FeatureSettingsActivity
                if (ctx instanceof MainActivity) {
                    MainActivity sm = (MainActivity) ctx;
                    SettingsDrawerController sd = sm.panelController;
                    // Proceeds only when the drawer is in state 2, not closing, not swapping, and
                    // has no compose or outgoing view. If any check fails, the tap does nothing
                    // and FeatureSettingsActivity is not opened either.
                    if (sd != null && sd.state == 2 && !sd.closingFull && !sd.hasComposeContent() && !sd.swapping
                            && !sd.hasOutgoingView() && !sd.swapping && sd.state == 2 && !sd.hasComposeContent()) {
                        // ensureShell runs first because the code below uses fullSlot and
                        // shellView.
                        sd.ensureShell();
                        int w = sd.getPanelWidth();
                        sd.fullSlot.setVisibility(View.VISIBLE);
                        sd.fullSlot.setAlpha(1f);
                        // fullSlot starts one panel width to the right, fully opaque and visible.
                        sd.fullSlot.setTranslationX(w);
                        if (sd.shellView instanceof BlurRelativeLayout) { ((BlurRelativeLayout) sd.shellView).setBlurFrozen(true); }
                        sd.bringSlotToFront();
                        // A pending compose view is reused. If it already has a width and the
                        // shell has been posted, the full settings are shown at once and the
                        // pre-draw wait below is skipped.
                        if (sd.pendingCompose != null) {
                            sd.composeContent = sd.pendingCompose;
                            sd.pendingCompose = null;
                            sd.composeContent.setTranslationX(0);
                            if (sd.composeContent.getWidth() > 0 && sd.shellPosted) {
                                sd.showFullSettings();
                                break;
                            }
                        } else {
                            // With no pending view, a new compose view is created and added
                            // full-size to the shell.
                            sd.composeContent = sd.createComposeView();
                            sd.composeContent.setTranslationX(0);
                            ((ViewGroup) sd.shellView).addView(sd.composeContent, new ViewGroup.LayoutParams(-1, -1));
                        }
                        // swapping is set before the pre-draw listener is added, so other
                        // transitions that check swapping wait. A pending view that is not yet
                        // laid out also reaches this point.
                        sd.swapping = true;
                        sd.composeContent.getViewTreeObserver().addOnPreDrawListener(new SidePanelPreDrawListener(sd));
                    }
                    break;
                }
                // Outside MainActivity, feature settings open as a separate activity.
                ctx.startActivity(new Intent(ctx, FeatureSettingsActivity.class));
                break;
            case R.id.setPrivapolicy:
                new PrivacyPolicyDialog(ctx).show();
                break;
        }
    }
}

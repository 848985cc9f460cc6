/*
 * Floating-panel page that shows a highlighted notice, a master camera switch and a list of
 * trigger apps backed by AitoAdapter. The switch's persisted state lives under the "aitoswitch"
 * key in SettingsStore, and turning the switch on also needs camera permission and an enabled
 * accessibility service. While the page is active it listens on EventBus for accessibility state,
 * camera permission and foreground-package events. Those events re-sync the switch UI, refresh the
 * adapter, or re-stamp and re-sort the trigger list. activeBusiness and inactiveBusiness pair the
 * adding and removing of those listeners.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

import app.aito.AitoAdapter;
import app.assist.ActionUtils;
import app.assist.ScreenUtils;
import app.callback.FloatBarListener;
import app.sorting.SaveTimeComparator;
import app.compat.ResourceCompat;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.floatwindow.FloatWindowHolder;
import app.pageview.PageView;
import app.prefs2.SettingsStore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.ui.view.diy.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AitoLayout extends PageView implements EventListener2 {

    protected Context mContext;

    private SwitchButton mCameraSwitch;
    private AitoAdapter mAitoListAdapter;
    private RecyclerView mAitoListView;
    private TextView mAitoTitle;

    /**
     * Order matters here: initViews assigns mAitoListView, and initData then uses it to attach the
     * layout manager and adapter, so swapping the two calls would leave the list view null when
     * initData runs.
     */
    public AitoLayout(Context context, Supplier<Boolean> supplier) {
        super(context, supplier);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.float_panel, this);

        initViews();

        initData();

    }

    /**
     * Registers the same three event types that removeListeners drops, so the two lists must stay
     * in step.
     */
    private void addListeners() {
        EventBus.getInstance().addListenerAndReplay(EventType.AccessibilityService, this);
        EventBus.getInstance().addListenerAndReplay(EventType.TopAitoPackageChange, this);
        EventBus.getInstance().addListenerAndReplay(EventType.CameraPermissionAccess, this);
    }

    private void initData() {
        initRecyclerView();
    }

    /**
     * 初始化控件ID、布局和监听
     */
    private void initViews() {
        mAitoTitle = findViewById(R.id.aito_show_notify);
        String text = mContext.getString(R.string.aito_show_notify);
        if (mAitoTitle != null && text != null) {
            // The match is non-greedy, so each pair of double quotes yields its own group: in
            // Press "Start" then "Stop" the groups are Start and Stop, not one match spanning
            // both.
            Pattern pattern = Pattern.compile("\"(.*?)\"");
            Matcher matcher = pattern.matcher(text);

            StringBuilder result = new StringBuilder();

            while (matcher.find()) {
                String extractedText = matcher.group(1);
                result.append(extractedText).append(",");
            }

            // The groups are joined with trailing commas and split again; for the example above
            // result is "Start,Stop,", and split drops the trailing empty piece, giving [Start,
            // Stop]. A quoted phrase that itself contains a comma ends up as separate pieces.
            String[] split = result.length() > 0 ? result.toString().split(",") : new String[]{};

            // 所有引号内的文字都在同一个文本上高亮
            SpannableString spannableString = new SpannableString(text);
            for (String hightlight : split) {
                // Highlights only the first place the piece occurs anywhere in the text, which can
                // lie before its quoted position if the same words appear earlier.
                int startIndex = text.indexOf(hightlight);
                if (startIndex >= 0) {
                    int endIndex = startIndex + hightlight.length();

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8C00"));
                    spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Runs once per piece, each time with the same span-carrying text. When no quoted
                // text is found, the loop never runs and the view keeps the text it got from the
                // layout.
                mAitoTitle.setText(spannableString);
            }
        }

        mCameraSwitch = findViewById(R.id.camera_slipswitch);
        mCameraSwitch.setOnCheckedChangeListener(this::handleCameraSwitch);

        mAitoListView = findViewById(R.id.aito_applist);

    }
    
    /**
     * True only when the stored flag is on and camera permission is currently granted; the flag
     * alone is not enough, since Android lets the user revoke the permission outside the app.
     */
    private boolean isAitoCanSwitchOn() {
        return SettingsStore.getInstance(mContext).getBoolean("aitoswitch", false) && ResourceCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理总开关状态变更
     */
    private void handleCameraSwitch(SwitchButton switchButton, boolean isChecked) {
        if (isChecked) {
            // Without camera permission, EmptyActivity is launched with 12 and the switch is put
            // back to off. The flag is not written here, so a later CameraPermissionAccess event
            // turns the switch on only if the flag was already true.
            if (ResourceCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 无摄像头权限，启动授权
                Intent cameraIntent = EmptyActivity.createLaunchIntent(mContext, 12);
                ActionUtils.startActivitySafely(mContext, cameraIntent);

                mCameraSwitch.setCheckedStateUI(false);
                return;
            }

            // The switch is reverted the same way when the accessibility check fails, so this path
            // leaves the switch on only after both checks pass.
            if (!ActionUtils.ensureAccessibilityEnabled(mContext)) {
                mCameraSwitch.setCheckedStateUI(false);
                return;
            }

            // The flag is written only after both checks pass, and the adapter is then refreshed
            // so the rows can reflect the new state.
            SettingsStore.getInstance(mContext).put(true, "aitoswitch");
            String aito_enabled_msg = mContext.getString(R.string.aito_enabled_toast);
            ActionUtils.showToast(mContext, aito_enabled_msg);

            if (mAitoListAdapter != null) {
                mAitoListAdapter.notifyDataSetChanged();
            }
        } else {

            // Turning the switch off needs no checks: the flag is cleared and a toast is shown
            // before the float window state is reset below.
            SettingsStore.getInstance(mContext).put(false, "aitoswitch");
            String aito_disabled_msg = mContext.getString(R.string.aito_disabled_toast);
            ActionUtils.showToast(mContext, aito_disabled_msg);

            // Turning off also clears testEnable and stops the float bar listener if one is
            // running. listener may be null, and the check below covers that.
            FloatWindowHolder floatWindowHolder = FloatWindowHolder.getInstance();
            floatWindowHolder.testEnable = false;
            FloatBarListener floatBarListener = (FloatBarListener) floatWindowHolder.listener;
            if (floatBarListener != null && floatBarListener.isActive()) {
                floatBarListener.stopDetection();
            }


            if (mAitoListAdapter != null) {
                mAitoListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化触发器列表
     */
    private void initRecyclerView() {
        // Builds a vertical LinearLayoutManager with a fresh AitoAdapter. The switch handler,
        // onEvent and updateTopAito rely on mAitoListAdapter being set here, and they guard with a
        // null check in case it is not.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mAitoListView.setLayoutManager(linearLayoutManager);
        //初始化适配器
        mAitoListAdapter = new AitoAdapter(getContext());
        mAitoListView.setAdapter(mAitoListAdapter);
    }

    private void removeListeners() {
        EventBus.getInstance().removeListener(EventType.AccessibilityService, this);
        EventBus.getInstance().removeListener(EventType.TopAitoPackageChange, this);
        EventBus.getInstance().removeListener(EventType.CameraPermissionAccess, this);
    }

    @Override
    public boolean hasToolPanel() {
        return false;
    }

    @Override
    public boolean isToolPanelShow() {
        return false;
    }

    @Override
    public void toggleToolPanel() {

    }

    @Override
    public void activeBusiness() {
        addListeners();
    }

    @Override
    public void inactiveBusiness() {
        removeListeners();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clips the list to the rounded outline below, so its rows do not draw past the corners.
        mAitoListView.setOutlineProvider(mViewOutlineProvider);
        mAitoListView.setClipToOutline(true);
    }

    ViewOutlineProvider mViewOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The 8dp radius is converted to pixels on each outline query, and the rectangle
            // always spans the view's current full size.
            int outlineCorner = ScreenUtils.dpToPx(8);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), outlineCorner);
        }
    };


    @Override
    public void onEvent(EventType eventType, Object... objects) {
        switch (eventType) {
            case AccessibilityService:
                // objects[0] must be a Boolean. There are three outcomes: if the service is
                // running and isAitoCanSwitchOn is true, the switch turns on; if it is not
                // running, the switch turns off; if it is running but the flag is off or
                // permission is missing, the switch is left as it is.
                boolean isRunning = (boolean) objects[0];
                if (isRunning && isAitoCanSwitchOn()) {
                    mCameraSwitch.setCheckedStateUI(true);
                } else if (!isRunning) {
                    mCameraSwitch.setCheckedStateUI(false);
                }
                if (mAitoListAdapter != null) {
                    mAitoListAdapter.notifyDataSetChanged();
                }

                break;
            case TopAitoPackageChange:
                // objects[0] must be the foreground package name; updateTopAito ignores it when it
                // is null or empty.
                String foreAito = (String) objects[0];
                updateTopAito(foreAito);
                break;
            case CameraPermissionAccess:
                boolean isAuthorized = (boolean) objects[0];
                // This event can only turn the switch on, and only when the stored flag is already
                // true; a denial leaves the switch unchanged.
                if (isAuthorized && SettingsStore.getInstance(mContext).getBoolean("aitoswitch", false)) {
                    mCameraSwitch.setCheckedStateUI(true);
                }

                break;
        }

    }

    /**
     * Stamps the current time on the matching trigger package, then re-sorts the list by
     * SaveTimeComparator. A null or empty package does nothing.
     */
    public void updateTopAito(String topPackage) {
        // There is nothing to re-sort before initRecyclerView has created the adapter.
        if (mAitoListAdapter == null) {
            return;
        }
        if (topPackage != null && !topPackage.isEmpty()) {
            //更新最新列表信息
            SaveTimeComparator latestComparator = mAitoListAdapter.latestComparator;
            // The list scanned is the comparator owner's triggers, while the sort below runs on
            // mAitoListAdapter.triggers.
            ArrayList aitoList = latestComparator.owner.triggers;
            for (Object item : aitoList) {
                String triggerPackage = ((AitoBean) item).getmTriggerAppPackage();
                HashMap latestTimes = latestComparator.saveTimes;
                // Only a package already present in saveTimes gets a new time, and the loop stops
                // at the first match. Example: saveTimes holds p1 and p2 and topPackage is p2, so
                // p2's entry becomes the current time and the sort then orders the list by the
                // updated times.
                if (latestTimes.containsKey(triggerPackage) && topPackage.equals(triggerPackage)) {
                    latestTimes.put(triggerPackage, System.currentTimeMillis());
                    break;
                }
            }
            // The sort and refresh run even when no entry matched, so the list is re-sorted on
            // every non-empty package event.
            Collections.sort(mAitoListAdapter.triggers, latestComparator);
            mAitoListAdapter.notifyDataSetChanged();
        }
    }
}

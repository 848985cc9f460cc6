package com.talsarex.features.widget;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.assist.ScreenUtils;
import app.handler.AddPanelHelper;
import app.prefs2.SettingsStore;
import app.widget.PreviewClickListener;
import app.widget.WidgetHelper;
import app.widget.panel.WidgetPanelUtils;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import java.util.ArrayList;

import util.RandomUtils;

/**
 * Shows one app widget (extra "widgetProviderInfo") before it is kept. The "from" extra says where
 * it goes: "widget_page_append" adds it to the widget page "pageId", "controlpanelset" makes a new
 * widget panel holding it, anything else returns it to the caller (request code 7) with its
 * widget id.
 */
public class WidgetPreviewActivity extends EdgeToEdgeActivity {
    /** The "from" value meaning the widget is returned to the calling screen. */
    public static final int NONE_FLAG = 0;
    private static final int REQUEST_BIND = 6;
    private static final int DEFAULT_SKIN = 1;

    private AppWidgetProviderInfo info;
    private String from;
    private String pageId;
    private String instanceId;
    private String widgetKey;
    private AppWidgetHostView hostView;
    private FrameLayout previewBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        info = intent.getParcelableExtra("widgetProviderInfo");
        if (info == null || info.provider == null) {
            finish();
            return;
        }
        from = intent.getStringExtra("from");
        if ("widget_page_append".equals(from)) {
            pageId = intent.getStringExtra("pageId");
            if (!WidgetPanelUtils.isWidgetPageId(pageId)) {
                finish();
                return;
            }
        } else if ("controlpanelset".equals(from)) {
            pageId = "wpage_" + RandomUtils.randomString(12);
        }
        if (pageId != null) {
            instanceId = RandomUtils.randomString(10);
            widgetKey = WidgetPanelUtils.buildPanelKey(pageId, instanceId);
        } else {
            widgetKey = WidgetHelper.keyFor(info.provider);
        }
        setContentView(R.layout.widget_preview_activity);
        previewBox = findViewById(R.id.widget_preview_box);
        findViewById(R.id.widget_preview_save).setOnClickListener(new PreviewClickListener(this, 0));
        findViewById(R.id.widget_preview_cancel).setOnClickListener(new PreviewClickListener(this, 1));
        // Null means the bind permission was asked for; the answer arrives in onActivityResult.
        showHostView(WidgetHelper.getInstance(this).bindWidget(this, info, info.label, widgetKey));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BIND) {
            return;
        }
        WidgetHelper helper = WidgetHelper.getInstance(this);
        if (resultCode == Activity.RESULT_OK) {
            showHostView(helper.createHostView(helper.pendingId, helper.pendingInfo, widgetKey));
        } else {
            finish();
        }
    }

    private void showHostView(AppWidgetHostView view) {
        if (view == null || previewBox == null) {
            return;
        }
        hostView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widgetWidth(), widgetHeight());
        params.gravity = android.view.Gravity.CENTER;
        previewBox.removeAllViews();
        previewBox.addView(view, params);
    }

    private int widgetWidth() {
        return Math.max(info.minWidth, ScreenUtils.dpToPx(48f));
    }

    private int widgetHeight() {
        return Math.max(info.minHeight, ScreenUtils.dpToPx(48f));
    }

    /**
     * Keeps the shown widget where "from" says and closes the preview. Without a bound widget
     * nothing is kept. A new widget panel still needs room under the panel limit.
     */
    public void saveWidget() {
        if (hostView == null) {
            finish();
            return;
        }
        if ("controlpanelset".equals(from) && !AddPanelHelper.canAddPanel(this)) {
            return;
        }
        int width = widgetWidth();
        int height = widgetHeight();
        SettingsStore store = SettingsStore.getInstance(this);
        store.put(width, widgetKey + "Width");
        store.put(height, widgetKey + "Height");
        store.put(DEFAULT_SKIN, widgetKey + "Back");
        if (pageId == null) {
            Intent result = new Intent();
            result.putExtra("widgetProviderInfo", info);
            result.putExtra("widgetId", hostView.getAppWidgetId());
            setResult(Activity.RESULT_OK, result);
            finish();
            return;
        }
        WidgetPanelItem item = new WidgetPanelItem();
        item.setInstanceId(instanceId);
        item.setPackageName(info.provider.getPackageName());
        item.setClassName(info.provider.getClassName());
        item.setLabel(info.label);
        item.setWidth(width);
        item.setHeight(height);
        item.setBackground(DEFAULT_SKIN);
        ArrayList<WidgetPanelItem> items = WidgetPanelUtils.loadPanelItems(this, pageId);
        items.add(item);
        WidgetPanelUtils.savePanelPage(this, pageId, items, true);
        if ("controlpanelset".equals(from)) {
            String title = TextUtils.isEmpty(info.label) ? info.provider.getClassName() : info.label;
            PanelBean bean = new PanelBean(PanelType.WIDGET_PANEL, title, pageId);
            bean.setChecked(1);
            PanelBean.addPanelToAllFloatPanelConfig(this, bean);
            store.put(true, "add_remote_panel_new_dismissed");
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}

/*
 * Handles clicks on the single web panel's toolbar, one listener per button, with the action code
 * given by SingleWebPanel choosing the branch: 0 back, 1 forward, 2 home, 3 refresh, 4 pin, and
 * anything else share. Each branch reads and updates the panel's public fields directly and loads
 * pages through the panel's loadUrl. The pin branch saves the URL list and the panel config to
 * SettingsStore while holding a class-level lock. After a successful save it copies the pinned URL
 * into the in-memory panel beans and into the panel's own URL fields.
 */
package app.webtool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.UrlConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.assist.ActionUtils;
import app.handler.TaskRunnable;
import app.event.EventBus;
import app.event.EventType;
import app.prefs2.SettingsStore;

public final class NavClickListener implements View.OnClickListener {
    public final int action;
    public final SingleWebPanel panel;

    public NavClickListener(SingleWebPanel singleWebPanel, int action) {
        this.action = action;
        this.panel = singleWebPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SingleWebPanel singleWebPanel = this.panel;
                if (singleWebPanel.webView != null && singleWebPanel.webView.canGoBack()) {
                    singleWebPanel.webView.goBack();
                    // History changes asynchronously, so the TaskRunnable with code 3 is posted to
                    // the web view's queue and runs after this click returns, not immediately.
                    singleWebPanel.webView.post(new TaskRunnable(singleWebPanel, 3));
                    break;
                }
                break;
            case 1:
                SingleWebPanel singleWebPanel2 = this.panel;
                if (singleWebPanel2.webView != null && singleWebPanel2.webView.canGoForward()) {
                    singleWebPanel2.webView.goForward();
                    singleWebPanel2.webView.post(new TaskRunnable(singleWebPanel2, 3));
                    break;
                }
                break;
            case 2:
                SingleWebPanel singleWebPanel3 = this.panel;
                // The home target is the panel's configured mIntentData, normalized; an empty
                // result or a missing web view makes the click do nothing.
                String normalizeUrl = SimpleWebView.normalizeUrl(singleWebPanel3.mIntentData);
                if (singleWebPanel3.webView != null && !TextUtils.isEmpty(normalizeUrl)) {
                    // Both sides are compared after normalizing, and the load is not forced, so
                    // tapping home while already on the home page does nothing.
                    if (!TextUtils.equals(SimpleWebView.normalizeUrl(singleWebPanel3.webView.getUrl()), normalizeUrl)) {
                        singleWebPanel3.loadUrl(normalizeUrl, false);
                        break;
                    }
                }
                break;
            case 3:
                SingleWebPanel singleWebPanel4 = this.panel;
                // Resetting retryCount gives SingleWebPanel's renderer-crash handler its full set
                // of automatic retries again after a manual refresh.
                singleWebPanel4.retryCount = 0;
                String currentUrl = singleWebPanel4.currentUrl();
                // The URL falls back from the live page to lastUrl and then to the normalized
                // intent data. For example, after the renderer gave up and left a blank view,
                // refresh reloads lastUrl. forceReload true reloads even a page that already
                // matches.
                if (TextUtils.isEmpty(currentUrl)) {
                    currentUrl = !TextUtils.isEmpty(singleWebPanel4.lastUrl) ? singleWebPanel4.lastUrl : SimpleWebView.normalizeUrl(singleWebPanel4.mIntentData);
                }
                if (singleWebPanel4.webView != null && !TextUtils.isEmpty(currentUrl)) {
                    singleWebPanel4.loadUrl(currentUrl, true);
                    break;
                }
                break;
            case 4:
                SingleWebPanel singleWebPanel5 = this.panel;
                String currentUrl2 = singleWebPanel5.currentUrl();
                // currentUrl() is empty when there is no view, no URL or about:blank, so these
                // pages cannot be pinned and show the invalid hint.
                if (TextUtils.isEmpty(currentUrl2)) {
                    String emptyHint = singleWebPanel5.mContext.getString(R.string.web_panel_pin_invalid);
                    ActionUtils.showToast(singleWebPanel5.mContext, emptyHint);
                    break;
                }
                Context context = singleWebPanel5.mContext;
                String str = singleWebPanel5.panelId;
                WebView webView = singleWebPanel5.webView;
                String title = webView != null ? webView.getTitle() : null;
                // 1：新增并固定，2：地址已存在并固定，3：地址无效，5：超出数量限制，其余：失败
                int pinResult = 6;
                pin:
                synchronized (WebPanelPinStore.class) {
                    if (context == null) {
                        break pin;
                    }
                    // A missing panel id, or a panel that is not a SINGLE_WEB_PANEL, gives 4,
                    // which falls through to the generic failure toast.
                    if (TextUtils.isEmpty(str)) {
                        pinResult = 4;
                        break pin;
                    }
                    if (TextUtils.isEmpty(currentUrl2) || "about:blank".equalsIgnoreCase(currentUrl2.trim())) {
                        pinResult = 3;
                        break pin;
                    }
                    String pinnedUrl = SimpleWebView.normalizeUrl(currentUrl2);
                    if (TextUtils.isEmpty(pinnedUrl)) {
                        pinResult = 3;
                        break pin;
                    }
                    PanelBean bean = PanelBean.findPanelById(PanelBean.sAllFloatPanelConfig, str);
                    if (bean == null || bean.getPanelType() != PanelType.SINGLE_WEB_PANEL) {
                        pinResult = 4;
                        break pin;
                    }
                    SettingsStore store = SettingsStore.getInstance(context);
                    ArrayList list = WebPanelPinStore.toArrayList(store.getJsonList("web_tool_urls", UrlConfig.class));
                    int size = list.size();
                    boolean exists = false;
                    // Duplicates are matched on the normalized URL, so a stored entry saved in a
                    // different but equivalent form still counts as existing.
                    for (int index = 0; index < size; index++) {
                        UrlConfig config = (UrlConfig) list.get(index);
                        if (config != null && TextUtils.equals(SimpleWebView.normalizeUrl(config.getUrl()), pinnedUrl)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        // The limit applies only when canUserVersionFunc() is false, and only to
                        // new URLs. It counts entries that have a non-empty URL and are outside
                        // the op_slot category. For example, with 16 such entries a new pin
                        // returns 5 and shows the unlock dialog, while re-pinning an existing URL
                        // goes through.
                        if (!VersionManager.getInstance().canUserVersionFunc()) {
                            int count = 0;
                            int total = list.size();
                            for (int index = 0; index < total; index++) {
                                UrlConfig config = (UrlConfig) list.get(index);
                                if (config != null && !TextUtils.isEmpty(config.getUrl()) && !"op_slot".equals(config.getCategory())) {
                                    count++;
                                }
                            }
                            if (count >= 16) {
                                pinResult = 5;
                                break pin;
                            }
                        }
                        UrlConfig added = new UrlConfig();
                        // The title falls back to the URL itself when the page title is null or
                        // blank.
                        String trimmedTitle = title == null ? "" : title.trim();
                        added.setTitle(TextUtils.isEmpty(trimmedTitle) ? pinnedUrl : trimmedTitle);
                        added.setUrl(pinnedUrl);
                        list.add(added);
                    }
                    // Even when the URL already exists, the panel's intent data is updated and
                    // saved. Edits go to the copied panel list; the beans in sAllFloatPanelConfig
                    // and sCheckedPanelConfigBySp are set only after the commit returns true.
                    List<PanelBean> panels = PanelBean.copyPanels(PanelBean.sAllFloatPanelConfig);
                    PanelBean copiedBean = PanelBean.findPanelById(panels, str);
                    if (copiedBean == null || copiedBean.getPanelType() != PanelType.SINGLE_WEB_PANEL) {
                        pinResult = 4;
                        break pin;
                    }
                    copiedBean.setIntentData(pinnedUrl);
                    LinkedHashMap map = new LinkedHashMap<>();
                    // The URL list and the panel config go to one putListsAndIntsAtomically call
                    // under the store's monitor. On false, the in-memory beans and the event are
                    // skipped and pinResult stays 6.
                    map.put("web_tool_urls", list);
                    map.put("float_panel_config", panels);
                    boolean committed;
                    synchronized (store) {
                        committed = store.putListsAndIntsAtomically(map, null);
                    }
                    if (!committed) {
                        Log.i("WebPanelPinStore", "pin commit failed panelId=" + str);
                        break pin;
                    }
                    PanelBean liveBean = PanelBean.findPanelById(PanelBean.sAllFloatPanelConfig, str);
                    if (liveBean != null) {
                        liveBean.setIntentData(pinnedUrl);
                    }
                    PanelBean checkedBean = PanelBean.findPanelById(PanelBean.sCheckedPanelConfigBySp, str);
                    if (checkedBean != null) {
                        checkedBean.setIntentData(pinnedUrl);
                    }
                    // Published only after a successful commit, carrying the pinned URL behind the
                    // TalsaRexPathWEB prefix.
                    EventBus.getInstance().publish(EventType.AllFuncsChange, Boolean.TRUE, "TalsaRexPathWEB" + pinnedUrl);
                    pinResult = exists ? 2 : 1;
                }
                if (pinResult == 1 || pinResult == 2) {
                    // Setting lastIntentData together with mIntentData stops
                    // SingleWebPanel.activeBusiness from seeing a changed intent and clearing
                    // lastUrl and retry state on the next activation.
                    singleWebPanel5.mIntentData = currentUrl2;
                    singleWebPanel5.lastIntentData = currentUrl2;
                    singleWebPanel5.lastUrl = currentUrl2;
                    String hint = singleWebPanel5.mContext.getString(R.string.web_panel_pinned);
                    ActionUtils.showToast(singleWebPanel5.mContext, hint);
                } else if (pinResult == 5) {
                    ActionUtils.showUnlockDialog(singleWebPanel5.mContext);
                } else if (pinResult == 3) {
                    String invalidHint = singleWebPanel5.mContext.getString(R.string.web_panel_pin_invalid);
                    ActionUtils.showToast(singleWebPanel5.mContext, invalidHint);
                } else {
                    String failedHint = singleWebPanel5.mContext.getString(R.string.web_panel_pin_failed);
                    ActionUtils.showToast(singleWebPanel5.mContext, failedHint);
                }
                break;
            // Code 5 and any other unmatched code share the current URL as plain text through a
            // chooser; nothing happens when no page is shown.
            default:
                SingleWebPanel singleWebPanel6 = this.panel;
                String currentUrl3 = singleWebPanel6.currentUrl();
                if (!TextUtils.isEmpty(currentUrl3)) {
                    Intent intent = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", currentUrl3);
                    Context context2 = singleWebPanel6.mContext;
                    ActionUtils.startActivitySafely(context2, Intent.createChooser(intent, context2.getString(R.string.web_panel_share)));
                    break;
                }
                break;
        }
    }
}

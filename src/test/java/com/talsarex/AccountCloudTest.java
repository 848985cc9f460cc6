package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.core.TalsaRexUtils;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.activity.UserSpaceActivity;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.VersionConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.network.request.cloudbase.CloudBaseClient;
import com.talsarex.ui.activity.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.cloudbase.CloudBaseStandIn;

/** Cloud config, membership, user space, WeChat login, pay and share, against the loopback gateway. */
@RunWith(RobolectricTestRunner.class)
public class AccountCloudTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private CloudBaseStandIn cloud;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        cloud = CloudBaseStandIn.start(0);
        System.setProperty(CloudBaseClient.BASE_URL_PROPERTY, cloud.url());
        store().put(Boolean.TRUE, "guide_showed");
    }

    @After
    public void tearDown() {
        System.clearProperty(CloudBaseClient.BASE_URL_PROPERTY);
        cloud.stop();
    }

    private SettingsStore store() {
        return SettingsStore.getInstance(app);
    }

    /** Runs the main looper until the loopback answer has come back and done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Dialog latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void cloudConfigReachesTheUpdateCheckAndIsCachedTwoHours() throws Exception {
        // two rows: the newest one is shown and cached
        long now = System.currentTimeMillis();
        for (Object[] row : new Object[][] {{998, "old notes", now - 60000L}, {999, "faster ball", now}}) {
            JSONObject config = new JSONObject().put("VersionConfig", new org.json.JSONArray().put(new JSONObject()
                    .put("versionCode", row[0]).put("versionName", "9.9").put("description", row[1])));
            cloud.insert("OperationConfig", new JSONObject().put("configJsons", config.toString()).put("createdAt", row[2]));
        }
        store().put(Boolean.TRUE, "privapolicy_showed");
        store().put("SYSTEM_MENU", "default_entry_mode");
        SoftApplication.privacyAccepted = true;
        SoftApplication.initIfPrivacyAccepted();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> latestShowing() != null && latestShowing().findViewById(R.id.version_name) != null);
        TextView desc = latestShowing().findViewById(R.id.version_desc);
        assertEquals("faster ball", desc.getText().toString());

        // within two hours the table comes from the cache, without asking the gateway
        int asked = cloud.requests();
        Object[] got = new Object[1];
        RequestDataHelper.getInstance().syncConfig(VersionConfig.class, new RequestDataHelper.JsonToBeanCallBack<VersionConfig>() {
            public void onError() {
            }

            public boolean praseAndShow(List<VersionConfig> list) {
                got[0] = list.get(0);
                return true;
            }
        });
        assertEquals(999, ((VersionConfig) got[0]).getVersionCode());
        assertEquals(asked, cloud.requests());
    }

    /** Signs in as the WeChat user openId, as the login reply would leave it. */
    private void signedInAs(String openId) {
        store().put(openId, "wx_auth_open_id");
        new account.AccountSessionStore(app).saveSession(account.AccountManager.createSession("wechat", openId, "Ann", ""));
    }

    @Test
    public void membershipFollowsTheUserInfoTableAndItsExpiry() throws Exception {
        signedInAs("oid-ann");
        long day = 24 * 3600 * 1000L;
        cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-ann").put("shareCode", "ANN12345")
                .put("advancedEndTime", System.currentTimeMillis() - day).put("advancedVersion", "PerYear"));
        store().put(Boolean.TRUE, "privapolicy_showed");
        SoftApplication.initIfPrivacyAccepted();
        VersionManager vm = VersionManager.getInstance();
        await(vm::isVersionTimesUp);
        assertFalse("expired yesterday", vm.canUserVersionFunc());

        // the membership is renewed in the table; the next forced sync brings it in
        cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-ann").put("advancedEndTime", System.currentTimeMillis() + 30 * day));
        long[] shown = new long[1];
        vm.syncUserInfoWithCloud(new VersionManager.UserInfoToUICallBack() {
            public void updatePricesWithAdvanced(long end) {
                shown[0] = end;
            }

            public void showShareCode() {
            }

            public void showInvitedInput(String code) {
            }
        }, true);
        await(() -> shown[0] > System.currentTimeMillis());
        assertTrue(vm.canUserVersionFunc());
        assertFalse(vm.isVersionTimesUp());
        assertEquals("ANN12345", store().getString("share_account_code", ""));
    }

    @Test
    public void userSpaceShowsCloudTipsAndPricesAndRedeemsAnInvite() throws Exception {
        signedInAs("oid-ann");
        cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-ann").put("shareCode", "ANN123"));
        String bob = cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-bob").put("shareCode", "BOB456"));
        JSONObject config = new JSONObject()
                .put("tips", new org.json.JSONArray().put(new JSONObject().put("title", "Tip").put("content", "Hold the ball")))
                .put("prices", new org.json.JSONArray().put(new JSONObject().put("price", 6.0).put("originalprice", 12.0)
                        .put("name", "Month").put("discount", "50%").put("visible", true).put("advanceddays", 30)));
        cloud.insert("OperationConfig", new JSONObject().put("configJsons", config.toString()));
        store().put(Boolean.TRUE, "privapolicy_showed");
        SoftApplication.initIfPrivacyAccepted();

        UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
        RecyclerView tips = space.findViewById(R.id.aftips_rv);
        RecyclerView prices = space.findViewById(R.id.price_rv);
        await(() -> tips.getAdapter().getItemCount() == 1 && prices.getAdapter().getItemCount() == 1
                && prices.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, space.findViewById(R.id.unlock_ly).getVisibility());

        // redeem Bob's invite code: a month for Ann, a reward for Bob
        ((TextView) space.findViewById(R.id.sharecode_input)).setText("bob456");
        space.findViewById(R.id.sharecode_confirm).performClick();
        VersionManager vm = VersionManager.getInstance();
        await(vm::canUserVersionFunc);
        assertEquals("BOB456", store().getString("invitedCode", ""));
        await(() -> cloud.rows("UserInfo").stream().anyMatch(r -> bob.equals(r.optString("_id")) && r.optLong("advancedEndTime") > 0));

        // opened to try a function: no prices
        Intent tryIt = new Intent(app, UserSpaceActivity.class).putExtra("tounlock", "try");
        UserSpaceActivity trying = Robolectric.buildActivity(UserSpaceActivity.class, tryIt).setup().get();
        assertEquals(View.GONE, trying.findViewById(R.id.professional_img).getVisibility());
    }

    @Test
    public void theInviteCodeUserSpaceShowsIsRedeemedByAnotherUser() throws Exception {
        signedInAs("oid-ann");
        cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-ann").put("shareCode", "ANN234"));
        cloud.insert("UserInfo", new JSONObject().put("wxopenid", "oid-bob"));
        store().put(Boolean.TRUE, "privapolicy_showed");
        SoftApplication.initIfPrivacyAccepted();
        UserSpaceActivity ann = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
        TextView mine = ann.findViewById(R.id.sharecode_mine);
        String template = app.getString(R.string.sharecode_mine).replace("1234567", "");
        await(() -> mine.getText().length() > template.length());
        String code = mine.getText().toString().replace(template, "");

        // Ann's own code is refused
        TalsaRexUtils.lastCheckTime = 0;
        ((TextView) ann.findViewById(R.id.sharecode_input)).setText(code);
        ann.findViewById(R.id.sharecode_confirm).performClick();
        assertEquals(app.getString(R.string.input_right_sharecode), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Bob, on his own device, redeems it
        account.AccountManager.getInstance(app).logout();
        signedInAs("oid-bob");
        UserSpaceActivity bob = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
        TalsaRexUtils.lastCheckTime = 0;
        ((TextView) bob.findViewById(R.id.sharecode_input)).setText(code);
        bob.findViewById(R.id.sharecode_confirm).performClick();
        await(VersionManager.getInstance()::canUserVersionFunc);
        assertEquals(code, store().getString("invitedCode", ""));
    }

    /** The WeChat app as the SDK checks for it: its package, signed with WeChat's certificate. */
    private void installWeChat() throws Exception {
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    @Test
    public void priceTapSendsASignedOrderThatStaysUnpaid() throws Exception {
        signedInAs("oid-ann");
        JSONObject config = new JSONObject().put("prices", new org.json.JSONArray().put(new JSONObject().put("price", 6.0)
                .put("originalprice", 12.0).put("name", "Month").put("discount", "50%").put("visible", true).put("advanceddays", 30)));
        cloud.insert("OperationConfig", new JSONObject().put("configJsons", config.toString()));
        store().put(Boolean.TRUE, "privapolicy_showed");
        SoftApplication.initIfPrivacyAccepted();
        installWeChat();
        stub.pay.WxPayOrderStandIn pay = stub.pay.WxPayOrderStandIn.start(0);
        System.setProperty("talsarex.wxpay.url", pay.url());
        try {
            UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
            RecyclerView prices = space.findViewById(R.id.price_rv);
            await(() -> prices.getAdapter().getItemCount() == 1 && prices.getVisibility() == View.VISIBLE);
            prices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            prices.layout(0, 0, 1080, 600);
            prices.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent order = shadowOf(space).getNextStartedActivity();
            assertEquals(com.talsarex.features.config.activity.UserPayActivity.class.getName(), order.getComponent().getClassName());
            android.app.Activity paying = Robolectric.buildActivity(com.talsarex.features.config.activity.UserPayActivity.class, order).setup().get();
            await(paying::isFinishing);
            assertEquals(1, pay.orders());
            assertEquals(app.getString(R.string.charge_page_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertFalse("unpaid: no membership", VersionManager.getInstance().canUserVersionFunc());
        } finally {
            System.clearProperty("talsarex.wxpay.url");
            pay.stop();
        }
    }

    @Test
    public void quickShareHandsTheWebpageCardToWeChat() throws Exception {
        JSONObject share = new JSONObject().put("url", "https://s.example/i").put("title", "Join me").put("description", "Code 1234567");
        cloud.insert("OperationConfig", new JSONObject().put("configJsons",
                new JSONObject().put("ShareUrlConfig", new org.json.JSONArray().put(share)).toString()));
        store().put(Boolean.TRUE, "privapolicy_showed");
        SoftApplication.initIfPrivacyAccepted();
        installWeChat();
        com.talsarex.ui.activity.SharingTalsaRex sharing = Robolectric.buildActivity(com.talsarex.ui.activity.SharingTalsaRex.class).setup().get();
        sharing.findViewById(R.id.share_quick_btn).performClick();
        Intent[] sent = new Intent[1];
        await(() -> sent[0] != null || (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        assertEquals("Join me", sent[0].getStringExtra("_wxobject_title"));
        assertEquals("https://s.example/i", sent[0].getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void weChatLoginSignsInWithoutMembershipUntilLogoutOrExpiry() throws Exception {
        installWeChat();
        stub.wechat.WeChatApiStandIn wechat = stub.wechat.WeChatApiStandIn.start(0);
        System.setProperty("talsarex.wechat.url", wechat.url());
        try {
            UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
            space.findViewById(R.id.wx_login_btn).performClick();
            assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            // WeChat's reply once Ann approves (the absent app would hand it to the entry activity)
            account.AccountManager am = account.AccountManager.getInstance(app);
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            resp.code = wechat.approve("oid-ann", "Ann");
            resp.state = am.wechatClient.state;
            Robolectric.buildActivity(com.ralderel.talsarex.wxapi.WXEntryActivity.class).setup().get().onResp(resp);
            await(() -> am.getSession() != null);
            assertEquals("Ann", am.getSession().nickname);
            assertEquals("oid-ann", store().getString("wx_auth_open_id", ""));
            assertFalse("sign-in is no membership", VersionManager.getInstance().canUserVersionFunc());
            am.logout();
            assertEquals("", am.getSessionId());

            // a lapsed token and 16 idle days end a session
            signedInAs("oid-ann");
            store().put(System.currentTimeMillis() - 1000L, "wx_auth_expire_time");
            store().put(System.currentTimeMillis() - 16 * 24 * 3600 * 1000L, "app_last_active_time");
            assertEquals("", am.getSessionId());
            assertEquals("", store().getString("wx_auth_open_id", ""));
        } finally {
            System.clearProperty("talsarex.wechat.url");
            wechat.stop();
        }
    }

    @Test
    public void logOutAndDeleteAccountLeaveUserSpaceAndTheSettingsListSignedOut() throws Exception {
        signedInAs("oid-ann");
        store().put(Boolean.TRUE, "privapolicy_showed");
        store().put("HOME_PANEL", "default_entry_mode");
        SoftApplication.privacyAccepted = true;
        SoftApplication.initIfPrivacyAccepted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.panelController.openSidebar();
        TextView label = main.panelController.sidebarContent.findViewById(R.id.user_login_label);
        assertEquals("Ann", label.getText().toString());
        // the account menu's "Log out" (item 0) and "Delete account" (item 2, then confirmed)
        for (int item : new int[] {0, 2}) {
            signedInAs("oid-ann");
            UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
            space.findViewById(R.id.wx_logout_btn).performClick();
            RecyclerView menu = latestShowing().findViewById(R.id.select_list);
            menu.measure(1000, 2000);
            menu.layout(0, 0, 1000, 2000);
            menu.getChildAt(item).performClick();
            if (item == 2) {
                ((android.app.AlertDialog) latestShowing()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, space.findViewById(R.id.wx_login_btn).getVisibility());
            assertEquals(View.GONE, space.findViewById(R.id.unlock_ly).getVisibility());
            assertEquals(app.getString(R.string.settings_drawer_tap_to_login), label.getText().toString());
            assertFalse(space.isFinishing() || main.isFinishing());
        }
    }
}

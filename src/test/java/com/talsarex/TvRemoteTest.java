package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.IConsumerIrService;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;

import app.dispatch.SearchFragment;
import app.evtavan.TvRemoteView;
import app.prefs2.SettingsStore;

import com.talsarex.network.VersionManager;
import com.talsarex.ui.activity.MainActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;

import stub.tv.AndroidTvStandIn;
import stub.tv.LgStandIn;
import stub.tv.RokuStandIn;
import stub.tv.SamsungStandIn;
import stub.tv.SonyStandIn;
import stub.tv.VidaaStandIn;

/**
 * The TV remote page (the search tab set to TV_REMOTE_PANEL) and its TV clients, against the
 * stand-in TVs on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class TvRemoteTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "guide_showed");
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put(Boolean.TRUE, "notification_showed");
        store.put("HOME_PANEL", "default_entry_mode");
        store.put("TV_REMOTE_PANEL", "home_panel_new");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    }

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Closes the app's screens, so no frame of this test's pages is left pending for the next test. */
    @After
    public void closePages() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        frames();
    }

    /** Starts the app on the search tab, which shows the TV remote page. */
    private View openPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity main = controller.get();
        frames();
        ViewGroup page = ((SearchFragment) main.pageList.get(1)).contentView;
        assertTrue(page instanceof TvRemoteView);
        return ((ViewGroup) page.getChildAt(0)).getChildAt(0);
    }

    private static void frames() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Lets the page's threads and frames run until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames();
            SystemClock.sleep(20);
        }
    }

    /** Taps Scan until the page lists every row (the probes' short timeouts may miss a TV on a busy machine). */
    private static void scanFor(View page, String... rows) {
        for (int scan = 1; ; scan++) {
            tap(page, "Scan");
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                if (java.util.Arrays.stream(rows).allMatch(row -> shows(page, row))) {
                    return;
                }
                frames();
                SystemClock.sleep(20);
            }
            assertTrue("not listed: " + String.join(", ", rows), scan < 3);
        }
    }

    /** The page's first node that matches, or null. */
    private static SemanticsNode find(View compose, Predicate<SemanticsNode> match) {
        java.util.ArrayDeque<SemanticsNode> nodes = new java.util.ArrayDeque<>();
        nodes.add(((RootForTest) compose).getSemanticsOwner().getUnmergedRootSemanticsNode());
        while (!nodes.isEmpty()) {
            SemanticsNode node = nodes.poll();
            if (match.test(node)) {
                return node;
            }
            nodes.addAll(node.getChildren());
        }
        return null;
    }

    /** The page's node whose text starts with prefix, or null. */
    private static SemanticsNode node(View compose, String prefix) {
        return find(compose, node -> {
            List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            return text != null && !text.isEmpty() && text.get(0).getText().startsWith(prefix);
        });
    }

    private static boolean shows(View compose, String prefix) {
        return node(compose, prefix) != null;
    }

    /** A finger press and release on the node with that text. */
    private static void tap(View compose, String text) {
        SemanticsNode node = node(compose, text);
        assertNotNull("no " + text, node);
        Rect r = node.getBoundsInRoot();
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        long t = SystemClock.uptimeMillis();
        compose.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames();
        compose.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Types text into the page's text field. */
    private static void type(View compose, String text) {
        SemanticsNode field = find(compose, node -> node.getConfig().contains(SemanticsActions.INSTANCE.getSetText()));
        assertNotNull("no text field", field);
        AccessibilityAction<kotlin.jvm.functions.Function1<AnnotatedString, Boolean>> set =
                field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        set.getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
        frames();
    }

    @Test
    public void thePageReconnectsToThePairedTvAndItsKeysGoThroughTheBackend() throws Exception {
        RokuStandIn tv = RokuStandIn.start("Den TV");
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            // the TV this page last connected to
            app.getSharedPreferences("tv_remote_panel", 0).edit().putString("paired_host", "127.0.0.1")
                    .putString("protocol", "ROKU").putString("device_name", "Den TV").apply();
            View page = openPage();
            await(() -> shows(page, "CONNECTED  Den TV"));
            tap(page, "HOME");
            tap(page, "VOLUME_UP");
            await(() -> tv.keys.size() >= 3);
            assertEquals(List.of("keypress:Home", "keydown:VolumeUp", "keyup:VolumeUp"), tv.keys);
            // the TV is gone: the next key fails and the page shows the lost connection
            tv.stop();
            tap(page, "BACK");
            await(() -> shows(page, "ERROR  Den TV"));
        } finally {
            tv.stop();
        }
    }

    @Test
    public void scanListsEachTvFoundOnTheScannedHostAndByNsdWithItsKind() throws Exception {
        RokuStandIn roku = RokuStandIn.start("Den TV");
        SonyStandIn sony = SonyStandIn.start("KD-55X", "1234");
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            View page = openPage();
            scanFor(page, "Den TV  Roku  127.0.0.1", "KD-55X  Sony  127.0.0.1");
            // the framework finds an Android TV by NSD and resolves it to the stand-in host
            ShadowNsdManager nsd = shadowOf(app.getSystemService(NsdManager.class));
            NsdServiceInfo found = new NsdServiceInfo();
            found.setServiceName("Living_Room-TV");
            found.setServiceType("_androidtvremote2._tcp.");
            nsd.getDiscoveryListeners("_androidtvremote2._tcp.").get(0).onServiceFound(found);
            found.setHost(InetAddress.getLoopbackAddress());
            found.setPort(6466);
            nsd.getResolveListeners(found).get(0).onServiceResolved(found);
            await(() -> shows(page, "Living Room TV  Android TV  127.0.0.1"));
        } finally {
            roku.stop();
            sony.stop();
        }
    }

    /** Finds the Android TV stand-in on the page and pairs with the code it shows. */
    private static void pair(View page, AndroidTvStandIn tv, String listed) {
        scanFor(page, listed);
        tap(page, "Android TV TV 1");
        await(() -> shows(page, "PAIRING") && tv.code != null);
        type(page, tv.code);
        tap(page, "OK");
        await(() -> shows(page, "CONNECTED  Android TV TV 1"));
    }

    @Test
    public void anAndroidTvPairsWithTheCodeItShowsThenTakesKeysAndItsLostLinkShows() throws Exception {
        AndroidTvStandIn tv = AndroidTvStandIn.start();
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            View page = openPage();
            pair(page, tv, "Android TV TV 1  Android TV  127.0.0.1");
            tap(page, "HOME");
            tap(page, "VOLUME_UP");
            await(() -> tv.keys.size() >= 3);
            // KEYCODE_HOME once (SHORT = 3); KEYCODE_VOLUME_UP held: START_LONG (1), END_LONG (2)
            assertEquals(List.of("3:3", "24:1", "24:2"), tv.keys);
            tv.dropRemotes();
            await(() -> shows(page, "IDLE"));
        } finally {
            tv.stop();
        }
    }

    /** The app keeps its Android TV client identity in a file, so the TV knows it after a restart. */
    @Test
    public void aPairedAndroidTvStaysPairedAfterTheAppRestarts() throws Exception {
        AndroidTvStandIn tv = AndroidTvStandIn.start();
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            View page = openPage();
            pair(page, tv, "Android TV TV 1");
            // the app starts again: its link ends and its classes know no identity file yet
            tv.dropRemotes();
            store.Container.Companion.setKeyStoreFile(null);
            View again = openPage();
            await(() -> shows(again, "CONNECTED  Android TV TV 1"));
            tap(again, "HOME");
            await(() -> !tv.keys.isEmpty());
            assertEquals(List.of("3:3"), tv.keys);
            // without the identity file the page pairs anew
            tv.dropRemotes();
            assertTrue(app.getFileStreamPath("androidtv.keystore").delete());
            View third = openPage();
            await(() -> shows(third, "PAIRING") && tv.code != null);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void samsungLgSonyAndVidaaTvsConnectAndTakeKeys() throws Exception {
        SamsungStandIn samsung = SamsungStandIn.start("Lounge TV");
        LgStandIn lg = LgStandIn.start();
        SonyStandIn sony = SonyStandIn.start("KD-55X", "0000");
        VidaaStandIn vidaa = VidaaStandIn.start();
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            View page = openPage();
            scanFor(page, "Lounge TV  Samsung Tizen", "LG webOS TV 1  LG webOS", "KD-55X  Sony",
                    "Hisense VIDAA TV 1  Hisense VIDAA");

            // Samsung and LG ask the user on the TV first; the page says so meanwhile
            tap(page, "Lounge TV");
            await(samsung::asking);
            assertTrue(shows(page, "PAIRING  Lounge TV"));
            samsung.allow();
            await(() -> shows(page, "CONNECTED  Lounge TV"));
            tap(page, "HOME");
            await(() -> samsung.keys.contains("Click:KEY_HOME"));

            tap(page, "LG webOS TV 1");
            await(lg::asking);
            lg.accept();
            await(() -> shows(page, "CONNECTED  LG webOS TV 1"));
            tap(page, "HOME");
            // HOME goes on the pointer socket, POWER on the SSAP one: each arrives in its own time
            await(() -> lg.keys.contains("HOME"));
            tap(page, "POWER");
            await(() -> lg.keys.size() >= 2);
            assertEquals(List.of("HOME", "ssap://system/turnOff"), lg.keys);

            tap(page, "KD-55X");
            await(() -> shows(page, "CONNECTED  KD-55X"));
            tap(page, "HOME");
            await(() -> sony.codes.contains("AAAAAQAAAAEAAABgAw=="));

            tap(page, "Hisense VIDAA TV 1");
            await(() -> shows(page, "CONNECTED  Hisense VIDAA TV 1"));
            tap(page, "HOME");
            await(() -> vidaa.keys.contains("KEY_HOME"));
        } finally {
            samsung.stop();
            lg.stop();
            sony.stop();
            vidaa.stop();
        }
    }

    @Test
    public void anIrRemoteSendsItsCodesThroughTheEmitterAndIsRestoredWithThePage() throws Exception {
        // the phone's IR emitter (38 kHz among its carriers) keeps what it sent
        List<int[]> sent = new CopyOnWriteArrayList<>();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IConsumerIrService.Stub() {
            @Override
            public boolean hasIrEmitter() {
                return true;
            }

            @Override
            public void transmit(String packageName, int carrierFrequency, int[] pattern) {
                sent.add(carrierFrequency == 38000 ? pattern : new int[0]);
            }

            @Override
            public int[] getCarrierFrequencies() {
                return new int[]{30000, 60000};
            }
        });
        VersionManager.getInstance().onPaySuccess(30, "month");
        View page = openPage();
        tap(page, "+ IR Samsung Tizen");
        await(() -> shows(page, "Samsung Tizen  IR remote"));
        tap(page, "Samsung Tizen  IR remote");
        await(() -> shows(page, "CONNECTED  Samsung Tizen"));
        tap(page, "HOME");
        await(() -> sent.size() >= 1);
        // one Samsung32 frame: the 4.5 ms header, 32 bits, the stop mark
        assertEquals(2 + 64 + 1, sent.get(0).length);
        assertEquals(4500, sent.get(0)[0]);

        // opened again, the page lists the saved preset and reconnects to it
        View again = openPage();
        await(() -> shows(again, "CONNECTED  Samsung Tizen") && shows(again, "Samsung Tizen  IR remote"));
    }

    @Test
    public void withoutMembershipThePageAsksToUnlockAndLeavesThePairedTvAlone() throws Exception {
        RokuStandIn tv = RokuStandIn.start("Den TV");
        try {
            app.getSharedPreferences("tv_remote_panel", 0).edit().putString("paired_host", "127.0.0.1")
                    .putString("protocol", "ROKU").putString("device_name", "Den TV").apply();
            View page = openPage();
            ArrayList<View> found = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
                    app.getString(com.ralderel.talsarex.R.string.versionnotifylocked), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            SystemClock.sleep(500);
            frames();
            assertTrue(shows(page, "IDLE"));
            tap(page, "HOME");
            SystemClock.sleep(200);
            assertTrue(tv.keys.isEmpty());
        } finally {
            tv.stop();
        }
    }

    @Test
    public void aWrongPairingCodeIsRefusedByTheAndroidTvAndThePageShowsTheError() throws Exception {
        AndroidTvStandIn tv = AndroidTvStandIn.start();
        try {
            VersionManager.getInstance().onPaySuccess(30, "month");
            View page = openPage();
            scanFor(page, "Android TV TV 1");
            tap(page, "Android TV TV 1");
            await(() -> shows(page, "PAIRING") && tv.code != null);
            // same check byte, other nonce
            type(page, tv.code.substring(0, 2) + (tv.code.startsWith("0000", 2) ? "0001" : "0000"));
            tap(page, "OK");
            await(() -> shows(page, "ERROR  Android TV TV 1"));
        } finally {
            tv.stop();
        }
    }
}

package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.shape.FuncHelper;
import com.ralderel.talsarex.bigbang.data.BigBangSettings;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.ralderel.talsarex.bigbang.BoomActivity;
import com.ralderel.talsarex.bigbang.BoomSearchOverlayActivity;
import com.ralderel.talsarex.bigbang.R;
import com.ralderel.talsarex.bigbang.TextBoomSettingsActivity;
import com.talsarex.features.bigbang.BigBangRegionActivity;
import com.talsarex.ui.activity.EmptyActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** BigBang, text from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigBangTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static List<TextView> chips(BoomActivity boom) {
        List<TextView> found = new ArrayList<>();
        collect(boom.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view instanceof ViewGroup) {
            if (view.getClass().getSimpleName().equals("WordFlowLayout")) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.add((TextView) ((ViewGroup) view).getChildAt(i));
                }
                return;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void textIsSplitIntoWordsAndThePickedOnesCopied() {
        BigBangApi.openText(app, "我爱北京天安门", 10, 20);
        Intent intent = ScreenshotEditorTest.awaitStarted(app, BoomActivity.class);
        BoomActivity boom = Robolectric.buildActivity(BoomActivity.class, intent).setup().get();
        List<TextView> words = awaitChips(boom);
        List<String> texts = new ArrayList<>();
        for (TextView word : words) {
            texts.add(word.getText().toString());
        }
        assertEquals(List.of("我", "爱", "北京", "天安门"), texts);
        words.get(2).performClick();
        words.get(3).performClick();
        TextView copy = null;
        for (TextView button : chipsBar(boom)) {
            if (button.getText().toString().equals(boom.getString(android.R.string.copy))) {
                copy = button;
            }
        }
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) boom.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("北京天安门", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static List<TextView> awaitChips(BoomActivity boom) {
        List<TextView> words = chips(boom);
        for (int i = 0; i < 500 && words.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
            words = chips(boom);
        }
        return words;
    }

    @Test
    @Config(shadows = ShadowWebViewSupport.class, instrumentedPackages = "androidx.webkit")
    public void searchOpensThePickedWordsOnTheChosenSiteInTheOverlay() throws Exception {
        BigBangSettings.get(app).setWebSearchType(1);
        BigBangApi.openText(app, "我爱北京天安门", 10, 20);
        Intent intent = ScreenshotEditorTest.awaitStarted(app, BoomActivity.class);
        BoomActivity boom = Robolectric.buildActivity(BoomActivity.class, intent).setup().get();
        List<TextView> words = awaitChips(boom);
        words.get(2).performClick();
        words.get(3).performClick();
        for (TextView button : chipsBar(boom)) {
            if (button.getText().toString().equals(boom.getString(android.R.string.search_go))) {
                button.performClick();
            }
        }
        Intent search = shadowOf(boom).getNextStartedActivity();
        assertEquals(BoomSearchOverlayActivity.class.getName(), search.getComponent().getClassName());
        BoomSearchOverlayActivity overlay = Robolectric.buildActivity(BoomSearchOverlayActivity.class, search).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = find(overlay.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.google.com/search?q=" + URLEncoder.encode("北京天安门", "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<TextView> chipsBar(BoomActivity boom) {
        List<TextView> found = new ArrayList<>();
        collectText(boom.getWindow().getDecorView(), found);
        return found;
    }

    private static void collectText(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void bigbangFunctionCapturesTheScreenIntoTheRegionScreen() {
        BigBangSettings.get(app).setScreenshotMode("media_projection");
        FuncHelper.getSharpInstance().openFuncWithCls2(app, "", "sharp_func_bigbang", false);
        Intent hub = ScreenshotEditorTest.awaitStarted(app, EmptyActivity.class);
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, hub).setup().get();
        ShadowLooper.idleMainLooper();
        Intent ask = shadowOf(empty).getNextStartedActivityForResult().intent;
        shadowOf(empty).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent());
        // The projection's first frame: Robolectric has no MediaProjection to produce it.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.YELLOW);
        screencapture.CaptureHolder.getInstance().callback.onCapture(frame);
        ScreenshotEditorTest.awaitStarted(app, BigBangRegionActivity.class);
        assertEquals(Color.YELLOW, BigBangRegionActivity.pendingBitmap.getPixel(5, 5));
    }

    private BigBangRegionActivity openRegion() {
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        BigBangRegionActivity.pendingBitmap = screen;
        // ML Kit's init provider runs at a device's app start; Robolectric does not start it.
        MlKitContext.initializeIfNeeded(app);
        BigBangRegionActivity region = Robolectric.buildActivity(BigBangRegionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull("a region is selected", region.regionView.getSelectionRect());
        return region;
    }

    private static View regionButton(BigBangRegionActivity region, int index) {
        return ((ViewGroup) ((ViewGroup) region.regionView.actionBar).getChildAt(1)).getChildAt(index);
    }

    @Test
    public void selectedRegionIsReadAndItsResultReported() {
        BigBangRegionActivity region = openRegion();
        // Recognise: the OCR stand-in reads no text from a blank region.
        regionButton(region, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(region.isFinishing());
        assertEquals(app.getString(R.string.a_msg_no_words), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowBarcodeScanner.class)
    public void qrInTheSelectedRegionIsReadAndItsTextOpened() throws Exception {
        // The QR button on a blank region: ML Kit finds no code.
        String notFound = app.getString(R.string.ocr_qr_not_found);
        regionButton(openRegion(), 2).performClick();
        for (int i = 0; i < 250 && !notFound.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        // A QR of a text drawn in the selected region opens that text in the words screen.
        BigBangRegionActivity region = openRegion();
        Rect selected = region.regionView.getSelectionRect();
        BitMatrix qr = new QRCodeWriter().encode("北京天安门", BarcodeFormat.QR_CODE, selected.width(), selected.height(),
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int x = 0; x < qr.getWidth(); x++) {
            for (int y = 0; y < qr.getHeight(); y++) {
                region.screenBitmap.setPixel(selected.left + x, selected.top + y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        regionButton(region, 2).performClick();
        Intent intent = ScreenshotEditorTest.awaitStarted(app, BoomActivity.class);
        BoomActivity boom = Robolectric.buildActivity(BoomActivity.class, intent).setup().get();
        StringBuilder words = new StringBuilder();
        for (TextView word : awaitChips(boom)) {
            words.append(word.getText());
        }
        assertEquals("北京天安门", words.toString());
    }

    @Test
    public void settingsStoreTheScreenshotModeBigBangReads() {
        BigBangApi.openSettings(app);
        Intent intent = ScreenshotEditorTest.awaitStarted(app, TextBoomSettingsActivity.class);
        TextBoomSettingsActivity settings = Robolectric.buildActivity(TextBoomSettingsActivity.class, intent).setup().get();
        FrameLayout panel = (FrameLayout) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout main = (LinearLayout) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        // Row 4 is the screenshot mode; its third choice is MediaProjection.
        main.getChildAt(4).performClick();
        LinearLayout sub = (LinearLayout) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        ((RadioGroup) sub.getChildAt(1)).getChildAt(2).performClick();
        assertTrue(BigBangApi.isScreenshotModeMediaProjection(app));
        assertEquals("media_projection", BigBangApi.getScreenshotMode(settings));
    }
}

package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.BallStateChange;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.floatmenu.FloatWindowManager;
import app.floatmenu.FloatMenuView;
import app.panda.BodySimulator;
import app.panda.Effect;
import app.panda.EffectController;
import app.panda.EffectSkinRegistry;
import app.panda.FeatureViewController;
import app.panda.GridSpec;
import app.panda.BallView;
import app.panda.Icosphere;
import app.panda.PrimaryFeatureProxy;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.skin.RandomSkinFragment;
import app.skin.EffectSkinFragment;
import app.shape.FuncHelper;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.FuncStoreActivity;
import com.talsarex.network.vip.LocalVipStore;
import com.talsarex.features.skin.ui.activity.SkinActivity;
import com.talsarex.ui.activity.EmptyActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The skin picker, its locks, the effect skins and the store's skin pager. */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AppState.reset();
        SettingsStore prefs = SettingsStore.getInstance(app);
        prefs.put(Boolean.TRUE, "guide_showed");
        prefs.put(Boolean.TRUE, "privapolicy_showed");
    }

    /** The "change skin" function opens EmptyActivity, which opens the skin picker. */
    private SkinActivity openPicker() {
        EmptyActivity.createLaunchIntent(app, 7);
        Robolectric.buildActivity(EmptyActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), intent.getComponent().getClassName());
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.app_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickingASkinStoresItAndTheBallTakesItAtOnce() {
        FloatWindowManager.showBall(app, 0, 300);
        View ballIcon = FloatWindowManager.ballWindow.iconView;
        assertEquals(View.VISIBLE, ballIcon.getVisibility());
        SkinActivity picker = openPicker();
        LinearLayout tabs = picker.findViewById(R.id.skin_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals(4, picker.adapter.getCount());

        RecyclerView free = list(picker.firstFragment.getView());
        assertEquals(2, free.getAdapter().getItemCount());
        free.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.skin_icon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/skin/skin002.png", SettingsStore.getInstance(app).getString("skin", ""));
        assertEquals(View.GONE, ballIcon.getVisibility());
    }

    @Test
    public void aLockedSkinShowsItsUnlockPromptAndIsNotPicked() {
        SkinActivity picker = openPicker();
        picker.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView locked = list(picker.secondFragment.getView());
        assertEquals(2, locked.getAdapter().getItemCount());
        locked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.skin_icon).performClick();
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.ensureinfo);
        assertEquals(app.getString(R.string.versionnotifylocked), message.getText().toString());
        assertEquals(ImageCacheManager.DEFAULT_SKIN, ImageCacheManager.getInstance().getCurrentSkin());

        // A skin bought (the pay flow's own flag) joins the free list.
        SettingsStore.getInstance(app).put(Boolean.TRUE, "current_pay_skin2");
        picker.firstFragment.loadSkinList();
        assertEquals(3, picker.firstFragment.skinItems.size());
    }

    /** The kitty face (EffectKind 3) in the ball: its features lag behind a drag and turn with a fling. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceEffectFeaturesLagBehindTheDragAndTurnWithTheFling() {
        String id = "effect://hello-kitty";
        FrameLayout ball = new FrameLayout(app);
        EffectController face = EffectController.create(app, id, ball, new GridSpec(), false);
        ball.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ball.layout(0, 0, 200, 200);
        face.layer.setScreenSize(1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        BodySimulator scene = ((FeatureViewController) face.layer).scene;

        // As FloatMenuView feeds it: down, then moves to the right at 3000 px/s.
        face.layer.setState(BallStateChange.of(1));
        face.updateVelocity(0, 0);
        face.dispatchTouchEvent(100, 100, 200, 200);
        face.layer.setState(BallStateChange.of(2));
        face.updateVelocity(3000, 0);
        face.dispatchTouchEvent(140, 100, 200, 200);
        for (int i = 0; i < 30; i++) {
            face.view.draw(canvas);
        }
        assertTrue(scene.offsetX < 0 && scene.legSprings[0].left > 0);

        // A fling downwards turns the face's heading towards it.
        face.layer.setState(BallStateChange.of(6));
        face.updateVelocity(0, 3000);
        face.dispatchTouchEvent(140, 160, 200, 200);
        for (int i = 0; i < 60; i++) {
            face.view.draw(canvas);
        }
        assertTrue(scene.restHeading > 20);
    }

    /**
     * The effect tab lists the registry's effects; a member's pick goes on the ball at once, and the
     * ball's touches roll it.
     */
    @Test
    public void aChosenEffectSkinRollsWithTheBallsDrag() {
        FloatWindowManager.showBall(app, 0, 300);
        FloatMenuView ball = FloatWindowManager.ballWindow;
        SkinActivity picker = openPicker();
        // The effects animate every frame; frames now run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        picker.pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EffectSkinFragment effects = picker.fourthFragment;
        assertEquals(10, effects.actionButtons.size());
        View basketball = (View) effects.actionButtons.get("effect://basketball");
        // Effect skins are a member feature.
        basketball.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(ImageCacheManager.DEFAULT_SKIN, ImageCacheManager.getInstance().getCurrentSkin());
        new LocalVipStore(app).applyVip(System.currentTimeMillis() + 86_400_000L, "PerYear");
        basketball.performClick();
        assertEquals("effect://basketball", SettingsStore.getInstance(app).getString("skin", ""));
        assertTrue(ball.skinRenderer.layer instanceof PrimaryFeatureProxy);

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        BallView view = (BallView) ball.skinRenderer.view;
        view.frameCallback.run();
        float[] before = view.physics.matrix.clone();
        // Dragged to the right, the ball turns about its vertical axis: its front moves right.
        long down = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int x = 45; x <= 100; x += 5) {
            SystemClock.sleep(16);
            ball.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 60, 0));
            view.frameCallback.run();
        }
        assertTrue(Icosphere.angleBetweenDegrees(before, view.physics.matrix) > 25f);
        float[] front = new float[3];
        Icosphere.stepOrientation(view.physics.matrix, 0f, 0f, 1f, front);
        float[] was = new float[3];
        Icosphere.stepOrientation(before, 0f, 0f, 1f, was);
        assertTrue(front[0] > was[0]);
    }

    @Test
    public void theStoreShowsItsSkinPager() {
        FuncStoreActivity store = Robolectric.buildActivity(FuncStoreActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, store.adapter.getCount());
        assertEquals(2, list(store.firstFragment.getView()).getAdapter().getItemCount());
        store.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(store.secondFragment.getView()).getAdapter().getItemCount());
    }

    @Test
    public void anImagePickedFromAFolderWithADotIsNamedAndListed() {
        SkinActivity picker = openPicker();
        picker.tabContainer.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The picked image's folder has a dot, its file name none: the name field starts empty.
        picker.onActivityResult(2, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///sdcard/my.skins/sky")));
        app.skin.SkinActivity2 page = picker.thirdFragment;
        assertTrue(page.dialog.isShowing());
        assertEquals("", page.pathNameEdit.getText().toString());
        page.pathNameEdit.setText("Sky");
        page.dialog.findViewById(R.id.EnsureBtn1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sky", ((app.skin.SkinItem) page.skinItems.get(page.skinItems.size() - 1)).name);
    }
}

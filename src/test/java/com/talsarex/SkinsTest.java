package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.floatmenu.FloatWindowManager;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.skin.RandomSkinFragment;
import app.shape.FuncHelper;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.FuncStoreActivity;
import com.talsarex.features.skin.ui.activity.SkinActivity;
import com.talsarex.ui.activity.EmptyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 13: the skin picker, its locks, the effect skins and the store's skin pager. */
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
    public void j1_pickingASkinStoresItAndTheBallTakesItAtOnce() {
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
    public void j2_aLockedSkinShowsItsUnlockPromptAndIsNotPicked() {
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

    @Test
    public void j4_theStoreShowsItsSkinPager() {
        FuncStoreActivity store = Robolectric.buildActivity(FuncStoreActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, store.adapter.getCount());
        assertEquals(2, list(store.firstFragment.getView()).getAdapter().getItemCount());
        store.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(store.secondFragment.getView()).getAdapter().getItemCount());
    }
}

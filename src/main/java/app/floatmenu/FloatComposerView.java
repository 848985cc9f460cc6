/*
 * Builds the floating tray: a toggle button plus six slot buttons whose icons, names and badges
 * come from SettingsStore keys numbered by slot, inflated from the layout held in the static
 * layoutKind. toggleComposer flips the tray between expanded and collapsed using the static flag.
 * It animates the children, the toggle icon and, for registered effect skins, a 0 to 1 progress
 * through animateProgress. Each slot child gets click and long-click listeners carrying its child
 * index. handleAppClick reads a slot's action, animates the click, queues a MessageRunnable and
 * collapses the tray where needed.
 */
package app.floatmenu;

import app.assist.ActionUtils;
import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.core.TaskExecutor;
import app.dispatch.DispatchHandler;
import app.dispatch.ViewTouchDispatcher;
import app.garsarix.RemoveViewListener;
import app.panel.AppContext;
import app.anim.OffsetAnimationSet;
import app.floatwindow.FloatWindowHolder;
import app.panda.EffectController;
import app.panda.EffectSkinRegistry;
import app.panda.GridSpec;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import com.talsarex.ui.window.aniteface.InOutImageButton;

import java.util.ArrayList;
import java.util.Arrays;

public final class FloatComposerView extends LinearLayout {
    //托盘布局宽高
    public static int composerWidth;
    public static int composerHeight;
    //为true时下次切换收起托盘
    public static boolean flag;
    /**
     * Must be set before construction. The bottom, horizontal and centerhorizontal layouts select
     * slots 1 to 6, a 390 dp expanded radius and the slipsfloat_setting key. Any other layout
     * selects slots 7 to 12, 240 dp and circlefloat_setting.
     */
    public static int layoutKind = R.layout.main;
    public static boolean busy;
    // Set while a slot's function was started from the tray (it stays for the next touch); a new
    // ball clears it.
    public static boolean flashlightPending;
    // Panel origin the tray was shown at, and the ball's offset from it.
    public static int unusedCount;
    public static int unusedSpacing;
    public static int unusedMargin;
    public static int unusedIconSize;
    public static int composerKind;
    public static int lockingWidth;
    public static int lockingHeight;
    public static int slipsNailSpeed;
    public ValueAnimator progressAnimator;
    public float progress;
    public EffectController folderView;
    public int lastState;
    public int lastIndex;
    public final AccelerateInterpolator showInterpolator = new AccelerateInterpolator(2f);
    public final DecelerateInterpolator hideInterpolator = new DecelerateInterpolator(2f);
    public final ArrayList exclusionRects = new ArrayList(Arrays.asList(new Rect()));
    public int pendingClicks = 0;
    public final int[] buttonSpans = new int[]{3, 3, 3, 3, 3, 3};
    public final DispatchHandler delayedAction = new DispatchHandler(this, 5);
    public final ViewGroup buttonsWrapper;
    public final View toggleButton;
    public View toggleIcon;
    public final Animation showAnim;
    public final Animation hideAnim;
    public final InOutImageButton photoButton;
    public final InOutImageButton peopleButton;
    public final InOutImageButton placeButton;
    public final InOutImageButton musicButton;
    public final InOutImageButton thoughtButton;
    public final InOutImageButton sleepButton;
    //流动按钮高宽度
    public final int buttonWidthPx;
    public final int buttonHeightPx;
    public final int radiusPx;
    public final int expandedRadiusPx;

    /**
     * Makes a button square at size pixels; a null button is skipped, and the button must already
     * have layout params.
     */
    public static void setButtonSize(int size, InOutImageButton button) {
        if (button != null) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.height = size;
            params.width = size;
            button.setLayoutParams(params);
        }

    }

    public FloatComposerView(Context context) {
        super(context);
        // Inflates into this view, so the findViewById calls below search the inflated tray.
        LayoutInflater.from(context).inflate(layoutKind, this);
        //composer_* 即为托盘布局相关id
        View composer = findViewById(R.id.composer);
        composerWidth = composer.getLayoutParams().width;
        composerHeight = composer.getLayoutParams().height;
        buttonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
        //托盘按钮状态切换
        toggleButton = findViewById(R.id.composer_buttons_show_hide_button);
        toggleIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);
        showAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_story_add_button_in);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_story_add_button_out);
        //托盘6个按钮
        photoButton = (InOutImageButton) findViewById(R.id.composer_button_photo);
        peopleButton = (InOutImageButton) findViewById(R.id.composer_button_people);
        placeButton = (InOutImageButton) findViewById(R.id.composer_button_place);
        musicButton = (InOutImageButton) findViewById(R.id.composer_button_music);
        thoughtButton = (InOutImageButton) findViewById(R.id.composer_button_thought);
        sleepButton = (InOutImageButton) findViewById(R.id.composer_button_sleep);

        //横向布局使用1-6号，其余布局使用7-12号
        short slotOffset = 6;
        if (layoutKind == R.layout.bottom || layoutKind == R.layout.horizontal || layoutKind == R.layout.centerhorizontal) {
            slotOffset = 0;
        }

        // Slot 6 or 12, reached last, also sets up the toggle skin, and each of these calls
        // resizes all six buttons.
        this.setupButton(slotOffset + 1, this.photoButton);
        this.setupButton(slotOffset + 2, this.peopleButton);
        this.setupButton(slotOffset + 3, this.placeButton);
        this.setupButton(slotOffset + 4, this.musicButton);
        this.setupButton(slotOffset + 5, this.thoughtButton);
        this.setupButton(slotOffset + 6, this.sleepButton);
        AppContext.interactive = false;
        this.toggleComposer();
        AppContext.interactive = true;
        findViewById(R.id.jj).setOnTouchListener(new FloatTouchListener(this));
        // Runs after the setup calls, so when slot 6 or 12 created an effect controller the alpha
        // goes to its skin (250/255, about 0.98) instead of to the background drawable.
        this.setingAlpha(250);
        // Only skins whose name contains skin001. keep the toggle icon bitmap; any other skin
        // clears it.
        if (!ImageCacheManager.getInstance().getCurrentSkin().contains("skin001.")) {
            ((ImageView) this.toggleIcon).setImageBitmap(null);
        }

        this.buttonWidthPx = ScreenUtils.dpToPx(57.33F);
        this.buttonHeightPx = ScreenUtils.dpToPx(57.33F);
        int width = this.buttonWidthPx;
        int halfDiagonal = (int) Math.sqrt(androidx.activity.SharedHelpers.mulDivAdd(this.buttonHeightPx, this.buttonHeightPx, 4, width * width / 4));
        this.radiusPx = ScreenUtils.dpToPx(142.0F) + halfDiagonal;
        if (layoutKind == R.layout.bottom || layoutKind == R.layout.horizontal || layoutKind == R.layout.centerhorizontal) {
            this.expandedRadiusPx = ScreenUtils.dpToPx(390.0F);
        } else {
            this.expandedRadiusPx = ScreenUtils.dpToPx(240.0F);
        }
        //托盘开关触摸事件
        toggleButton.setOnTouchListener(new ViewTouchDispatcher(FloatComposerView.this, 1));
        // k is the child position starting at 0, not the slot number used in settings keys, which
        // is slotOffset plus 1 to 6.
        for (int k = 0; k < buttonsWrapper.getChildCount(); k++) {
            //托盘按钮单击
            buttonsWrapper.getChildAt(k).setOnClickListener(new SlotClickListener(FloatComposerView.this, k));
            //长按
            buttonsWrapper.getChildAt(k).setOnLongClickListener(new FloatLongClickListener(FloatComposerView.this, k));
        }
        // With a floating ball window present, the toggle and its icon are hidden. Otherwise the
        // toggle plays its entry animation, and the icon animates as well for skin001 skins.
        if (FloatWindowManager.ballWindow != null) {
            toggleButton.setVisibility(GONE);
            toggleIcon.setVisibility(GONE);
        } else {
            if (ImageCacheManager.getInstance().getCurrentSkin().contains("skin001.")) {
                toggleIcon.startAnimation(showAnim);
            }
            toggleButton.startAnimation(new OffsetAnimationSet(200, 0));
        }
    }

    /**
     * index is used as the slot number in the app<index> key. A flashlight action shows the
     * lighton background while FloatWindowHolder is inactive, or collapses the tray when it is
     * active and a view was clicked. Other actions with a view play a 170 ms click animation whose
     * listener receives the action. A MessageRunnable is queued in every case.
     */
    public final void handleAppClick(int index, View view) {
        String action = SettingsStore.getInstance(this.getContext())
                .getString("app" + Integer.toString(index), "");
        if (action != null && action.endsWith("sharp_func_flashlight")) {
            if (!FloatWindowHolder.getInstance().active) {
                this.toggleButton.setBackgroundResource(R.drawable.lighton);
                this.toggleIcon = this.findViewById(R.id.composer_buttons_show_hide_button_icon);
                ((ImageView) this.toggleIcon).setImageBitmap(null);
            } else if (view != null) {
                flag = true;
                this.toggleComposer();
            }
        }
        // A null view skips the animation but still reaches the queued task below.
        if (view != null && (action == null || !action.endsWith("sharp_func_flashlight"))) {
            AppContext.interactive = false;
            Animation clickAnim = new OffsetAnimationSet(170, 1);
            clickAnim.setAnimationListener(new RemoveViewListener(FloatComposerView.this, action, 1));
            view.startAnimation(clickAnim);
        }

        TaskExecutor.execute(new MessageRunnable(this, index, 1));
        // The excluded case already collapsed the tray above, and toggling again would flip flag
        // back and reopen it.
        if (FloatWindowHolder.getInstance().active
                && !(view != null && action != null && action.endsWith("sharp_func_flashlight"))) {
            flag = true;
            this.toggleComposer();
        }

        this.pendingClicks = 0;
    }

    public final void setupButton(int slot, InOutImageButton button) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(androidx.activity.SharedHelpers.mulDivAdd(params.leftMargin, 13, 12, 12)
                , androidx.activity.SharedHelpers.mulDivAdd(params.topMargin, 13, 12, 12)
                , androidx.activity.SharedHelpers.mulDivAdd(params.rightMargin, 13, 12, 12)
                , androidx.activity.SharedHelpers.mulDivAdd(params.bottomMargin, 13, 12, 12));
        button.setLayoutParams(params);
        // Size is the appscale setting (default 87) times 0.5, in dp, so the default gives 43.5 dp
        // for all six buttons; each setupButton call reapplies it.
        this.settingScale(ScreenUtils.dpToPx(SettingsStore.getInstance(this.getContext()).getInt(87, "appscale").intValue() * 0.5F));
        //6号或12号按钮时配置托盘开关皮肤
        if (slot == 6 || slot == 12) {
            String skin = ImageCacheManager.getInstance().getCurrentSkin();
            // A registered effect skin makes the toggle background transparent and hides its icon.
            // The EffectController is created only without a ball window and only while folderView
            // is null, which it stays until detach.
            if (EffectSkinRegistry.isRegistered(skin)) {
                this.toggleButton.setBackgroundColor(0);
                if (FloatWindowManager.ballWindow == null && this.folderView == null) {
                    this.folderView = EffectController.create(this.getContext(), skin, (ViewGroup) this.toggleButton, new GridSpec(), true);
                }
                this.toggleIcon.setVisibility(View.GONE);
            } else {
                ImageCacheManager.getInstance().applyBackground(this.toggleButton);
            }
        }
        // 根据图标来源获取图标
        int imageId = SettingsStore.getInstance(this.getContext()).getInt(0, "appimg" + Integer.toString(slot));
        String action = SettingsStore.getInstance(this.getContext()).getString("app" + Integer.toString(slot), "");
        String packageName = SettingsStore.getInstance(this.getContext()).getString("app" + Integer.toString(slot) + "Pkg", "");
        String bgColor = SettingsStore.getInstance(this.getContext()).getString("app" + Integer.toString(slot) + "BgColor", "");
        //托盘按钮名
        String nameKey = "menuapp" + Integer.toString(slot);
        // A non-empty Remenuapp<slot> name wins. Otherwise menuapp<slot> is read with the
        // func_name string plus the slot number as its default, so slot 7 tries Remenuapp7, then
        // menuapp7.
        String name = SettingsStore.getInstance(this.getContext()).getString("Re" + nameKey, "");
        if (name == null || name.length() == 0) {
            name = SettingsStore.getInstance(this.getContext()).getString(nameKey,
                    this.getContext().getString(R.string.func_name) + slot);
        }

        Object icon = PanelUtils.loadItemIcon(imageId, this.getContext(), action, packageName);

        try {
            // An Integer is used as a drawable resource id, a Bitmap replaces the image and clears
            // the background, and a Drawable becomes the background. Null or any other type leaves
            // the button unchanged.
            if (icon != null) {
                if (icon instanceof Integer) {
                    button.setBackgroundResource((Integer) icon);
                } else if (icon instanceof Bitmap) {
                    button.setBackground(null);
                    button.setImageBitmap((Bitmap) icon);
                } else if (icon instanceof Drawable) {
                    button.setBackground((Drawable) icon);
                }
            }

            //斜角标
            if (action != null && !action.contains("sharp_func")) {
                if (action.contains("TalsaRexCUTS") || action.contains("TalsaRexPath")) {
                    try {
                        // bgColor defaults to an empty string; Color.parseColor throws for that or
                        // any invalid value, and the catch leaves the button without a badge.
                        int color = Color.parseColor(bgColor);
                        button.setBadge(color, name);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure while applying the icon or badge falls back to the undefine
            // drawable.
            button.setBackgroundResource(R.drawable.undefine);
        }
    }

    //展开或收起托盘
    public final void toggleComposer() {
        if (!flag) {
            this.animateProgress(1);
            AppContext.animateChildren(this.buttonsWrapper, 1);
            if (this.toggleButton.getVisibility() == View.VISIBLE) {
                this.toggleIcon.startAnimation(this.showAnim);
            }
            flag = true;
        } else {
            this.animateProgress(2);
            Context context = this.getContext();
            // Collapsing removes any shadow window at once and clears the reference, so a later
            // collapse does not try to remove it again.
            if (FloatWindowManager.shadowWindow != null) {
                FloatWindowManager.getWindowManager(context).removeViewImmediate(FloatWindowManager.shadowWindow);
                FloatWindowManager.shadowWindow = null;
            }
            AppContext.context = this.getContext();
            AppContext.animateChildren(this.buttonsWrapper, 2);
            if (this.toggleButton.getVisibility() == View.VISIBLE) {
                this.toggleIcon.startAnimation(this.hideAnim);
                this.toggleButton.startAnimation(new OffsetAnimationSet(245, 0));
            }

            flag = false;
            TaskExecutor.execute(new MessageRunnable(this, 0, 2));
        }

    }

    /**
     * Animates progress from its current value to 1 for state 1 and to 0 for any other state, but
     * only for skins in EffectSkinRegistry; for other skins it returns and progress stays as it
     * was.
     */
    public final void animateProgress(int state) {
        String skin = ImageCacheManager.getInstance().getCurrentSkin();
        if (!EffectSkinRegistry.isRegistered(skin)) {
            return;
        }

        // Cancelling first lets a reversed toggle start from wherever the previous animation
        // stopped.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }

        //进度0-1
        float from = this.progress;
        float to = state == 1 ? 1.0F : 0.0F;
        float distance = Math.abs(to - from);
        this.progressAnimator = ValueAnimator.ofFloat(new float[]{from, to});
        // Duration scales with distance and is at least 1 ms: with animationDelay 0, going from
        // 0.4 to 1 gives 300 × 0.6 = 180 ms.
        this.progressAnimator.setDuration(Math.max(1L, Math.round((AppContext.animationDelay + 300L) * distance)));
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this, distance, from, state, skin));
        this.progressAnimator.start();

    }

    //判断当前布局对应的悬浮设置是否为指定值
    public final boolean matchesFloatSetting(int value) {
        // Horizontal layouts compare "slipsfloat_setting", the others "circlefloat_setting",
        // default 1. A mismatch leaves ActionUtils.pendingFlag untouched.
        String key = layoutKind != R.layout.bottom && layoutKind != R.layout.horizontal && layoutKind != R.layout.centerhorizontal
                ? "circlefloat_setting" : "slipsfloat_setting";
        if (SettingsStore.getInstance(this.getContext()).getInt(1, key).intValue() == value) {
            ActionUtils.pendingFlag = true;
            return true;
        }
        return false;
    }

    //调透明度
    private void setingAlpha(int alpha) {
        if (this.folderView != null) {
            this.folderView.skin.setAlpha((float) alpha / 255.0F);
        } else if (this.toggleButton.getBackground() != null) {
            this.toggleButton.getBackground().setAlpha(alpha);
        }
    }

    public void settingAlpha(int alpha) {
        if (this.folderView != null) {
            this.folderView.skin.setAlpha((float) alpha / 255.0F);
        } else if (this.toggleButton.getBackground() != null) {
            this.toggleButton.getBackground().setAlpha(alpha);
        }

    }

    /**
     * Applies one square size to all six buttons; setupButton also calls it.
     */
    public void settingScale(int size) {
        setButtonSize(size, this.photoButton);
        setButtonSize(size, this.peopleButton);
        setButtonSize(size, this.placeButton);
        setButtonSize(size, this.musicButton);
        setButtonSize(size, this.thoughtButton);
        setButtonSize(size, this.sleepButton);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dropping the animator after cancelling stops further progress updates once the view is
        // off screen.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
            this.progressAnimator = null;
        }

        if (this.folderView != null) {
            // released is set before release, so the skin is released at most once.
            if (!this.folderView.released) {
                this.folderView.released = true;
                this.folderView.skin.release();
            }

            // Clearing folderView lets setupButton create a new controller for slot 6 or 12 later.
            this.folderView = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gesture exclusion exists from API 29; the single reused Rect covers the whole tray, so
        // system edge gestures do not take touches on it.
        if (Build.VERSION.SDK_INT >= 29) {
            Rect rect = (Rect) this.exclusionRects.get(0);
            rect.set(0, 0, this.getWidth(), this.getHeight());
            this.setSystemGestureExclusionRects(this.exclusionRects);
        }
    }
}

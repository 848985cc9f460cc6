/*
 * Builds a full-screen crop editor. The captured bitmap is stretched to fill the view, with an
 * OcrSelectionView on top and a bottom bar of four buttons that forward to a CropHost. The
 * selection lives in view coordinates, and getSelectionRect maps it into bitmap pixels.
 * updateSelectionLayout resets the size limits and image bounds on every size change. It places
 * the default centred rectangle only once per bitmap, guarded by selectionInitialized, which
 * setBitmap resets.
 */
package app.bigbang;

import app.assist.ScreenUtils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.OcrSelectionView;
import com.talsarex.features.bigbang.BigBangRegionActivity;

public final class BigBangCropView extends FrameLayout {
  public final ImageView imageView;
  public final OcrSelectionView selectionView;
  public final LinearLayout actionBar;

  /**
   * This is the image currently shown. setBitmap can replace it, and getSelectionRect returns null
   * once it is recycled.
   */
  public Bitmap bitmap;
  /**
   * Becomes true once the default rectangle is placed, so later resizes keep the rectangle the
   * user has adjusted.
   */
  public boolean selectionInitialized;

  public BigBangCropView(BigBangRegionActivity activity, Bitmap bitmap,
      CropHost host) {
    super(activity);
    setBackgroundColor(0xff000000);
    // A clickable view consumes touches, so taps here do not reach views behind the editor.
    setClickable(true);
    this.bitmap = bitmap;

    imageView = new ImageView(activity);
    // FIT_XY stretches the bitmap over the whole view. That is why the image bounds in
    // updateSelectionLayout are the full view size.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageBitmap(bitmap);
    imageView.setAlpha(1f);
    addView(imageView, new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // Added after imageView, so it draws over the image and receives touches first.
    selectionView = new OcrSelectionView(activity);
    addView(selectionView, new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    LinearLayout bar = new LinearLayout(activity);
    bar.setOrientation(LinearLayout.VERTICAL);
    // Clickable, so touches on the padding and gaps between buttons stop at the bar instead of
    // moving the selection underneath.
    bar.setClickable(true);

    // 顶部分割线
    View shadow = new View(activity);
    shadow.setBackgroundColor(0x66363e47);
    // The floor of 1 keeps the divider visible when rounding 1 dp gives 0 px.
    int shadowH = Math.max(1,
        ScreenUtils.dpToPxRounded(1));
    bar.addView(shadow, new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, shadowH));

    // 操作栏本身（半透明深色背景）
    LinearLayout inner = new LinearLayout(activity);
    inner.setOrientation(LinearLayout.HORIZONTAL);
    inner.setGravity(Gravity.CENTER_VERTICAL);
    inner.setBackgroundColor(0xe61b1f24);
    int pad = ScreenUtils.dpToPxRounded(10);
    int vPad = ScreenUtils.dpToPxRounded(6);
    int buttonHeight = ScreenUtils.dpToPxRounded(36);
    int gap = ScreenUtils.dpToPxRounded(6);
    inner.setPadding(pad, vPad, pad, vPad);

    // 左侧次按钮：返回、相册（半透明浅色底，浅色字）
    TextView btnCancel = createSecondaryButton(activity,
        activity.getString(R.string.ocr_action_cancel));
    TextView btnGallery = createSecondaryButton(activity,
        activity.getString(R.string.ocr_action_gallery));
    // 右侧主按钮：二维码、识别（主色填充圆角，白色粗体字）
    TextView btnQr = createPrimaryButton(activity,
        activity.getString(R.string.ocr_action_qr));
    TextView btnRecognize = createPrimaryButton(activity,
        activity.getString(R.string.ocr_action_recognize));
    // The QR and recognize handlers receive this view, so the host can call getSelectionRect on
    // it.
    btnCancel.setOnClickListener(v -> host.finish());
    btnGallery.setOnClickListener(v -> host.choosePhoto());
    btnQr.setOnClickListener(v -> host.decodeSelectionAsQr(this));
    btnRecognize.setOnClickListener(
        v -> host.runOcrOnSelection(this));

    // Zero width with weight 1 makes the four buttons share the row equally after margins.
    LinearLayout.LayoutParams btnCancelLp =
        new LinearLayout.LayoutParams(
            0, buttonHeight, 1f);
    LinearLayout.LayoutParams btnGalleryLp =
        new LinearLayout.LayoutParams(
            0, buttonHeight, 1f);
    // Only buttons two to four get a left margin, so gaps appear between buttons and not at the
    // row edges.
    btnGalleryLp.leftMargin = gap;
    LinearLayout.LayoutParams btnQrLp =
        new LinearLayout.LayoutParams(
            0, buttonHeight, 1f);
    btnQrLp.leftMargin = gap;
    LinearLayout.LayoutParams btnRecognizeLp =
        new LinearLayout.LayoutParams(
            0, buttonHeight, 1f);
    btnRecognizeLp.leftMargin = gap;

    inner.addView(btnCancel, btnCancelLp);
    inner.addView(btnGallery, btnGalleryLp);
    inner.addView(btnQr, btnQrLp);
    inner.addView(btnRecognize, btnRecognizeLp);
    bar.addView(inner,
        new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));

    actionBar = bar;
    // 底部 padding 叠加导航栏高度，确保按钮不被导航栏遮挡
    final int baseBottom = actionBar.getPaddingBottom();
    ViewCompat.setOnApplyWindowInsetsListener(actionBar,
        new androidx.core.view.OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(
              View v, WindowInsetsCompat insets) {
            final int nav = insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                v.getPaddingRight(), baseBottom + nav);
            return insets;
          }
        });
    // Asks for a fresh inset pass so the listener runs even if insets were already dispatched.
    ViewCompat.requestApplyInsets(actionBar);
    LayoutParams barLp = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    barLp.gravity = Gravity.BOTTOM;
    addView(actionBar, barLp);

    // Posted so it runs after the first layout, when getWidth is set. Before that, the method
    // falls back to the screen size.
    post(() -> updateSelectionLayout());
  }

  /**
   * The 18 dp corner radius is half of the 36 dp button height, which gives the buttons rounded
   * pill ends.
   */
  public static TextView createPrimaryButton(
      BigBangRegionActivity activity, String text) {
    TextView button = new TextView(activity);
    button.setText(text);
    button.setTextColor(0xffffffff);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    button.setTypeface(button.getTypeface(), Typeface.BOLD);
    button.setGravity(Gravity.CENTER);
    button.setClickable(true);
    button.setMaxLines(1);

    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(ScreenUtils.dpToPxRounded(18));
    shape.setColor(0xff5f86f4);
    button.setBackground(shape);
    return button;
  }

  /**
   * Same shape as the primary button, but with a translucent white fill, light text and a regular
   * weight.
   */
  public static TextView createSecondaryButton(
      BigBangRegionActivity activity, String text) {
    TextView button = new TextView(activity);
    button.setText(text);
    button.setTextColor(0xfff4f7fa);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    button.setGravity(Gravity.CENTER);
    button.setClickable(true);
    button.setMaxLines(1);

    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(ScreenUtils.dpToPxRounded(18));
    shape.setColor(0x1fffffff);
    button.setBackground(shape);
    return button;
  }

  /**
   * Returns null when the bitmap is missing or recycled, or when the mapped rectangle has zero or
   * negative width or height. Callers must handle null.
   */
  public final Rect getSelectionRect() {
    if (bitmap == null || bitmap.isRecycled()) {
      return null;
    }
    Rect rect = selectionView.getSelectionRectInBitmap(
        bitmap.getWidth(), bitmap.getHeight());
    if (rect.width() <= 0 || rect.height() <= 0) {
      return null;
    }
    return rect;
  }

  /**
   * Uses the view size, or the screen size before layout. If both are zero or negative, nothing is
   * changed.
   */
  public final void updateSelectionLayout() {
    int width = getWidth() > 0 ? getWidth()
        : ScreenUtils.screenWidth;
    int height = getHeight() > 0 ? getHeight()
        : ScreenUtils.screenHeight;
    if (width <= 0 || height <= 0) {
      return;
    }

    // Example at 3 px per dp on a 1080x2340 view: min is 216 and max is max(216, 1080-72) = 1008.
    // The default 540x1170 clamps to 540x1008. left is 270, and top is max(144, 666-72) = 594.
    int min = ScreenUtils.dpToPxRounded(72);
    // max is never below min, so the clamp bounds cannot invert when the short side is small.
    int max = Math.max(min, Math.min(width, height)
        - ScreenUtils.dpToPxRounded(24));
    selectionView.setSelectionSizeLimits(min, max);
    selectionView.setImageBounds(new RectF(0, 0, width, height));

    int defaultWidth = width / 2;
    int defaultHeight = height / 2;
    defaultWidth = Math.min(max, Math.max(min, defaultWidth));
    defaultHeight = Math.min(max, Math.max(min, defaultHeight));

    int left = (width - defaultWidth) / 2;
    int topBias = ScreenUtils.dpToPxRounded(24);
    // The default box sits 24 dp above centre, but its top never goes higher than 48 dp from the
    // view's top.
    int top = Math.max(ScreenUtils.dpToPxRounded(48),
        (height - defaultHeight) / 2 - topBias);

    // Later calls update the limits and bounds but keep the user's rectangle.
    if (!selectionInitialized) {
      selectionView.setSelectionRectInView(new RectF(
          left, top, left + defaultWidth, top + defaultHeight));
      selectionInitialized = true;
    }
    // Keeps the action bar drawn and hit-tested above the selection view.
    actionBar.bringToFront();
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Runs again only for a real, non-zero change in size.
    if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
      updateSelectionLayout();
    }
  }

  /**
   * Null or recycled bitmaps are ignored. A valid one resets selectionInitialized, so the new
   * image gets a fresh default rectangle after the next layout pass.
   */
  public void setBitmap(Bitmap newBitmap) {
    if (newBitmap == null || newBitmap.isRecycled()) {
      return;
    }
    this.bitmap = newBitmap;
    imageView.setImageBitmap(newBitmap);
    selectionInitialized = false;
    post(() -> updateSelectionLayout());
  }
}

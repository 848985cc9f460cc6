/*
 * Hosts a photo editor that shows one image on an EditCanvasView and lets the user crop, place
 * stickers, draw or apply mosaic, then save or share. createIntent passes the image path and a
 * start mode through static fields; onCreate reads them, builds the canvas from loadScaledBitmap,
 * lays the tool layout over it and preselects a mode. The tool checkboxes feed two listeners:
 * onCheckedChanged unchecks other modes and swaps panels, while onClick records the matching
 * EditMode on the canvas. saveEdited reads that mode to decide how to produce the bitmap it hands
 * to saveBitmap. returnedFromGallery links screens opened from here to onRestart, which otherwise
 * closes the editor and opens MainActivity.
 */
package com.talsarex.features.photoedit;

import app.config.Config;

import app.assist.ActionClickListener;
import app.assist.ActionUtils;
import app.assist.SlideAnimator;
import app.assist.AppConstants;
import app.assist.FileSaveUtils;
import app.assist.ScreenUtils;
import app.assist.WindowInsetsUtils;
import app.core.TalsaRexUtils;
import app.core.TaskExecutor;
import app.dialog.DialogDismissListener;
import app.dialog2.BlurDialog;
import app.dispatch.ClickDispatcher;
import app.dispatch.DispatchHandler;
import app.photoedit.BitmapSaveTask;
import app.photoedit.CropViewAnimationListener;
import app.photoedit.DialogClickListener;
import app.photoedit.EditCanvasView;
import app.photoedit.EditMode;
import app.photoedit.ElementBox;
import app.photoedit.HideViewsAnimationListener;
import app.photoedit.NewSticker;
import app.photoedit.StickerClickListener;
import app.photoedit.StickerItem;
import app.photoedit.StickerTextAdapter;
import app.widget.WidgetPanelAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.cropper.CropImageView;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.window.floats.controlpanel.view.ColorPickerClickListener;
import screencapture.CaptureHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to its own checkboxes and buttons through both interfaces; on a tap a CompoundButton
 * toggles first, firing onCheckedChanged, and only then calls onClick, so panel changes happen
 * before the canvas mode is updated.
 */
@SuppressLint("ResourceAsColor")
public class PhotoEditActivity extends EdgeToEdgeActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Renders the view's current drawing, children included, into a new ARGB_8888 bitmap of the
     * view's size. Bitmap.createBitmap throws IllegalArgumentException when the view is not laid
     * out yet and its width or height is 0, which is why the crop path wraps this call.
     */
    public static Bitmap captureView(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    /**
     * Content root made in onCreate: the canvas is added first, the inflated tool layout is
     * stacked over it, and a crop view is inserted at index 0 while clipping.
     */
    public FrameLayout rootLayout;

    /**
     * Editing surface built by addCanvasView; its mode (getmPreMode) decides how saveEdited
     * produces the output, and on reset child 0 is kept while later children are removed.
     */
    public EditCanvasView canvas;
    public RelativeLayout editLayout;

    public View shareView;
    public View finishView;
    public View galleryView;
    public View clearPenView;
    public View editDoneView;
    public View addStickerDoneView;
    /**
     * Seven StickerItem categories filled in onCreate; null until then.
     */
    public ArrayList stickerCategories = (ArrayList) null;
    /**
     * Stickers of the category most recently loaded by loadStickerItems.
     */
    public ArrayList stickers = new ArrayList();
    /**
     * Created by the first loadStickerItems call; later calls only swap its items.
     */
    public WidgetPanelAdapter stickerAdapter;
    public StickerTextAdapter classesAdapter;


    public CheckBox clipCheck;
    public CheckBox stickerCheck;
    public CheckBox doodleCheck;
    public CheckBox mosaicCheck;
    /**
     * Sticker picker panel and tool bar; the sticker case of onCheckedChanged and showSelectView
     * swap them with animations.
     */
    public View stickerSelectView;
    public View selectView;

    /**
     * Loaded in onCreate; the sticker pair moves the sticker picker in and out and the edit pair
     * does the same for selectView.
     */
    public Animation stickerInAnim;
    public Animation stickerOutAnim;
    public Animation editInAnim;
    public Animation editOutAnim;

    public String spareText;
    /**
     * Bitmap held between saveBitmap opening the save-location picker and onActivityResult getting
     * the chosen location; cleared on a failed launch and on every result.
     */
    public Bitmap pendingBitmap;
    /**
     * Handed on to BitmapSaveTask together with pendingBitmap.
     */
    public boolean pendingNotifyUser;

    /**
     * Crop overlay present only while clip is checked; rebuilt on every check and dropped on
     * uncheck, on a missing source or in onDestroy.
     */
    public CropImageView cropView;
    public RadioGroup colorGroup;
    /**
     * Option rows shown only while mosaic or doodle, respectively, is checked.
     */
    public LinearLayout mosaicWayLayout;
    public LinearLayout doodleWayLayout;

    public RecyclerView stickersRecyclerView;
    public RecyclerView classesRecyclerView;
    /**
     * Path of the image being edited, copied from pendingImagePath in onCreate and replaced by a
     * gallery pick; null or empty makes the canvas use the CaptureHolder bitmap.
     */
    public String imagePath = null;

    /**
     * Display size of the canvas in pixels, recomputed by every loadScaledBitmap call to fit the
     * screen width and real screen height.
     */
    public int imageHeight = 0;
    public int imageWidth = 0;

    public final int[] colors = {R.color.image_color_red, R.color.image_color_black, R.color.image_color_white,
            R.color.image_color_cyan, R.color.image_color_yellow, R.color.image_color_blue};

    public View backView;

    /**
     * Chosen by saveEdited: the current time in milliseconds plus .jpg, or .png when the source
     * path ends with png; saveBitmap picks the compression format from it.
     */
    public String saveFileName;
    /** Path of the file the last save wrote; null after a failed save. */
    public String savedPath;


    /**
     * Set when the gallery picker, share chooser or save-location picker is opened; onRestart
     * consumes it once.
     */
    public boolean returnedFromGallery = false;
    /**
     * Receives the message with what 4 that the clear_pen button posts 200 ms after its tap.
     */
    public final DispatchHandler handler = new DispatchHandler(this, 9);

    /**
     * Static hand-off from createIntent to the next onCreate; being static, the last createIntent
     * call decides what the next created instance edits.
     */
    public static String pendingImagePath;
    /**
     * Start mode as onCreate maps it: 1 clip, 2 sticker, 3 doodle, 4 mosaic; 1 also makes
     * loadScaledBitmap use the CaptureHolder bitmap. onCreate resets it to 0 after applying it.
     */
    public static int pendingMode;

    /**
     * Stores path and mode in the static fields instead of intent extras, so a later createIntent
     * call replaces them before this intent is started. NEW_TASK with CLEAR_TASK makes the editor
     * the root of a fresh task.
     */
    public static final Intent createIntent(Context context, int mode, String path) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pendingImagePath = path;
        pendingMode = mode;
        return intent;
    }

    /**
     * Returns false; insets are applied instead as padding on the tool layout in onCreate, so the
     * canvas is not padded.
     */
    @Override
    public final boolean shouldApplyRootContentInsets() {
        return false;
    }

    /**
     * Sizes the canvas from loadScaledBitmap, which sets imageWidth and imageHeight, and centers
     * it in rootLayout at that size. An exception from loadScaledBitmap propagates to onCreate,
     * which then closes the activity.
     */
    public final void addCanvasView() {
        Bitmap bitmap = this.loadScaledBitmap();
        int width = this.imageWidth;
        int height = this.imageHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Gravity 17 is Gravity.CENTER.
        params.gravity = 17;
        width = this.imageWidth;
        height = this.imageHeight;
        EditCanvasView view = new EditCanvasView(this);
        view.size = 1001;
        view.width = 1080;
        view.height = 1920;
        view.cropSize = 405;
        view.spacing = 405;
        view.handleSize = 80;
        view.offsetX = 0;
        view.offsetY = 0;
        view.handleOffset = 50;

        view.activeBox = (ElementBox) null;
        view.tagMap = new HashMap();
        view.scaleStep = 0;
        view.preMode = EditMode.NONE;


        LayoutInflater inflater = LayoutInflater.from(this);
        view.inflater = inflater;
        view.activity = this;
        view.setOnClickListener(new ClickDispatcher(view, 28));
        // The final true is the flag refreshCanvas passes when the size changes; the first load
        // always passes it.
        view.initMosaic(bitmap, width, height, true);
        this.canvas = view;
        this.rootLayout.addView(view, params);
    }

    /**
     * Asks for confirmation before leaving sticker mode when the canvas scaleStep is above 0,
     * otherwise returns to the tool bar at once. The confirm button gets a DialogClickListener
     * with code 1 and the cancel button a DialogDismissListener.
     */
    public final void confirmStickerExit() {
        if (canvas.scaleStep > 0) {
            BlurDialog dialog = new BlurDialog(this);
            dialog.show();
            Button confirmButton = (Button) dialog.findViewById(R.id.EnsureBtn1);
            Button cancelButton = (Button) dialog.findViewById(R.id.EnsureBtn2);
            TextView infoView = (TextView) dialog.findViewById(R.id.ensureinfo);
            String info = this.getBaseContext().getString(R.string.confirm_sticker);
            infoView.setText(info);
            confirmButton.setOnClickListener(new DialogClickListener(this, dialog, 1));
            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 9));
        } else {
            showSelectView();
        }
    }

    /**
     * Lists the asset folder named by the category's stickerKey and builds one NewSticker per
     * file, with id equal to its index. For example key k with files a.png and b.png gives ids 0
     * and 1 with paths assets/k/a.png and assets/k/b.png. An empty folder or an IOException both
     * leave the list empty, so the panel shows no stickers.
     */
    public final void loadStickerItems(StickerItem item) {
        int level = AppConstants.level;
        String[] names;

        try {
            names = this.getAssets().list(item.stickerKey);
            // An empty listing becomes null so the loop below runs zero times.
            if (names != null && names.length <= 0) {
                names = (String[]) null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            names = (String[]) null;
        }

        ArrayList stickerList = new ArrayList();

        for (int index = 0; names != null && index < names.length; ++index) {
            NewSticker sticker = new NewSticker();
            sticker.downloadFlag = 0;
            sticker.id = index;
            String separator = File.separator;
            sticker.downloadPath = "assets" + separator + item.stickerKey + separator + names[index];
            // Every sticker gets the decoration category name, whatever category was passed.
            sticker.typeName = this.getString(R.string.sticker_category_decoration);
            sticker.downloadFlag = 1;
            stickerList.add(sticker);
        }

        this.stickers = stickerList;
        WidgetPanelAdapter adapter = this.stickerAdapter;
        // The first call creates the adapter and its click listener; onCreate calls this before
        // attaching the adapter to stickersRecyclerView, so it exists by then.
        if (adapter == null) {
            WidgetPanelAdapter newAdapter = new WidgetPanelAdapter(1);
            newAdapter.items = new ArrayList();
            newAdapter.views = LayoutInflater.from(this);

            /* Out of the build: universal-image-loader internals that R8 merged in; the adapter loads
               stickers with Glide and reads no helper in variant 1.
            Config config = new Config(this);
            newAdapter.helper = config;
            */
            newAdapter.items = stickerList;
            this.stickerAdapter = newAdapter;
            StickerClickListener listener = new StickerClickListener(this, 1);
            newAdapter.panel = listener;

        } else {
            adapter.items = stickerList;

        }
        // Needed on both branches because the items list is replaced directly rather than through
        // adapter methods.
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Produces the output bitmap for the canvas mode and hands it to saveBitmap. With an image
     * path and mode NONE nothing is saved and only a toast appears. In CLIP mode the crop result
     * is preferred and the bitmap argument is used only when there is none; the other modes
     * snapshot the canvas with captureView. CLIP and MOSAIC reset the mode to NONE after saving,
     * while DOODLE and STICKER keep it.
     */
    public final void saveEdited(Bitmap bitmap) {
        // Example: time 1234 gives 1234.jpg, or 1234.png when imagePath is /x/a.png; the path is
        // lowercased first, so /x/A.PNG also gives .png.
        this.saveFileName = System.currentTimeMillis() + ".jpg";
        String path = this.imagePath;
        if (path != null && path.toLowerCase(Locale.ROOT).endsWith("png")) {
            this.saveFileName = this.saveFileName.replace(".jpg", ".png");
        }

        EditMode noneMode;
        if (imagePath != null) {
            noneMode = EditMode.NONE;
            if (canvas.getmPreMode() == noneMode) {
                ActionUtils.showToast(this, this.getString(R.string.edit_saved));
                return;
            }
        }

        EditMode currentMode = canvas.getmPreMode();
        EditMode clipMode = EditMode.CLIP;
        Bitmap captured;
        if (currentMode == clipMode) {
            Bitmap cropped = null;
            if (this.cropView != null) {
                cropped = this.cropView.getCroppedImage();
            }

            if (cropped != null) {
                // Clip mode ends after a crop is saved; unchecking clip runs the zoom-out path in
                // onCheckedChanged.
                this.saveBitmap(cropped, false);
                this.clipCheck.setChecked(false);
                this.canvas.setmPreMode(EditMode.NONE);
            } else if (bitmap != null) {
                // Fallback when no crop view exists or it yields null; only the CaptureHolder
                // bitmap from onCheckedChanged arrives here, since edit_done passes null.
                this.saveBitmap(bitmap, true);
            }
            return;
        } else {
            if (canvas.getmPreMode() == EditMode.DOODLE) {
                captured = captureView(this.canvas);
                this.saveBitmap(captured, false);
            } else if (canvas.getmPreMode() == EditMode.STICKER) {
                EditCanvasView editCanvas = this.canvas;
                // The static flag is set and the active box is hidden and cleared before the
                // snapshot, so the capture is taken without an active box shown.
                EditCanvasView.mPainting = true;
                ElementBox activeBox = editCanvas.activeBox;
                if (activeBox != null) {
                    activeBox.hideView();
                    editCanvas.activeBox = null;
                }

                captured = captureView(this.canvas);
                this.saveBitmap(captured, false);
            } else if (canvas.getmPreMode() == EditMode.MOSAIC) {
                captured = captureView(this.canvas);
                this.saveBitmap(captured, false);
                this.mosaicCheck.setChecked(false);
                this.canvas.setmPreMode(EditMode.NONE);
            } else {
                // NONE reaches this point only when imagePath is null, because NONE with a path
                // returned earlier; the whole canvas is then saved.
                EditMode mode = canvas.getmPreMode();
                noneMode = EditMode.NONE;
                if (mode == noneMode) {
                    captured = captureView(this.canvas);
                    this.saveBitmap(captured, false);
                }
            }

        }

    }

    /**
     * Returns from the sticker picker to the tool bar, and only when the tool bar is hidden. All
     * canvas children after the first are removed, then the tool bar animates in and the sticker
     * picker animates out.
     */
    public final void showSelectView() {
        if (this.selectView.getVisibility() == View.GONE) {
            EditCanvasView editCanvas = this.canvas;
            if (editCanvas.getChildCount() > 0) {
                int childCount = this.canvas.getChildCount();
                editCanvas.removeViews(1, childCount - 1);
            }

            this.selectView.setVisibility(View.VISIBLE);
            this.selectView.startAnimation(this.editInAnim);
            this.editInAnim.setAnimationListener(new HideViewsAnimationListener(this, 0));
            this.stickerSelectView.startAnimation(this.stickerOutAnim);
        }

    }

    /**
     * On API 28 and lower, keeps the bitmap and opens a save-location picker with request 4102,
     * finishing in onActivityResult; returnedFromGallery is set so the return to this screen does
     * not close it. If the picker cannot start, that state is rolled back and a save failure toast
     * is shown. On newer versions BitmapSaveTask runs at once with a null target Uri.
     */
    public final void saveBitmap(Bitmap bitmap, boolean notifyUser) {
        if (Build.VERSION.SDK_INT <= 28) {
            String fileName = this.saveFileName;
            // PNG only when saveFileName ends with .png; anything else, null included, is JPEG.
            Bitmap.CompressFormat format = fileName != null && fileName.endsWith(".png")
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            this.pendingBitmap = bitmap;
            this.pendingNotifyUser = notifyUser;
            this.returnedFromGallery = true;
            try {
                startActivityForResult(FileSaveUtils.createSaveIntent(this.saveFileName, format), 4102);
                return;
            } catch (RuntimeException e) {
                this.pendingBitmap = null;
                this.returnedFromGallery = false;
                ActionUtils.showToast(this, this.getString(R.string.save_failed));
                return;
            }
        }
        TaskExecutor.execute(new BitmapSaveTask(this, bitmap, notifyUser, null));
    }

    /**
     * Reloads the canvas after imagePath changes. loadScaledBitmap recomputes the display size; if
     * it differs from the canvas width and height, the canvas is re-laid out centered at the new
     * size and its children after the first are removed.
     */
    public final void refreshCanvas() {
        Bitmap bitmap = this.loadScaledBitmap();
        int width = this.imageWidth;
        EditCanvasView editCanvas = this.canvas;
        boolean sameSize;
        if (width == editCanvas.width && this.imageHeight == editCanvas.height) {
            sameSize = true;
        } else {
            sameSize = false;
        }

        // sameSize ^ true is !sameSize, so initMosaic gets true exactly when the size changed.
        editCanvas.initMosaic(bitmap, width, this.imageHeight, sameSize ^ true);
        if (!sameSize) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.imageWidth, this.imageHeight);
            params.gravity = 17;
            this.rootLayout.updateViewLayout(this.canvas, params);
            editCanvas = this.canvas;
            int childCount = editCanvas.getChildCount();
            if (childCount > 0) {
                editCanvas.removeViews(1, editCanvas.getChildCount() - 1);
            }
        }
    }

    /**
     * Picks the source image and fits it to the screen: width starts at the screen width and
     * height follows the aspect ratio; if that exceeds the real screen height, height is capped
     * there and width shrinks to match. With a 1080 by 2340 screen, a 4000x3000 image gives
     * 1080x810, and a 1000x5000 image first gives height 5400, so it becomes 468x2340. Throws
     * IllegalStateException when there is no source.
     */
    public final Bitmap loadScaledBitmap() {
        this.imageHeight = 0;
        this.imageWidth = ScreenUtils.screenWidth;
        int maxHeight = ScreenUtils.realScreenHeight;
        Bitmap source;
        int rotation;

        // Mode 1 always edits the CaptureHolder bitmap, even when a path is set; otherwise a
        // non-empty path is decoded from file.
        if (pendingMode != 1 && !TextUtils.isEmpty(this.imagePath)) {
            source = TalsaRexUtils.decodeSampledBitmap(this.imagePath);
            String path = this.imagePath;

            // EXIF orientation to rotation in degrees
            try {
                // EXIF orientation 3 maps to 180, 6 to 90 and 8 to 270; 1, the mirrored values and
                // a missing tag all map to 0.
                int orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 1);
                if (orientation == 3) {
                    rotation = 180;
                } else if (orientation == 6) {
                    rotation = 90;
                } else if (orientation == 8) {
                    rotation = 270;
                } else {
                    rotation = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                rotation = 0;
            }
        } else {
            source = CaptureHolder.getInstance().capturedBitmap;
            rotation = 0;
        }

        // The rotation only decides which source side maps to the width; the pixels are not
        // rotated here. For 90 or 270 the sides swap, so a 4000x3000 source tagged 6 gives
        // 1080x1440 on a 1080 wide screen.
        if (rotation != 90 && rotation != 270) {
            int height;
            if (source == null) {
                // Placeholder height for a missing source; the method still throws below.
                height = 1;
            } else {
                height = this.imageWidth * source.getHeight() / source.getWidth();
            }

            this.imageHeight = height;
            if (height > maxHeight) {
                if (source != null) {
                    this.imageWidth = source.getWidth() * maxHeight / source.getHeight();
                } else {
                    this.imageWidth = 1;
                }

                this.imageHeight = maxHeight;
            }
        } else {
            int height;
            if (source == null) {
                height = 1;
            } else {
                height = this.imageWidth * source.getWidth() / source.getHeight();
            }

            this.imageHeight = height;
            if (height > maxHeight) {
                if (source != null) {
                    this.imageWidth = source.getHeight() * maxHeight / source.getWidth();
                } else {
                    this.imageWidth = 1;
                }

                this.imageHeight = maxHeight;
            }
        }

        if (source != null) {
            int width = this.imageWidth;
            if (width > 0) {
                int height = this.imageHeight;
                if (height > 0) {
                    Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, false);
                    // createScaledBitmap can return the source itself when the size already
                    // matches; the copy then gives the canvas its own bitmap rather than the
                    // decoded or CaptureHolder one.
                    if (scaled == source) {
                        scaled = source.copy(Bitmap.Config.ARGB_8888, false);
                        if (scaled == null) {
                            throw new IllegalStateException("Unable to copy image source for photo edit");
                        }
                    }
                    return scaled;
                }
            }
        }

        throw new IllegalStateException("No valid image source for photo edit");
    }

    /**
     * Request 4102 completes a save started by saveBitmap; request 2 loads a gallery pick.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4102) {
            Bitmap bitmap = this.pendingBitmap;
            boolean notifyUser = this.pendingNotifyUser;
            // Cleared before the result is checked, so a cancelled picker also releases the
            // pending bitmap.
            this.pendingBitmap = null;
            // -1 is Activity.RESULT_OK; the save runs only with a chosen Uri and a bitmap still
            // pending.
            if (resultCode == -1 && data != null && data.getData() != null && bitmap != null) {
                TaskExecutor.execute(new BitmapSaveTask(this, bitmap, notifyUser, data.getData()));
                return;
            }
        } else if (requestCode == 2) {
            // The return flag was set when the picker was launched, before onRestart runs.
            if (data != null) {

                // onCreate has already reset pendingMode to 0, so refreshCanvas decodes this path
                // instead of the CaptureHolder bitmap; pendingImagePath is updated too so the
                // static hand-off matches the current image.
                String path = FileSaveUtils.getPathFromIntent(this, data);
                if (!TextUtils.isEmpty(path)) {
                    pendingImagePath = path;
                    this.imagePath = path;
                    this.refreshCanvas();
                } else {
                    ActionUtils.showToast(this, this.getString(R.string.open_failed));
                }
            }
        }

    }

    /**
     * Closes at once, without the confirmation dialog the finish button shows.
     */
    @Override
    public final void onBackPressed() {
        this.finish();
    }

    /**
     * Checking a mode unchecks the other modes listed in its case and swaps the panels that mode
     * needs. Each setChecked(false) here re-enters this method for that box with isChecked false,
     * so its panel closes before this one opens. The canvas mode itself is set by onClick, which
     * runs after this on a tap.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

        int id = button.getId();

        switch (id) {
            case R.id.btn_clip:
                if (isChecked) {
                    if (this.doodleCheck.isChecked()) {
                        this.doodleCheck.setChecked(false);
                    }

                    if (this.mosaicCheck.isChecked()) {
                        this.mosaicCheck.setChecked(false);
                    }

                    // The gallery button stays hidden for as long as clip is checked.
                    this.galleryView.setVisibility(View.GONE);
                    String path = this.imagePath;
                    // Without an image path the capture is saved as soon as clipping starts; the
                    // canvas mode seen by saveEdited is still the one before the tap, or CLIP when
                    // onCreate preselects it.
                    if (path == null || path.equals("")) {
                        this.saveEdited(CaptureHolder.getInstance().capturedBitmap);
                    }
                } else {
                    this.galleryView.setVisibility(View.VISIBLE);
                }

                if (isChecked) {
                    // Any earlier crop view is torn down so only one exists.
                    CropImageView oldCropView = this.cropView;
                    if (oldCropView != null) {
                        oldCropView.clearAnimation();
                        this.cropView.setImageDrawable(null);
                        this.rootLayout.removeView(this.cropView);
                    }

                    CropImageView newCropView = new CropImageView(this);
                    newCropView.cropRect = new RectF();
                    newCropView.touchPoint = new PointF();
                    newCropView.aspectX = 1;
                    newCropView.aspectY = 1;
                    newCropView.guideMode = 1;
                    newCropView.init(this, null);
                    this.cropView = newCropView;
                    // The crop view is 95% of the canvas size, e.g. 1080x810 becomes 1026x769
                    // after truncation, and goes at index 0, beneath the canvas and the tool
                    // layout.
                    FrameLayout.LayoutParams canvasParams = (FrameLayout.LayoutParams) this.canvas.getLayoutParams();
                    int cropWidth = (int) ((float) canvasParams.width * 0.95F);
                    int cropHeight = (int) ((float) canvasParams.height * 0.95F);
                    FrameLayout.LayoutParams cropParams = new FrameLayout.LayoutParams(cropWidth, cropHeight);
                    cropParams.gravity = 17;
                    this.rootLayout.addView(newCropView, 0, cropParams);
                    Bitmap cropSource;
                    // Without a path the crop uses the CaptureHolder bitmap; with one it uses a
                    // snapshot of the canvas, edits included. The snapshot throws while the canvas
                    // is not laid out yet, as when onCreate preselects clip, and the capture
                    // bitmap is used instead.
                    if (TextUtils.isEmpty(this.imagePath)) {
                        cropSource = CaptureHolder.getInstance().capturedBitmap;
                    } else {
                        try {
                            cropSource = captureView(this.canvas);
                        } catch (RuntimeException e) {
                            StringBuilder message = new StringBuilder();
                            message.append("create crop bitmap failed: ");
                            message.append(e.getMessage());
                            Log.i("PhotoEditActivity", message.toString());
                            cropSource = null;
                        }

                        if (cropSource == null) {
                            cropSource = CaptureHolder.getInstance().capturedBitmap;
                        }
                    }

                    // A missing or recycled bitmap cannot be shown, so clip mode is undone: the
                    // crop view is removed, the canvas is shown and clip is unchecked, which
                    // re-enters this method with no crop view to animate.
                    if (cropSource != null && !cropSource.isRecycled()) {
                        newCropView.setImageBitmap(cropSource);
                        // Zooms from 133% to 100% around the view's center over 300 ms; type 1 is
                        // Animation.RELATIVE_TO_SELF and layer type 2 is a hardware layer.
                        Animation zoomIn = new ScaleAnimation(1.33F, 1.0F, 1.33F, 1.0F, 1, 0.5F, 1, 0.5F);
                        zoomIn.setDuration(300L);
                        zoomIn.setAnimationListener(new CropViewAnimationListener(this, newCropView, 0));
                        newCropView.setLayerType(2, null);
                        newCropView.startAnimation(zoomIn);
                    } else {
                        this.rootLayout.removeView(newCropView);
                        this.cropView = null;
                        this.canvas.setVisibility(View.VISIBLE);
                        ActionUtils.showToast(this, this.getString(R.string.photo_not_exit));
                        if (this.clipCheck.isChecked()) {
                            this.clipCheck.setChecked(false);
                        }
                    }

                } else {
                    // cropView is cleared before the exit animation, so saveEdited and a new check
                    // no longer see the closing view; the listener with code 1 gets its animation
                    // events.
                    CropImageView closingCropView = this.cropView;
                    this.cropView = null;
                    if (closingCropView == null) {
                        // With no crop view to animate, the canvas is made visible directly.
                        this.canvas.setVisibility(View.VISIBLE);
                    } else {
                        Animation zoomOut = new ScaleAnimation(1.0F, 1.33F, 1.0F, 1.33F, 1, 0.5F, 1, 0.5F);
                        zoomOut.setDuration(300L);
                        zoomOut.setAnimationListener(new CropViewAnimationListener(this, closingCropView, 1));
                        closingCropView.setLayerType(2, null);
                        closingCropView.startAnimation(zoomOut);
                    }
                }

                break;
            case R.id.btn_stiker:
                if (isChecked) {
                    if (this.mosaicCheck.isChecked()) {
                        this.mosaicCheck.setChecked(false);
                    }

                    if (this.clipCheck.isChecked()) {
                        this.clipCheck.setChecked(false);
                    }

                    if (this.doodleCheck.isChecked()) {
                        this.doodleCheck.setChecked(false);
                    }

                    this.stickerSelectView.setVisibility(View.VISIBLE);
                    View doneView = this.addStickerDoneView;
                    doneView.setVisibility(View.VISIBLE);
                    // Pops the done button from zero to full size around its center in 300 ms
                    // while the sticker picker slides in and the tool bar slides out.
                    Animation popIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                    popIn.setDuration(300);
                    popIn.setAnimationListener(new SlideAnimator(1, doneView));
                    doneView.startAnimation(popIn);
                    this.stickerSelectView.startAnimation(this.stickerInAnim);
                    this.editOutAnim.setAnimationListener(new HideViewsAnimationListener(this, 1));
                    this.selectView.startAnimation(this.editOutAnim);
                } else {
                    // Unchecking sticker may ask for confirmation before the tool bar returns.
                    this.confirmStickerExit();
                }
                break;
            case R.id.rb_doodle:
                if (isChecked) {
                    if (this.clipCheck.isChecked()) {
                        this.clipCheck.setChecked(false);
                    }

                    if (this.mosaicCheck.isChecked()) {
                        this.mosaicCheck.setChecked(false);
                    }
                }

                if (isChecked) {
                    this.doodleWayLayout.setVisibility(View.VISIBLE);
                } else {
                    this.doodleWayLayout.setVisibility(View.GONE);
                }

                if (this.canvas.mosaicView != null) {
                    // Doodle and mosaic share the mosaic view: doodle on turns mosaic drawing off
                    // and doodle off turns it on, and setCanvasCode(1) is sent on every change.
                    this.canvas.mosaicView.setMosaicDraw(isChecked ^ true);
                    this.canvas.mosaicView.setCanvasCode(1);
                }

                break;
            case R.id.rb_mosaic:
                if (isChecked) {
                    if (this.clipCheck.isChecked()) {
                        this.clipCheck.setChecked(false);
                    }

                    if (this.doodleCheck.isChecked()) {
                        this.doodleCheck.setChecked(false);
                    }
                }

                if (isChecked) {
                    this.mosaicWayLayout.setVisibility(View.VISIBLE);
                } else {
                    this.mosaicWayLayout.setVisibility(View.GONE);
                }

                if (this.canvas.mosaicView != null) {
                    // Mosaic drawing follows this checkbox directly.
                    this.canvas.mosaicView.setMosaicDraw(isChecked);
                    this.canvas.mosaicView.setCanvasCode(1);
                }
                break;
        }


    }

    /**
     * Runs after onCheckedChanged on a checkbox tap and records the resulting EditMode on the
     * canvas for clip, sticker, doodle and mosaic; it also handles the plain buttons.
     */
    @Override
    public void onClick(View view) {
        EditMode mosaicMode = EditMode.MOSAIC;
        int id = view.getId();


        switch (id) {
            // Back and sticker-done act alike: with sticker checked, unchecking it reaches
            // confirmStickerExit through onCheckedChanged; otherwise confirmStickerExit is called
            // directly.
            case R.id.add_sticker_done:
            case R.id.edit_back:
                CheckBox backStickerCheck = this.stickerCheck;
                if (backStickerCheck.isChecked()) {
                    backStickerCheck.setChecked(false);
                } else {
                    this.confirmStickerExit();
                }
                break;
            case R.id.btn_clip:
                CheckBox clip = this.clipCheck;


                boolean clipChecked = clip.isChecked();

                if (clipChecked) {
                    this.canvas.setmPreMode(EditMode.CLIP);
                } else {
                    this.canvas.setmPreMode(EditMode.NONE);
                }
                break;
            case R.id.btn_stiker:

                CheckBox sticker = this.stickerCheck;
                if (sticker.isChecked()) {
                    this.canvas.setmPreMode(EditMode.STICKER);
                } else {
                    this.canvas.setmPreMode(EditMode.NONE);
                }
                break;
            case R.id.clear_pen:
                // Sends code 0 to the mosaic view now and a message with what 4 to the handler 200
                // ms later.
                this.canvas.mosaicView.setCanvasCode(0);
                Message message = new Message();
                message.what = 4;
                this.handler.sendMessageDelayed(message, 200L);
                break;
            case R.id.edit_done:
                // A null bitmap means that in clip mode without a crop result nothing is saved.
                this.saveEdited(null);
                break;
            case R.id.edit_finish:
                BlurDialog dialog = new BlurDialog(this);
                dialog.show();
                Button confirmButton = (Button) dialog.findViewById(R.id.EnsureBtn1);
                Button cancelButton = (Button) dialog.findViewById(R.id.EnsureBtn2);
                TextView infoView = (TextView) dialog.findViewById(R.id.ensureinfo);
                String info = this.getBaseContext().getString(R.string.confirm_finish);
                infoView.setText(info);
                // The confirm button gets a DialogClickListener with code 0 and the cancel button
                // a DialogDismissListener.
                confirmButton.setOnClickListener(new DialogClickListener(this, dialog, 0));
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 8));


                break;
            case R.id.edit_gallery:
                // Set before launching so the return through onRestart keeps the editor open; the
                // pick arrives in onActivityResult with request 2.
                this.returnedFromGallery = true;
                startActivityForResult(FileSaveUtils.createGalleryIntent(), 2);

                break;
            case R.id.edit_share:
                // Shares the file at imagePath through the app's FileProvider. A null path gives a
                // null File, and any exception from getUriForFile, such as
                // IllegalArgumentException for a file outside the provider's paths, leaves uri
                // null so a toast shows instead.
                String path = this.imagePath;
                Vibrator vibrator = ActionUtils.vibrator;
                File file = path != null ? new File(path) : null;
                Uri uri;

                try {
                    // The app's file provider, under the package name + ".fileprovider".
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } catch (Exception e) {
                    TalsaRexUtils.logInfo("getUri is null");
                    uri = null;
                }

                Intent chooser;
                if (uri != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("android.intent.action.SEND");
                    sendIntent.setType("image/*");
                    sendIntent.putExtra("android.intent.extra.STREAM", uri);
                    chooser = Intent.createChooser(sendIntent, "");
                } else {
                    chooser = null;
                }

                if (chooser != null) {
                    // Only a started chooser sets the flag, since only then does the user leave
                    // this screen and come back.
                    this.returnedFromGallery = true;
                    startActivity(chooser);
                } else {
                    ActionUtils.showToast(this, this.getString(R.string.photo_not_exit));
                }

                break;
            case R.id.rb_doodle:
                CheckBox doodle = this.doodleCheck;
                if (doodle.isChecked()) {
                    this.canvas.setmPreMode(EditMode.DOODLE);
                } else {
                    this.canvas.setmPreMode(EditMode.NONE);
                }

                break;
            case R.id.rb_mosaic:
                CheckBox mosaic = this.mosaicCheck;
                if (mosaic.isChecked()) {
                    this.canvas.setmPreMode(mosaicMode);
                } else {
                    this.canvas.setmPreMode(EditMode.NONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Order matters: imagePath is read from the static hand-off before addCanvasView, the canvas
     * is added before the tool layout so the tools draw over it, and the checkboxes get their
     * listeners before pendingMode is applied.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imagePath = pendingImagePath;

        this.rootLayout = new FrameLayout(this);
        this.setContentView(this.rootLayout);

        // A missing or unreadable image makes loadScaledBitmap throw; the editor then shows a
        // toast and closes.
        try {
            this.addCanvasView();
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("addDiyBox failed: ");
            message.append(e.getMessage());
            Log.i("PhotoEditActivity", message.toString());
            ActionUtils.showToast(this, this.getString(R.string.photo_not_exit));
            this.finish();
            return;
        }

        if (this.canvas == null) {
            ActionUtils.showToast(this, this.getString(R.string.photo_not_exit));
            this.finish();
            return;
        }


        this.editLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.photo_edit, (ViewGroup) null);


        // -1 is MATCH_PARENT for both sides; inset padding is attached to this layout only.
        this.rootLayout.addView(this.editLayout, new FrameLayout.LayoutParams(-1, -1));
        WindowInsetsUtils.attachPaddingListener(this.editLayout);



        TalsaRexUtils.logInfo("onCheckedChangedinitView ");
        this.stickerInAnim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.sticker_ani_in);
        this.editOutAnim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.edit_ani_out);
        this.stickerOutAnim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.sticker_ani_out);
        this.editInAnim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.edit_ani_in);
        this.mosaicWayLayout = (LinearLayout) this.findViewById(R.id.edit_way_mosaic);
        if (this.canvas != null) {
            // Two mosaic ways are set, 1 then 3, and the option views at indexes 1 and 3 get the
            // highlight color.
            this.canvas.setMosaicWay(1);
            this.canvas.setMosaicWay(3);
            if (this.mosaicWayLayout != null && this.mosaicWayLayout.getChildCount() > 0) {

                ((TextView) this.mosaicWayLayout.getChildAt(1)).setTextColor(Color.parseColor("#0078FF"));
                ((TextView) this.mosaicWayLayout.getChildAt(3)).setTextColor(Color.parseColor("#0078FF"));
                int index = 0;
                int childCount = this.mosaicWayLayout.getChildCount();
                // Each option child gets an ActionClickListener carrying its index; the child
                // count is reread on every pass.
                while (true) {
                    if (index >= childCount) {
                        break;
                    }

                    View child = this.mosaicWayLayout.getChildAt(index);
                    child.setOnClickListener(new ActionClickListener(this, index, child, 1));
                    ++index;
                    childCount = this.mosaicWayLayout.getChildCount();
                }
            }
        }

        this.doodleWayLayout = (LinearLayout) this.findViewById(R.id.edit_way_doodle);
        this.colorGroup = (RadioGroup) this.findViewById(R.id.cg_colors);
        if (this.canvas != null && this.colorGroup != null) {

            int colorIndex = 0;
            int colorCount = this.colorGroup.getChildCount();
            // Each color button gets a ColorPickerClickListener carrying its index in the group.
            while (true) {
                if (colorIndex >= colorCount) {
                    break;
                }

                RadioButton colorButton = (RadioButton) this.colorGroup.getChildAt(colorIndex);
                colorButton.setOnClickListener(new ColorPickerClickListener(this, colorIndex, 4));
                ++colorIndex;
                colorCount = this.colorGroup.getChildCount();
            }
        }

        this.backView = this.editLayout.findViewById(R.id.edit_back);
        this.backView.setOnClickListener(this);
        this.finishView = this.editLayout.findViewById(R.id.edit_finish);
        this.finishView.setOnClickListener(this);
        this.shareView = this.editLayout.findViewById(R.id.edit_share);
        this.shareView.setOnClickListener(this);
        this.galleryView = this.editLayout.findViewById(R.id.edit_gallery);
        this.galleryView.setOnClickListener(this);
        this.stickerSelectView = this.editLayout.findViewById(R.id.sticker_select);


        this.clipCheck = (CheckBox) this.editLayout.findViewById(R.id.btn_clip);
        // Each tool checkbox registers both listeners; the checked-change one fires first on a
        // tap.
        this.clipCheck.setOnClickListener(this);
        this.clipCheck.setOnCheckedChangeListener(this);
        this.stickerCheck = (CheckBox) this.editLayout.findViewById(R.id.btn_stiker);
        this.stickerCheck.setOnCheckedChangeListener(this);
        this.stickerCheck.setOnClickListener(this);


        this.doodleCheck = (CheckBox) this.editLayout.findViewById(R.id.rb_doodle);
        this.doodleCheck.setOnCheckedChangeListener(this);
        this.doodleCheck.setOnClickListener(this);
        this.mosaicCheck = (CheckBox) this.editLayout.findViewById(R.id.rb_mosaic);
        this.mosaicCheck.setOnCheckedChangeListener(this);
        this.mosaicCheck.setOnClickListener(this);

        this.selectView = this.editLayout.findViewById(R.id.edit_select);
        this.editDoneView = this.editLayout.findViewById(R.id.edit_done);
        this.editDoneView.setOnClickListener(this);
        this.addStickerDoneView = this.editLayout.findViewById(R.id.add_sticker_done);
        this.addStickerDoneView.setOnClickListener(this);
        this.clearPenView = this.editLayout.findViewById(R.id.clear_pen);
        this.clearPenView.setOnClickListener(this);
        ArrayList categories = new ArrayList();


        // Seven fixed categories, each pairing a display name with the asset folder name that
        // loadStickerItems lists; the keys are used as they stand.
        for (int categoryIndex = 0; categoryIndex < 7; ++categoryIndex) {
            StickerItem category = new StickerItem();
            switch (categoryIndex) {
                case 0:
                    category.typeName = this.getString(R.string.sticker_category_anime);
                    category.stickerKey = "dongman";
                    break;
                case 1:
                    category.typeName = this.getString(R.string.sticker_category_text);
                    category.stickerKey = "wenzi";
                    break;
                case 2:
                    category.typeName = this.getString(R.string.sticker_category_decoration);
                    category.stickerKey = "dianzhui";
                    break;
                case 3:
                    category.typeName = this.getString(R.string.sticker_category_accessories);
                    category.stickerKey = "shipin";
                    break;
                case 4:
                    category.typeName = this.getString(R.string.sticker_category_funny);
                    category.stickerKey = "gaoguai";
                    break;
                case 5:
                    category.typeName = this.getString(R.string.sticker_category_cute);
                    category.stickerKey = "keai";
                    break;
                case 6:
                    category.typeName = this.getString(R.string.sticker_category_spring_festival);
                    category.stickerKey = "chunjie";
                    break;
            }

            categories.add(category);
        }

        this.stickerCategories = categories;
        // Loads the first category so the sticker panel starts filled; the classes adapter
        // highlights that first entry.
        if (categories.size() > 0) {
            this.loadStickerItems((StickerItem) this.stickerCategories.get(0));
        }

        this.stickersRecyclerView = (RecyclerView) this.editLayout.findViewById(R.id.stickers_recycler_view);
        LinearLayoutManager stickersManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, used for both rows.
        stickersManager.setOrientation(0);
        this.stickersRecyclerView.setLayoutManager(stickersManager);
        this.stickersRecyclerView.setAdapter(this.stickerAdapter);
        LinearLayoutManager classesManager = new LinearLayoutManager(this);
        classesManager.setOrientation(0);
        this.classesRecyclerView = (RecyclerView) this.editLayout.findViewById(R.id.stickerclasses_recycler_view);
        this.classesRecyclerView.setLayoutManager(classesManager);
        ArrayList categoryItems = this.stickerCategories;
        StickerTextAdapter adapter = new StickerTextAdapter();
        adapter.highlightFirst = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        adapter.inflater = inflater;
        adapter.items = categoryItems;
        this.classesAdapter = adapter;
        adapter.listener = new StickerClickListener(this, 0);
        this.classesRecyclerView.setAdapter(this.classesAdapter);

        // Each start mode sets the canvas mode and then checks the box, since setChecked fires
        // onCheckedChanged but not onClick.
        switch (pendingMode) {
            case 1:
                this.canvas.setmPreMode(EditMode.CLIP);
                this.clipCheck.setChecked(true);
                break;
            case 2:
                this.canvas.setmPreMode(EditMode.STICKER);
                this.stickerCheck.setChecked(true);
                break;
            case 3:
                this.canvas.setmPreMode(EditMode.DOODLE);


                this.doodleCheck.setChecked(true);
                break;
            case 4:
                canvas.setmPreMode(EditMode.MOSAIC);
                mosaicCheck.setChecked(true);
                break;

        }

        // Reset so later loadScaledBitmap calls, such as after a gallery pick, decode imagePath.
        pendingMode = 0;
    }

    @Override
    public final void onDestroy() {
        // Releases the crop view's animation, image and place in the layout before the activity
        // goes.
        if (this.cropView != null) {
            this.cropView.clearAnimation();
            this.cropView.setImageDrawable(null);
            this.rootLayout.removeView(this.cropView);
            this.cropView = null;
        }

        // Drops the CaptureHolder reference to the captured bitmap, so a later editor start does
        // not find this one's capture.
        CaptureHolder.getInstance().capturedBitmap = null;
        super.onDestroy();
        Log.e("TAG", "onDestroy");
    }

    @Override
    public final void onPause() {
        // Zero enter and exit animations for the transition away from this screen.
        this.overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Any return to this screen other than from a screen it opened opens MainActivity and
        // closes the editor.
        if (!this.returnedFromGallery) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        } else {
            this.returnedFromGallery = false;
        }

    }

}

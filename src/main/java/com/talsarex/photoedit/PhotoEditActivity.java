/*
 * An Android activity that loads a picture, either a file path or the current screenshot, and
 * scales it to fit the screen in a canvas view. It lays a toolbar layout over the canvas with four
 * check boxes for clip, sticker, doodle and mosaic modes. createIntent stores the path and
 * starting mode in static fields that onCreate reads, so it must run before the activity starts.
 * Checked-change callbacks switch panels, animations and the other boxes, while click callbacks
 * set the canvas mode. Done hands the result to a background save task, a gallery pick reloads the
 * canvas through setupEditView, and any other restart sends the user to MainActivity.
 */
package com.talsarex.photoedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.ralderel.talsarex.R;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.photoedit.util.AssetFiles;
import com.talsarex.photoedit.util.BitmapLoader;
import com.talsarex.photoedit.cropper.CropImageView;
import com.talsarex.tools.BackgroundTask;
import com.talsarex.tools.ConfirmDialog;
import com.talsarex.tools.DisplayUtils;
import com.talsarex.tools.MainActivity;
import com.talsarex.tools.screenshot.ScreenshotHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PhotoEditActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Mode check boxes; each has both listeners. A CompoundButton toggles before calling its click
	 * listener, so onCheckedChanged runs first and onClick already sees the new checked state.
	 */
	private CheckBox stickerCheck;
	private CheckBox mosaicCheck;
	private CheckBox doodleCheck;
	private CheckBox clipCheck;

	/**
	 * Children are RadioButtons; each gets a ColorClickListener carrying its child index.
	 */
	RadioGroup colorGroup;

	private View finishView;
	private View shareView;
	private View galleryView;

	RelativeLayout editLayout;
	View stickerSelectView;
	View editSelectView;
	private View doneView;
	View stickerDoneView;
	private View backView;
	private View clearPenView;
	LinearLayout mosaicWayLayout;
	private LinearLayout doodleWayLayout;

	List<StickerCategory> stickerCategories;
	List<StickerItem> stickerItems = new ArrayList<StickerItem>();

	/**
	 * imagePath is copied from the static pendingImagePath in onCreate; a gallery pick later
	 * replaces both.
	 */
	String imagePath = null;
	static String pendingImagePath = null;
	/**
	 * Rebuilt on every save as saveDirectory plus the current millisecond time plus an extension.
	 */
	String savePath;
	private String saveDirectory;

	/**
	 * Display size of the picture, written by loadEditBitmap and read by onCreate and
	 * setupEditView for layout.
	 */
	private int imageHeight = 0;
	private int imageWidth = 0;

	private Animation stickerInAnim;
	private Animation editOutAnim;

	private Animation stickerOutAnim;
	private Animation editInAnim;

	FrameLayout rootLayout;
	EditCanvasView editView;
	private RecyclerView stickerRecyclerView;
	private StickerAdapter stickerAdapter;
	private RecyclerView stickerClassRecyclerView;
	StickerClassAdapter stickerClassAdapter;
	/**
	 * Starting mode from createIntent: 1 clip on a screenshot, 2 sticker, 3 doodle, 4 mosaic,
	 * anything else none; onCreate resets it to 0.
	 */
	private static int initialMode = 0;

	/**
	 * Six color resource ids.
	 */
	int[] colors = { R.color.image_color_red, R.color.image_color_black,
			R.color.image_color_white, R.color.image_color_cyan,
			R.color.image_color_yellow, R.color.image_color_blue };
	
	/**
	 * Keeps the aspect ratio with truncating integer math, e.g. a 2000x1000 bitmap at width 1080
	 * gives 1080*1000/2000 = 540; a null bitmap gives 1 so the view size stays nonzero.
	 */
	private static int calcScaledHeight(Bitmap bitmap, int targetWidth) {
		if (bitmap == null) {
			return 1;
		}
		return targetWidth * bitmap.getHeight() / bitmap.getWidth();
	}

	/**
	 * Mirror of calcScaledHeight, e.g. a 1000x2000 bitmap at height 1920 gives 1920*1000/2000 =
	 * 960.
	 */
	private static int calcScaledWidth(Bitmap bitmap, int targetHeight) {
		if (bitmap == null) {
			return 1;
		}
		return targetHeight * bitmap.getWidth() / bitmap.getHeight();
	}

	/**
	 * The path and mode travel in static fields, not intent extras. An empty path leaves any
	 * earlier pending path in place, while the mode is always overwritten.
	 */
	public static final Intent createIntent(final Context context,
			final String imagePath, final int mode) {
		Intent intent = new Intent(context, PhotoEditActivity.class);
		// If set, this activity will become the start of a new task on this
		// history stack
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(imagePath)) {
			pendingImagePath = imagePath;
		}
		initialMode = mode;

		return intent;
	}

	/**
	 * Draws the view at its current size into an ARGB_8888 bitmap; the view must already be laid
	 * out, because createBitmap throws on a zero width or height.
	 */
	private static Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * The extension follows the source: a source ending in "png" turns the name into <millis>.png,
	 * otherwise .jpg. Then the current canvas mode picks what is saved.
	 */
	private void saveEdited(Bitmap screenshot) {
		long presentTime = System.currentTimeMillis();
		savePath = saveDirectory + presentTime + ".jpg";
		if (imagePath != null) {
			if (imagePath.toLowerCase().endsWith("png")) {
				savePath = savePath.replaceAll("jpg", "png");
			}
		}
		// A file-backed picture with no edit mode only shows a toast and writes nothing.
		if (imagePath != null && editView.getMode()==EditMode.NONE) {
			FloatWindowUtils.showToast(getString(R.string.edit_saved), this);
		} else if (editView.getMode()==EditMode.CLIP) {
			// The cropped result wins; the clip box is unchecked and the mode reset so the canvas
			// leaves clip mode. With no crop and a null screenshot, as when called from Done,
			// nothing is saved.
			if (cropView != null && cropView.getCroppedImage() != null) {
				saveBitmap(cropView.getCroppedImage(), false);
				clipCheck.setChecked(false);
				editView.setMode(EditMode.NONE);
			} else if (screenshot != null) {
				saveBitmap(screenshot, true);
			}
		} else if (editView.getMode()==EditMode.DOODLE) {
			saveBitmap(captureView(editView), false);
		} else if (editView.getMode()==EditMode.STICKER) {
			// Stickers are committed first so the capture includes them.
			editView.commitStickers();
			saveBitmap(captureView(editView), false);
		} else if (editView.getMode()==EditMode.MOSAIC) {
			saveBitmap(captureView(editView), false);
			mosaicCheck.setChecked(false);
			editView.setMode(EditMode.NONE);
		} else if (editView.getMode()==EditMode.NONE) {
			saveBitmap(captureView(editView), false);
		}
	}

	/**
	 * The save itself runs off the UI thread; isClip is passed through to the task unchanged.
	 */
	private void saveBitmap(Bitmap screenshot, boolean isClip) {
		BackgroundTask.execute(new SaveBitmapTask(this, screenshot, isClip));
	}

	private void loadStickers(StickerCategory category) {
		List<StickerItem> items = new ArrayList<StickerItem>();
		String[] fileList = AssetFiles
				.listFiles(PhotoEditActivity.this, category.getFolder());
		for (int i = 0; i < fileList.length; i++) {
			StickerItem item = new StickerItem();
			item.setId(i);
			String cateId = Integer.MAX_VALUE + "";
			item.setCategoryId(cateId);
			item.setPath("assets" + File.separator + category.getFolder() + File.separator
					+ fileList[i]);
			item.setName("点缀");
			item.markFromAssets();
			items.add(item);
		}
		stickerItems = items;
		// The adapter is created on the first call and refilled on later ones, so the RecyclerView
		// set up in onCreate keeps the same adapter.
		if (stickerAdapter == null) {
			stickerAdapter = new StickerAdapter(this, stickerItems);
			stickerAdapter.setOnItemClickListener(new StickerSelectListener(this));
		} else {
			stickerAdapter.setItems(stickerItems);
		}
		stickerAdapter.refresh();
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Every other value, and any
	 * IOException, gives 0.
	 */
	private static int readExifRotation(String imageFile) {
		int exifRotation = 0;
		try {
			ExifInterface exif = new ExifInterface(imageFile);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return exifRotation;
	}
	
	/**
	 * Preselects paint ways 1 and 3 on the canvas and colors children 1 and 3 to match. When the
	 * row has any children it must have at least four; each child then gets a listener with its
	 * index.
	 */
	private void initMosaicWays() {
		editView.selectPaintWay(1);
		editView.selectPaintWay(3);
		if (mosaicWayLayout != null) {
			if (mosaicWayLayout.getChildCount() > 0) {
				//默认选择的方式
				TextView text1 = (TextView) mosaicWayLayout.getChildAt(1);
				text1.setTextColor(Color.parseColor("#0078FF"));
				TextView text2 = (TextView) mosaicWayLayout.getChildAt(3);
				text2.setTextColor(Color.parseColor("#0078FF"));
				for (int i = 0; i < mosaicWayLayout.getChildCount(); i++) {
					View mosaicWay = mosaicWayLayout.getChildAt(i);
					mosaicWay.setOnClickListener(new MosaicWayClickListener(this,i,mosaicWay));
				}
			}
		}
	}

	/**
	 * Wires every color button with its index; the group must contain only RadioButtons or the
	 * cast fails.
	 */
	private void initColorPicker() {
		for (int i = 0; i < colorGroup.getChildCount(); i++) {
			RadioButton rbButton = (RadioButton) colorGroup.getChildAt(i);
			rbButton.setOnClickListener(new ColorClickListener(this,i));
		}
	}

	/**
	 * With no stickers placed, the edit panel returns at once. Otherwise a confirm dialog asks
	 * first, and its two buttons decide through the listener objects.
	 */
	private void confirmDiscardStickers() {
		if (editView.stickerCount <= 0) {
			showEditPanel();
		} else {
			ConfirmDialog aDialog = new ConfirmDialog(this);
			aDialog.show();
			Button btnEnsure = (Button) aDialog.findViewById(R.id.EnsureBtn1);
			Button btnCancel = (Button) aDialog.findViewById(R.id.EnsureBtn2);
			TextView info = (TextView) aDialog.findViewById(R.id.ensureinfo);
			info.setText(getBaseContext().getString(R.string.confirm_sticker));
			btnEnsure.setOnClickListener(new DiscardConfirmListener(this, aDialog));

			btnCancel.setOnClickListener(new DiscardCancelListener(this,aDialog));
		}
	}

	/**
	 * Acts only when the edit panel is GONE, so repeated calls do not restart the animations; it
	 * slides the edit panel in and the sticker panel out.
	 */
	final void showEditPanel() {
		if (editSelectView.getVisibility() == View.GONE) {
			editView.redraw();
			editSelectView.setVisibility(View.VISIBLE);
			editSelectView.startAnimation(editInAnim);
			editInAnim.setAnimationListener(new EditPanelAnimListener(this));
			stickerSelectView.startAnimation(stickerOutAnim);
		}
	}

	/**
	 * Fits the picture to the screen width first and falls back to the screen height if it is too
	 * tall. E.g. on a 1080x1920 screen a 1000x3000 bitmap gives height 1080*3000/1000 = 3240 >
	 * 1920, so width = 1920*1000/3000 = 640 and height = 1920.
	 */
	private Bitmap loadEditBitmap() {
		final Bitmap newBitmap;
		int exifRotation = 0;
		imageHeight = 0;
		imageWidth = DisplayUtils.getScreenWidth(this);
		int phoneHeight = DisplayUtils.getScreenHeight(this);
		if (initialMode == 1) {
			newBitmap = ScreenshotHelper.getInstance(getApplicationContext()).getScreenshot();
		} else if (!TextUtils.isEmpty(imagePath)) {
			newBitmap = BitmapLoader.decodeFile(imagePath);
			exifRotation = readExifRotation(imagePath);
		} else {
			newBitmap = null;
		}

		// A rotated image swaps width and height on screen
		if (exifRotation == 90 || exifRotation == 270) {
			imageHeight = calcScaledWidth(newBitmap, imageWidth);
			if (imageHeight > phoneHeight) {
				imageWidth = calcScaledHeight(newBitmap, phoneHeight);
				imageHeight = phoneHeight;
			}
		} else {
			imageHeight = calcScaledHeight(newBitmap, imageWidth);
			if (imageHeight > phoneHeight) {
				imageWidth = calcScaledWidth(newBitmap, phoneHeight);
				imageHeight = phoneHeight;
			}
		}

		// The size fields are set even with no bitmap (screen width by 1) before null is returned.
		if (newBitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(newBitmap, imageWidth, imageHeight,
				false);
	}

	/**
	 * Reloads the picture and compares its size with the canvas's current size. The flag passed to
	 * setBitmap is true when the size changed; only then are the layout params replaced, centered,
	 * and the canvas redrawn.
	 */
	final void setupEditView() {
		Bitmap newBitmap = loadEditBitmap();
		boolean isBitmapSetSizeOnScreen = imageWidth == editView.canvasWidth
				&& imageHeight == editView.canvasHeight ? true : false;
		editView.setBitmap(newBitmap, imageWidth, imageHeight,
				isBitmapSetSizeOnScreen == false);
		if (!isBitmapSetSizeOnScreen) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
			params.gravity = Gravity.CENTER;
			editView.setLayoutParams(params);

			editView.redraw();
		}
	}

	/**
	 * Set by a gallery result so that onRestart keeps this activity instead of redirecting.
	 */
	boolean returningFromGallery = false;
	/**
	 * Receives the message posted 200 ms after the pen is cleared.
	 */
	Handler handler = new EditHandler(this);

	/**
	 * A new crop view is made each time clip is checked. It is added at index 0 of rootLayout, so
	 * it is drawn beneath the canvas and the toolbar layout.
	 */
	CropImageView cropView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the gallery pick in onClick. The flag is set even when the pick
		// is cancelled, so onRestart still skips its redirect.
		if (requestCode == 2) {
			returningFromGallery = true;
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn,
						null, null, null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndex(filePathColumn[0]);// 获取到图片的路径
					// The path is taken only if the cursor has a row and the DATA column exists.
					// The cursor is closed before the canvas is rebuilt from the new path.
					boolean found = cursor.moveToFirst() && columnIndex >= 0;
					if (found) {
						pendingImagePath = cursor.getString(columnIndex);
						imagePath = pendingImagePath;
					}
					cursor.close();

					if (found) {
						setupEditView();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes at once without the discard or finish confirmations.
		this.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScaleAnimation anim;
		switch (buttonView.getId()) {
		// Unchecking doodle or mosaic here re-enters this method for those boxes with isChecked
		// false.
		case R.id.btn_clip:
			if (isChecked) {
				if (doodleCheck.isChecked()) {
					doodleCheck.setChecked(false);
				}
				if (mosaicCheck.isChecked()) {
					mosaicCheck.setChecked(false);
				}
				galleryView.setVisibility(View.GONE);
				// With no file path, the current screenshot is passed to saveEdited as soon as
				// clip is turned on.
				if (imagePath == null || imagePath.equals("")) {
					saveEdited(ScreenshotHelper.getInstance(getApplicationContext()).getScreenshot());
				}
			} else {
				galleryView.setVisibility(View.VISIBLE);
			}
			float scale = 1.33f;
			float toScale = 1;
			if (isChecked) {
				cropView = new CropImageView(this);
				FrameLayout.LayoutParams params0 = (android.widget.FrameLayout.LayoutParams) editView.getLayoutParams();
				// The crop view is 75% of the canvas layout size, e.g. 1080x1440 gives 810x1080.
				int cropWidth = (int) (params0.width * 0.75f);
				int cropHeight = (int) (params0.height * 0.75f);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cropWidth,cropHeight);
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				rootLayout.addView(cropView, 0, params);
				Bitmap clipBitmap = null;
				if (imagePath != null && !imagePath.equals("")) {
					// Capturing can throw if the canvas has no size yet; a failed or null capture
					// falls back to the screenshot.
					try {
						clipBitmap = captureView(editView);
					} catch (Exception e) {
					}
					if (clipBitmap == null) {
						clipBitmap = ScreenshotHelper.getInstance(getApplicationContext()).getScreenshot();
					}
				} else {
					clipBitmap = ScreenshotHelper.getInstance(getApplicationContext()).getScreenshot();
				}
				cropView.setImageBitmap(clipBitmap);
				// Starting at 1.33 times the 0.75 size makes the crop view appear about
				// canvas-sized, then shrink to its real size in 300 ms. Unchecking plays the
				// reverse.
				anim = new ScaleAnimation(scale, toScale, scale, toScale,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setAnimationListener(new ClipShowListener(this));
			} else {
				anim = new ScaleAnimation(toScale, scale, toScale, scale,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setAnimationListener(new ClipHideListener(this));
			}
			// A hardware layer is used while the scale animation runs.
			cropView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			cropView.startAnimation(anim);
			break;
		case R.id.btn_stiker:
			if (isChecked) {
				if (mosaicCheck.isChecked()) {
					mosaicCheck.setChecked(false);
				}
				if (clipCheck.isChecked()) {
					clipCheck.setChecked(false);
				}
				if (doodleCheck.isChecked()) {
					doodleCheck.setChecked(false);
				}
				// The done button pops from scale 0 to 1 while the sticker panel slides in and the
				// edit panel slides out.
				stickerSelectView.setVisibility(View.VISIBLE);

				stickerDoneView.setVisibility(View.VISIBLE);
				ScaleAnimation anim2 = new ScaleAnimation(0, 1, 0, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim2.setDuration(300);
				anim2.setAnimationListener(new StickerViewAnimListener(this,stickerDoneView));
				stickerDoneView.startAnimation(anim2);
				stickerSelectView.startAnimation(stickerInAnim);
				editOutAnim.setAnimationListener(new StickerPanelAnimListener(this));
				editSelectView.startAnimation(editOutAnim);
			} else {
				// Unchecking goes through the discard confirmation instead of closing the panel
				// directly.
				confirmDiscardStickers();
			}
			break;
		case R.id.rb_doodle:
			if (isChecked) {
				if (clipCheck.isChecked()) {
					clipCheck.setChecked(false);
				}
				if (mosaicCheck.isChecked()) {
					mosaicCheck.setChecked(false);
				}
			}
			if (isChecked) {
				doodleWayLayout.setVisibility(View.VISIBLE);
			} else {
				doodleWayLayout.setVisibility(View.GONE);
			}
			// Doodle mode on the canvas follows this box: checked turns it on.
			editView.setDoodleMode(isChecked);
			break;
		case R.id.rb_mosaic:
			if (isChecked) {
				if (clipCheck.isChecked()) {
					clipCheck.setChecked(false);
				}
				if (doodleCheck.isChecked()) {
					doodleCheck.setChecked(false);
				}
			}
			if (isChecked) {
				mosaicWayLayout.setVisibility(View.VISIBLE);
			} else {
				mosaicWayLayout.setVisibility(View.GONE);
			}
			// Inverted here: checking mosaic turns doodle mode off on the canvas, and unchecking
			// turns it on.
			editView.setDoodleMode(!isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each mode box sets the canvas mode from its already toggled state: checked selects that
		// mode, unchecked returns to NONE.
		case R.id.btn_clip:
			if (!clipCheck.isChecked()) {
				editView.setMode(EditMode.NONE);
			} else {
				editView.setMode(EditMode.CLIP);
			}
			break;
		case R.id.btn_stiker:
			if (!stickerCheck.isChecked()) {
				editView.setMode(EditMode.NONE);
			} else {
				editView.setMode(EditMode.STICKER);
			}
			break;
		case R.id.rb_doodle:
			if (!doodleCheck.isChecked()) {
				editView.setMode(EditMode.NONE);
			} else {
				editView.setMode(EditMode.DOODLE);
			}
			break;
		case R.id.rb_mosaic:
			if (!mosaicCheck.isChecked()) {
				editView.setMode(EditMode.NONE);
			} else {
				editView.setMode(EditMode.MOSAIC);
			}
			break;
		case R.id.clear_pen:
			editView.clearPen();
			// After the pen is cleared, message 4 is delivered to handler 200 ms later.
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessageDelayed(msg, 200);
			break;
		case R.id.edit_share: {
			// Shares the source file path; a null intent means nothing can be shared, and a toast
			// says so.
			Intent shareIntent = FloatWindowUtils.createShareIntent(this, imagePath, "");
			if (shareIntent != null) {
				startActivity(shareIntent);
			} else {
				String info = getString(R.string.photo_not_exit);
				FloatWindowUtils.showToast(info, this);
			}

			break;
		}
		case R.id.edit_finish:
			// The finish confirmation dialog; its ensure and cancel buttons act through the
			// listener objects.
			final ConfirmDialog aDialog = new ConfirmDialog(this);
			aDialog.show();
			Button btnEnsure = (Button) aDialog.findViewById(R.id.EnsureBtn1);
			Button btnCancel = (Button) aDialog.findViewById(R.id.EnsureBtn2);
			TextView info = (TextView) aDialog.findViewById(R.id.ensureinfo);
			info.setText(getBaseContext().getString(R.string.confirm_finish));
			btnEnsure.setOnClickListener(new FinishConfirmListener(this, aDialog));

			btnCancel.setOnClickListener(new FinishCancelListener(this, aDialog));
			break;
		case R.id.edit_back:
			// When stickers are showing, unchecking the box lets onCheckedChanged run the discard
			// confirmation; otherwise it runs directly.
			if (stickerCheck.isChecked()) {
				stickerCheck.setChecked(false);
			} else {
				confirmDiscardStickers();
			}
			break;
		case R.id.edit_gallery:
			// The result arrives in onActivityResult with request code 2.
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(i, 2);
			break;
		case R.id.edit_done:
			// Passing null means clip mode saves only an existing crop, never a screenshot.
			saveEdited(null);
			break;
		case R.id.add_sticker_done:
			if (stickerCheck.isChecked()) {
				stickerCheck.setChecked(false);
			} else {
				confirmDiscardStickers();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		// Reads the path left by createIntent or an earlier gallery pick.
		imagePath = pendingImagePath;
		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);

		saveDirectory = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator;

		// The canvas is created at the fitted size and centered, under the toolbar layout added
		// next.
		Bitmap newBitmap = loadEditBitmap();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				imageWidth, imageHeight);
		params.gravity = Gravity.CENTER;
		editView = new EditCanvasView(this, newBitmap, imageWidth, imageHeight);
		rootLayout.addView(editView, params);

		editLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.photo_edit, null);
		// The inflated layout is part of the content view, so the activity's findViewById calls
		// below can find its children.
		rootLayout.addView(editLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		String CS = "TalsaRex";
		Log.i(CS, "onCheckedChangedinitView ");
		
		stickerInAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.sticker_ani_in);
		editOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.edit_ani_out);

		stickerOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.sticker_ani_out);
		editInAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.edit_ani_in);
		
		mosaicWayLayout = (LinearLayout) findViewById(R.id.edit_way_mosaic);
		initMosaicWays();

		doodleWayLayout = (LinearLayout) findViewById(R.id.edit_way_doodle);
		colorGroup = (RadioGroup) findViewById(R.id.cg_colors);
		initColorPicker();

		backView = editLayout.findViewById(R.id.edit_back);
		backView.setOnClickListener(this);

		finishView = editLayout.findViewById(R.id.edit_finish);
		finishView.setOnClickListener(this);

		shareView = editLayout.findViewById(R.id.edit_share);
		shareView.setOnClickListener(this);

		galleryView = editLayout.findViewById(R.id.edit_gallery);
		galleryView.setOnClickListener(this);

		stickerSelectView = editLayout.findViewById(R.id.sticker_select);

		clipCheck = (CheckBox) editLayout.findViewById(R.id.btn_clip);
		clipCheck.setOnClickListener(this);
		clipCheck.setOnCheckedChangeListener(this);
		stickerCheck = (CheckBox) editLayout.findViewById(R.id.btn_stiker);
		stickerCheck.setOnCheckedChangeListener(this);
		stickerCheck.setOnClickListener(this);
		doodleCheck = (CheckBox) editLayout.findViewById(R.id.rb_doodle);
		doodleCheck.setOnCheckedChangeListener(this);
		doodleCheck.setOnClickListener(this);
		mosaicCheck = (CheckBox) editLayout.findViewById(R.id.rb_mosaic);
		mosaicCheck.setOnCheckedChangeListener(this);
		mosaicCheck.setOnClickListener(this);
		
		editSelectView = editLayout.findViewById(R.id.edit_select);

		doneView = editLayout.findViewById(R.id.edit_done);
		doneView.setOnClickListener(this);
		stickerDoneView = editLayout.findViewById(R.id.add_sticker_done);
		stickerDoneView.setOnClickListener(this);

		clearPenView = editLayout.findViewById(R.id.clear_pen);
		clearPenView.setOnClickListener(this);

		// Stickers from the first category are loaded before the RecyclerView is set up, so
		// setAdapter receives the adapter; with no categories it receives null.
		stickerCategories = StickerCatalog.getCategories();
		if (stickerCategories != null && stickerCategories.size() > 0) {
			this.loadStickers(stickerCategories.get(0));
		}

		stickerRecyclerView = (RecyclerView) editLayout
				.findViewById(R.id.stickers_recycler_view);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.HORIZONTAL);
		stickerRecyclerView.setLayoutManager(layout);
		stickerRecyclerView.setAdapter(stickerAdapter);

		LinearLayoutManager classLayout = new LinearLayoutManager(this);
		classLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		stickerClassRecyclerView = (RecyclerView) editLayout
				.findViewById(R.id.stickerclasses_recycler_view);
		stickerClassRecyclerView.setLayoutManager(classLayout);
		stickerClassAdapter = new StickerClassAdapter(this, stickerCategories);
		stickerClassAdapter.setOnItemClickListener(new StickerClassSelectListener(this));
		stickerClassRecyclerView.setAdapter(stickerClassAdapter);

		// Checking a box from code fires only onCheckedChanged, not onClick, so the canvas mode is
		// set explicitly first.
		switch (initialMode) {
		case 1:
			editView.setMode(EditMode.CLIP);
			clipCheck.setChecked(true);
			break;
		case 2:
			editView.setMode(EditMode.STICKER);
			stickerCheck.setChecked(true);
			break;
		case 3:
			editView.setMode(EditMode.DOODLE);
			doodleCheck.setChecked(true);
			break;
		case 4:
			editView.setMode(EditMode.MOSAIC);
			mosaicCheck.setChecked(true);
			break;
		default:
			break;
		}
		// Cleared so that later loadEditBitmap calls, such as after a gallery pick, do not fall
		// back to the screenshot.
		initialMode = 0;
	}

	@Override
	protected void onPause() {
		// Turns off the transition animation when this activity is paused.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A restart not caused by a gallery return opens MainActivity and ends this activity; a
		// gallery return only clears the flag.
		if (!returningFromGallery) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			returningFromGallery = false;
		}
	}

}

/*
 * Hosts the main tabbed screen: four tab views drive a pager of three fragments, and pages can
 * also be chosen through an intent extra on launch or on a new intent. Results from contact, image
 * and file pickers are resolved into a name, a path and an optional round icon, then shown in a
 * shared edit dialog whose views are stored in fields for the click listeners passed in. Contact
 * results wait in a field for the contacts permission when it is missing, and the permission
 * callback replays them. Tab state is reset through one method that also hides the search button
 * and reloads the first tab's bitmap.
 */
package com.talsarex.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.prefs.PrefKey;
import com.talsarex.prefs.PreferenceStore;
import com.talsarex.photoedit.util.BitmapLoader;
import com.talsarex.tools.activity.GuideActivity;
import com.talsarex.tools.fragment.FirstFragment;
import com.talsarex.tools.fragment.ThirdFragment;
import com.talsarex.tools.fragment.ToolsFragment2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Tab icons that resetTabs recolours; the fourth tab has no image field, so it only gets its
	 * selected flag and text colour reset.
	 */
	ImageView tabImage1;
	ImageView tabImage2;
	ImageView tabImage3;
	ImageView searchButton;
	Interpolator interpolator;
	ToolsFragment2 toolsFragment;

	private View parentLayout;
	/**
	 * Holds the contact-picker result while the contacts permission is requested, so
	 * onRequestPermissionsResult can load it afterwards.
	 */
	private Intent pendingIntent;
	/**
	 * Replaced by each call to showPathEditDialog or showAddFuncDialog, together with the edit
	 * fields below, so they always point at the most recently opened dialog.
	 */
	PathEditDialog pathEditDialog;
	ClearEditText pathNameEdit;
	ClearEditText pathContentEdit;
	ClearEditText classNameEdit;
	SlideViewPager viewPager;
	private android.support.v4.app.q pagerAdapter;
	private PageSelector pageSelector;
	private PageListener pageListener;

	TextView currentMatchText;

	/**
	 * Pager pages in tab order; only three are added, so selectPageFromIntent accepts indexes 0 to
	 * 2.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	boolean ready = true;

	/**
	 * tabViews and tabTexts are filled in the same order in onCreate, so one index addresses both
	 * the view and the label of a tab.
	 */
	List<View> tabViews = new ArrayList<View>();
	List<TextView> tabTexts = new ArrayList<TextView>();

	/**
	 * Intent extra key read by selectPageFromIntent; a value of -1 or no extra falls back to page
	 * 1.
	 */
	public final String pageIndexKey = "page_index_key";

	/**
	 * Scales the bitmap so its shorter side is 200 px, keeping the aspect ratio, then crops the
	 * centred square and masks it to a circle; e.g. 400x600 becomes 200x300, the source rect is
	 * (0,50,200,250) and the result is a 200x200 circle of radius 100.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int reqSize = 200;
		int width = reqSize, height;
		if (bitmap.getWidth() <= bitmap.getHeight()) {
			if (bitmap == null) {
				height = 1;
			} else {
				height = bitmap.getHeight() * reqSize / bitmap.getWidth();
			}
		} else {
			if (bitmap == null) {
				width = 1;
			} else {
				width = bitmap.getWidth() * reqSize / bitmap.getHeight();
			}
			height = reqSize;
		}
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
				false);

		// 从缩放后的图中间截取正方形，画成圆形
		float roundPx;
		float srcLeft = 0, srcTop, srcRight, srcDown;
		float destRight, destDown;
		int size;
		if (width <= height) {
			// Integer subtraction and division happen before the float conversion, so an odd
			// difference is rounded down: 200x301 gives an offset of 50.
			float relativeY = (height - width) / 2;
			roundPx = width / 2;
			srcTop = relativeY;
			srcRight = width;
			srcDown = width + relativeY;

			size = width;
			destRight = width;
			destDown = width;
		} else {
			float relativeX = (width - height) / 2;
			roundPx = height / 2;
			srcLeft = relativeX;
			srcTop = 0;
			srcRight = width - relativeX;
			srcDown = height;

			size = height;
			destRight = height;
			destDown = height;
		}

		Bitmap output = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect srcRect = new Rect((int) srcLeft, (int) srcTop, (int) srcRight,
				(int) srcDown);
		Rect destRect = new Rect(0, 0, (int) destRight, (int) destDown);
		RectF destRectF = new RectF(destRect);
		paint.setAntiAlias(true);
		// The bitmap starts fully transparent; the rounded rect of side size and corner radius
		// size/2 draws a filled circle, and SRC_IN then keeps the photo pixels only where that
		// circle was drawn.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawRoundRect(destRectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(resizedBitmap, srcRect, destRect, paint);
		return output;

	}

	/**
	 * Returns the DATA column of the first row matched by the selection, or null when the query
	 * yields no cursor or no rows; the cursor is closed in both of those cursor-present cases.
	 */
	private static String queryDataColumn(Context context, Uri uri,
			String selection) {
		String data = null;
		Cursor cursor = context.getContentResolver().query(uri, null, selection,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(cursor
						.getColumnIndex(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Opens a new path dialog whose icon, input type and visible fields depend on resultType: 1
	 * contact (phone keypad, round photo or default icon), 2 image (round thumbnail if given), 3
	 * file, 4 website, 5 program (package name plus class name or URL scheme). Any other value
	 * keeps the layout's icon with text input.
	 */
	final void showPathEditDialog(int resultType, String name, String path,
			Bitmap bitmap, OnClickListener onClickListener,
			OnClickListener onClickListener2) {
		pathEditDialog = new PathEditDialog(this, R.layout.patheditlayout);
		pathEditDialog.show();
		pathEditDialog.getWindow().clearFlags(131072);
		pathEditDialog.getWindow().setSoftInputMode(4);// 弹出软键盘
		pathNameEdit = (ClearEditText) pathEditDialog
				.findViewById(R.id.pathname);
		pathContentEdit = (ClearEditText) pathEditDialog
				.findViewById(R.id.pathcontent);
		int inputTypeVal = InputType.TYPE_CLASS_TEXT;
		classNameEdit = (ClearEditText) pathEditDialog
				.findViewById(R.id.classNameContent);
		// The class name field is hidden by default and only shown for type 5.
		classNameEdit.setVisibility(View.GONE);
		ImageView appIconView = (ImageView) pathEditDialog
				.findViewById(R.id.pathicon);
		switch (resultType) {
		case 1: {// 联系人
			inputTypeVal = InputType.TYPE_CLASS_PHONE;
			// toRoundBitmap can throw on odd input; for contacts the default icon is shown
			// instead.
			if (bitmap != null) {
				try {// 如果这一步出错，就按默认的显示
					appIconView.setImageBitmap(toRoundBitmap(bitmap));
				} catch (Exception e) {
					appIconView.setImageResource(R.drawable.addcontacts_icon);
				}

			} else {
				appIconView.setImageResource(R.drawable.addcontacts_icon);
			}

			break;
		}
		case 2: {
			if (bitmap != null) {
				try {
					appIconView.setImageBitmap(toRoundBitmap(bitmap));
				} catch (Exception e) {
					// 出错时保持原来的图标
				}
			}
			break;
		}

		case 3: {
			appIconView.setImageResource(R.drawable.addfile);
			break;
		}
		case 4: {
			appIconView.setImageResource(R.drawable.addwebsite);
			break;
		}

		case 5: {// 程序：包名加类名或URL Scheme
			classNameEdit.setVisibility(View.VISIBLE);
			pathContentEdit.setHint("PackageName(包名)");
			classNameEdit.setHint("ClassName(类名)或者URL Scheme");
			pathContentEdit.setOnFocusChangeListener(new ClassNameFocusListener(
					MainActivity.this, appIconView));
			break;
		}

		}

		pathContentEdit.setInputType(inputTypeVal);

		// Name and path only prefill the fields when non-empty, so the fields keep their hints
		// otherwise.
		if (!TextUtils.isEmpty(name)) {
			pathNameEdit.setText(name);
		}
		if (!TextUtils.isEmpty(path)) {
			pathContentEdit.setText(path);
		}
		Button ensureBtn1 = (Button) pathEditDialog.findViewById(R.id.EnsureBtn1);
		// The second button stays in its layout state unless a second listener is given, so
		// callers passing null get a one-button dialog.
		if (onClickListener2 != null) {
			Button ensureBtn2 = (Button) pathEditDialog
					.findViewById(R.id.EnsureBtn2);
			ensureBtn2.setVisibility(View.VISIBLE);
			ensureBtn2.setOnClickListener(onClickListener2);
		}
		ensureBtn1.setOnClickListener(onClickListener);
	}

	/**
	 * Scales the view about its centre from start to end over dur ms; when spy is true the view is
	 * made visible first so a growing view is seen from its first frame.
	 */
	private void animateScale(View v, float start, float end,
			boolean spy, int dur) {
		ScaleAnimation animation = new ScaleAnimation(start, end, start, end,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		animation.setAnimationListener(new ScaleAnimationListener(this, spy, v));
		animation.setDuration(dur);
		if (spy)
			v.setVisibility(View.VISIBLE);
		v.startAnimation(animation);
	}

	/**
	 * Swaps the search button and the given view with opposite scale animations: activating needs
	 * v visible, then the button grows 0 to 1 in 300 ms while v shrinks 1 to 0 in 200 ms;
	 * deactivating needs v not visible and runs the reverse. In any other state nothing happens,
	 * so repeated calls do not restart the animation.
	 */
	private void toggleSearchButton(View v, boolean active) {
		if (searchButton == null || v == null)
			return;
		if ((v.getVisibility() == View.VISIBLE && active)
				|| (v.getVisibility() != View.VISIBLE && !active)) {
			float scale1 = active ? 0.0f : 1f;
			float scale2 = active ? 1.0f : 0f;
			int dur1 = active ? 300 : 200;
			int dur2 = active ? 200 : 300;
			animateScale(searchButton, scale1, scale2, active, dur1);
			animateScale(v, scale2, scale1, !active, dur2);
		}
	}

	static void setTabImageSelected(ImageView view) {
		applyColorMatrix(view, true);
	}

	/**
	 * Every colour row has zero weights and only a constant offset, so each pixel's RGB is
	 * replaced by the fixed values while the alpha row passes alpha through unchanged, keeping the
	 * icon's shape.
	 */
	private static void applyColorMatrix(ImageView v, boolean selected) {
		// 把图标染成固定颜色：选中为蓝色，未选中为灰色
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(selected ? new float[] {
	            0f, 0f, 0f, 0f, 46f,
	            0f, 0f, 0f, 0f, 181f,
	            0f, 0f, 0f, 0f, 230f,
	            0f, 0f, 0f, 1f, 0f }
	    : new float[] {
	            0f, 0f, 0f, 0f, 158f,
	            0f, 0f, 0f, 0f, 158f,
	            0f, 0f, 0f, 0f, 158f,
	            0f, 0f, 0f, 1f, 0f });
		v.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * Always passes a null bitmap, so image results opened this way keep the layout's icon.
	 */
	static void openPathEditDialog(MainActivity activity, int resultType,
			String name, String path, OnClickListener onClickListener,
			OnClickListener onClickListener2) {
		activity.showPathEditDialog(resultType, name, path, null,
				onClickListener, onClickListener2);
	}

	static void showSearchButton(MainActivity activity, View view) {
		activity.toggleSearchButton(view, true);
	}

	/**
	 * Builds a separate add-function dialog: the first button gets a confirm listener holding both
	 * edit fields plus funcKey and funcExtra, the second a cancel listener; the heading text is
	 * only replaced when attentName is non-null.
	 */
	static void showAddFuncDialog(MainActivity activity, String attentName,
			String funcKey, String funcExtra) {
		activity.pathEditDialog = new PathEditDialog(activity,
				R.layout.add_functxt);
		activity.pathEditDialog.show();
		activity.pathEditDialog.getWindow().clearFlags(131072);
		activity.pathEditDialog.getWindow().setSoftInputMode(4);// 弹出软键盘
		TextView attentNameText = (TextView) activity.pathEditDialog
				.findViewById(R.id.func_attent_name);
		if (attentName != null) {
			attentNameText.setText(attentName);
		}
		ClearEditText funcNameEdit = (ClearEditText) activity.pathEditDialog
				.findViewById(R.id.funcname);
		ClearEditText funcContentEdit = (ClearEditText) activity.pathEditDialog
				.findViewById(R.id.funccontent);
		Button ensureBtn1 = (Button) activity.pathEditDialog
				.findViewById(R.id.EnsureBtn1);
		Button ensureBtn2 = (Button) activity.pathEditDialog
				.findViewById(R.id.EnsureBtn2);
		ensureBtn1.setOnClickListener(new AddFuncConfirmListener(activity,
				funcNameEdit, activity, funcContentEdit, funcKey, funcExtra));
		ensureBtn2.setOnClickListener(new AddFuncCancelListener(activity));
	}

	/**
	 * 选择联系人返回
	 */
	private void loadContactResult(Intent data) {
		// Reads name, has-phone flag and id from the picked contact, then looks up phone numbers
		// by that id.
		if (data != null && data.getData() != null) {

			Uri contractData = data.getData();
			String name = "";
			String number = "";
			Bitmap bitmapImg = null;
			Cursor cursor = getContentResolver().query(contractData, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor
						.getColumnIndex(Data.DISPLAY_NAME));
				String hasPhoneNumber = cursor.getString(cursor
						.getColumnIndex(Data.HAS_PHONE_NUMBER));
				String contactId = cursor.getString(cursor
						.getColumnIndex(Data._ID));
				// The provider returns "1" for contacts with numbers; any other value is treated
				// as having none.
				hasPhoneNumber = hasPhoneNumber.equalsIgnoreCase("1") ? "true"
						: "false";
				if (Boolean.parseBoolean(hasPhoneNumber)) {
					Cursor phones = getContentResolver().query(
							CommonDataKinds.Phone.CONTENT_URI,
							null,
							CommonDataKinds.Phone.CONTACT_ID + " = "
									+ contactId, null, null);
					// When a contact has several numbers, the loop keeps the last one returned.
					while (phones.moveToNext()) {
						number = phones
								.getString(phones
										.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					}
					phones.close();
				}
				cursor.close();
				// If any step of loading the contact photo throws, bitmapImg stays null and the
				// dialog falls back to the default contact icon.
				try {
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
							Long.parseLong(contactId));
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(getContentResolver(), uri);
					Bitmap destBmp = BitmapFactory.decodeStream(input);
					if (input != null) {
						input.close();
					}
					// Scaled to a fixed 200x200 before the dialog rounds it again in
					// toRoundBitmap.
					bitmapImg = Bitmap.createScaledBitmap(destBmp, 200, 200, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showPathEditDialog(1, name,
						number, bitmapImg, new ResultPickListener(this, bitmapImg),
						null);
			}
		}
	}

	/**
	 * Returns the part between the last slash and the last dot, e.g. "/sdcard/a/photo.jpg" gives
	 * "photo"; without a slash, without a dot, or with the dot before the slash (e.g.
	 * "/dir.x/file") it returns null.
	 */
	private static String getFileNameWithoutExtension(String filePath) {
		String fileNamePart = null;
		int dotIndex = filePath.lastIndexOf("."), separatorIndex = filePath
				.lastIndexOf("/");
		if (separatorIndex != -1 && dotIndex > separatorIndex) {
			fileNamePart = filePath.substring(separatorIndex + 1, dotIndex);
		}
		return fileNamePart;
	}

	private void selectPageFromIntent(){
        Intent intent = getIntent();
        int selectIndex = 1;
        if(null!=intent&&intent.getIntExtra(pageIndexKey, -1)!=-1){
        	selectIndex = intent.getIntExtra(pageIndexKey, -1);
        }        
        // Out-of-range indexes are ignored, leaving the tabs as they are.
        if(selectIndex >= 0&&selectIndex < fragments.size()){
        	resetTabs();
        	tabViews.get(selectIndex).setSelected(true);
        	tabTexts.get(selectIndex).setTextColor(getResources().getColor(R.color.image_color_blue));
    		viewPager.setCurrentItem(selectIndex, true);
        }
        
	}
	
	/**
	 * Deselects all tabs: greys the three tab icons, reloads the first tab's bitmap from the
	 * preference store, hides the search button swap on the second tab, resets each label colour
	 * and hides the match text.
	 */
	final void resetTabs() {
		for (int i = 0; i < tabViews.size(); i++) {
			switch (i) {
			case 0:
				applyColorMatrix(tabImage1, false);
				PreferenceStore.getInstance(this);
				tabImage1.setImageBitmap(PreferenceStore.getTabBitmap(this));
				break;

			case 1:
				applyColorMatrix(tabImage2, false);
				toggleSearchButton(tabImage2, false);// 确保搜索框隐藏
				break;
			case 2:
				applyColorMatrix(tabImage3, false);
				break;
			default:
				break;
			}
			tabViews.get(i).setSelected(false);
			tabTexts.get(i).setTextColor(
					getResources().getColor(R.color.txt_color_tr_white));

		}
		currentMatchText.setVisibility(View.INVISIBLE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; request codes 3, 4 and 6 are image, contact and file
		// picks.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 3: {
				if (data != null) {
					Uri uri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri,
							projection, null, null, null);
					cursor.moveToFirst();
					String file = cursor.getString(cursor
							.getColumnIndex(projection[0]));
					cursor.close();
					// The image's path is both the dialog content and the source for the file name
					// and thumbnail; an empty path leaves the name and icon unset.
					showPathEditDialog(2, !TextUtils.isEmpty(file) ? getFileNameWithoutExtension(file) : null, file,
							!TextUtils.isEmpty(file) ? BitmapLoader.loadBitmap(file) : null,
							new ResultPickListener(this, 2), null);
				}
				break;
			}

			case 4: {
				pendingIntent = data;
				// On API 23 and later without contacts permission, the request code 5 is handled
				// in onRequestPermissionsResult, which replays pendingIntent; loading here would
				// otherwise fail to read the contact.
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						String[] ps = { Manifest.permission.READ_CONTACTS };
						requestPermissions(ps, 5);
						break;
					}
				}
				loadContactResult(data);
				break;
			}
			case 6: {

				// Turns the picked URI into a file system path, choosing the lookup by provider;
				// if nothing matches, path stays "" and the dialog still opens with it.
				if (data != null && resultCode == RESULT_OK) {
					String path = "";

					try {

						if (Build.VERSION.SDK_INT >= 19) { // api >= 19
							Uri uri = data.getData();
							if (DocumentsContract.isDocumentUri(
									MainActivity.this, uri)) {// 如果是document类型的
								// uri,则通过document
								// id来进行处理
								String docId = DocumentsContract
										.getDocumentId(uri);
								if ("com.android.externalstorage.documents"
										.equals(uri.getAuthority())) {
									// Document ids here look like "primary:Download/a.pdf", giving
									// the external storage directory plus "/Download/a.pdf"; other
									// volumes leave path empty.
									String[] split = docId.split(":");
									if ("primary".equalsIgnoreCase(split[0])) {
										path = Environment
												.getExternalStorageDirectory()
												+ "/" + split[1];
									}
								} else if ("com.android.providers.media.documents"
										.equals(uri.getAuthority())) {// MediaProvider
									// Media ids look like "image:42": the part after the colon
									// becomes the "_id=42" selection and the part before picks the
									// images, audio or video table.
									String selection = MediaStore.Files.FileColumns._ID
											+ "=" + docId.split(":")[1];
									String type = docId.split(":")[0];
									Uri contentUri = null;
									if (type.equalsIgnoreCase("image")) {
										contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
									} else if (type.equalsIgnoreCase("audio")) {
										contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
									} else if (type.equalsIgnoreCase("video")) {
										contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
									}
									path = queryDataColumn(
											MainActivity.this, contentUri,
											selection);
								} else if ("com.android.providers.downloads.documents"
										.equals(uri.getAuthority())) {
									// Download document ids are parsed as a number and appended to
									// the public downloads URI before querying its DATA column.
									Uri contentUri = ContentUris
											.withAppendedId(
													Uri.parse("content://downloads/public_downloads"),
													Long.valueOf(docId));
									path = queryDataColumn(
											MainActivity.this, contentUri,
											null);
								} else if ("content".equalsIgnoreCase(uri
										.getScheme())) {
									path = queryDataColumn(
											MainActivity.this, uri, null);
								}
							} else if ("content".equalsIgnoreCase(uri.getScheme())) {
								path = queryDataColumn(MainActivity.this, uri, null);
							} else {
								path = uri.getPath(); // 不是document类型的Uri,直接取其路径
							}
						} else { // api < 19
							Uri uri = data.getData();
							path = queryDataColumn(MainActivity.this, uri,
									null);
						}
						String fileName = getFileNameWithoutExtension(path);
						showPathEditDialog(3, fileName, path, null,
								new ResultPickListener(this, 3), null);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Indexes follow the tab order in tabViews; index 3 has no fragment in the list, so the
		// pager is asked for a page it does not hold.
		int index = 0;
		switch (v.getId()) {
		case R.id.id_tab1:
			index = 0;
			break;
		case R.id.id_tab2:
			index = 1;
			break;
		case R.id.id_tab3:
			index = 2;
			break;
		case R.id.id_tab4:
			index = 3;
			break;

		}

		// Clicking the already selected page does nothing, so resetTabs and its animations only
		// run on a real change.
		if (viewPager.getCurrentItem() != index) {
			resetTabs();
			tabViews.get(index).setSelected(true);
			viewPager.setCurrentItem(index, true);
		}
	}

	/**
	 * Order matters: tab lists must be filled before onClick and resetTabs read them, and
	 * fragments must be added before the adapter is set and before selectPageFromIntent checks
	 * their count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_float_main);
		AppInitializer.init(this);

		pageSelector = new TabPageListener(this);
		pageListener = new TabSelectListener(this);

		viewPager = (SlideViewPager) findViewById(R.id.viewpager);

		View tab1 = findViewById(R.id.id_tab1);
		tabViews.add(tab1);
		View tab2 = findViewById(R.id.id_tab2);
		tabViews.add(tab2);
		View tab3 = findViewById(R.id.id_tab3);
		tabViews.add(tab3);
		View tab4 = findViewById(R.id.id_tab4);
		tabViews.add(tab4);

		TextView tabText = (TextView) findViewById(R.id.id_tab_txt1);
		tabTexts.add(tabText);
		tabText = (TextView) findViewById(R.id.id_tab_txt2);
		tabTexts.add(tabText);
		tabText = (TextView) findViewById(R.id.id_tab_txt3);
		tabTexts.add(tabText);
		tabText = (TextView) findViewById(R.id.id_tab_txt4);
		tabTexts.add(tabText);

		tabImage1 = (ImageView) findViewById(R.id.id_tab_img1);
		tabImage2 = (ImageView) findViewById(R.id.id_tab_img2);
		tabImage3 = (ImageView) findViewById(R.id.id_tab_img3);
		searchButton = (ImageView) findViewById(R.id.search_btn);
		parentLayout = (View) findViewById(R.id.parentlayout);
		currentMatchText = (TextView) findViewById(R.id.current_match);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		parentLayout.setOnClickListener(new ParentClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		// Runs before any fragment or adapter exists, so it only changes tab state if the pager
		// reports an item other than 0.
		onClick(tab1);

		fragments.add(new FirstFragment());

		// The same pageSelector is given to this fragment and set as the pager's swipe guard, so
		// both share one object.
		toolsFragment = new ToolsFragment2(pageListener, pageSelector);
		fragments.add(toolsFragment);
		fragments.add(new ThirdFragment());

		pagerAdapter = new PageTabsAdapter(MainActivity.this,
				getSupportFragmentManager());

		viewPager.setSwipeGuard(pageSelector);
		viewPager.b(6);
		viewPager.setAdapter(pagerAdapter);
		viewPager.a(new PagerChangeListener(this));
		
		// On launch the guide is shown until its preference flag is set; only after that is the
		// privacy policy screen shown, until its own flag is set.
		if (!PreferenceStore.getInstance(this).getBoolean(
				PrefKey.guide_showed.toString(), false)) {
			startActivity(new Intent(MainActivity.this, GuideActivity.class));
		}else if (!PreferenceStore.getInstance(this).getBoolean(
				PrefKey.privapolicy_showed.toString(), false)) {
			startActivity(new Intent(MainActivity.this, PrivaPolicyActivity.class));
		}
		
		selectPageFromIntent();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what lets selectPageFromIntent read the new page index
		// rather than the launch one.
		setIntent(intent);
		selectPageFromIntent();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Request code 5 comes from the contact branch of onActivityResult; on grant the saved
		// contact result is loaded, otherwise a warning toast is shown and the result is dropped.
		case 5:
			if (grantResults.length > 0
					&& grantResults[PackageManager.PERMISSION_GRANTED] == PackageManager.PERMISSION_GRANTED) {
				loadContactResult(pendingIntent);
			} else {
				Toast.makeText(this, getResources().getString(R.string.contact_permission_warning),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PreferenceStore.getInstance(this);
		// Reloads the first tab's bitmap each time the screen returns, using the same
		// getInstance-then-getTabBitmap pair as resetTabs.
		tabImage1.setImageBitmap(PreferenceStore.getTabBitmap(this));
		
	}

}

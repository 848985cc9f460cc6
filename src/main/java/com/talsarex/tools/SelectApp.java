/*
 * Lets the user choose what a numbered slot opens, with the slot number taken from the launching
 * intent's FuncIndex extra. Six fragment pages sit in a pager: launchable apps, apps, shortcuts,
 * widgets, contacts and tools. Next to the pager is a panel that previews either the slot's single
 * icon or its nine-cell folder. onCreate binds the views, loads the slot's folder map from
 * ConfigStore into folderItems, builds the fragments around a shared FragmentHost and clicks the
 * starting tab. Picker results come back through onActivityResult, which turns a widget, image,
 * contact or file into a path dialog or a widget edit screen; the contact result may wait in
 * pendingDataIntent while a permission is requested. Folder mode, skins and the title use shared
 * ConfigStore and PreferenceStore state, and onDestroy releases the slot's ConfigStore data.
 */
package com.talsarex.tools;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.data.ConfigStore;
import com.talsarex.data.FolderItem;
import com.talsarex.data.PreferenceStore;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.photoedit.util.BitmapLoader;
import com.talsarex.tools.activity.WidgetEditActivity;
import com.talsarex.tools.fragment.AppListFragment;
import com.talsarex.tools.fragment.ContactsFragment;
import com.talsarex.tools.fragment.LaunchableAppsFragment;
import com.talsarex.tools.fragment.PageFragment;
import com.talsarex.tools.fragment.ShortcutFragment;
import com.talsarex.tools.fragment.ToolsFragment;
import com.talsarex.tools.fragment.WidgetListFragment;
import com.talsarex.tools.search.state.SearchState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("NewApi")
public class SelectApp extends FragmentActivity implements View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult; REQUEST_CODE_WIDGETCLASS is also passed to
	 * onActivityResult directly when a picked widget has no configure screen or that screen cannot
	 * be started.
	 */
	static final int REQUEST_CODE_PICK_WIDGET      = 1;
	static final int REQUEST_CODE_WIDGETCLASS    = 2;
	static final int REQUEST_CODE_IMAGE           = 3;
	static final int REQUEST_CODE_CONTACT        = 4;
	/**
	 * READ_CONTACTS request code; it must differ from 100, the storage request code used in
	 * onCreate, because onRequestPermissionsResult tells the two apart by value.
	 */
	private static final int REQUEST_CONTACTS = 5;
	private static final int REQUEST_FILE = 6;
	/**
	 * Prefix for the key of a user-set title: refreshTitle first reads RE_PREFIX + menuKey, e.g.
	 * "Remenuapp7", and falls back to menuKey alone.
	 */
	private static final String RE_PREFIX = "Re";
	
	private FragmentHost host;
	 
	/**
	 * Holds the contact pick result while READ_CONTACTS is being requested, so
	 * onRequestPermissionsResult can hand it to handleContactIntent once granted.
	 */
	private Intent pendingDataIntent;
	ContactsFragment contactsFragment;
	ToolsFragment toolsFragment;
	AppListFragment appListFragment;
	ShortcutFragment shortcutFragment;
	private PackageManager packageManager;
	private List<ResolveInfo> launcherActivities;
	String menuKey;
	String menuName;
	
	LinearLayout funcLayout;
	private android.support.v4.app.q pagerAdapter;
	SlideViewPager funcViewPager;
	private View funcParentLayout;
	private View currentFunc;
	
	TextView currentText;
	
	View currentFolder;
	View folderSelectParent;
	private LinearLayout folderBack;
	LinearLayout folderImg;
	ImageView currentIcon;

	ImageView folderParent;
	View folderBgSelect;
	ImageView selectFolderColor;
	private ImageView folderSelectLogo;
	TextView folderSelectText;
	LinearLayout folderBackCheck;
	
	ConfirmDialog confirmDialog;
	ConfirmDialog pathDialog;
	ClearEditText pathContentEdit;
	ClearEditText classNameEdit;
	ClearEditText pathNameEdit;
	
	AppWidgetManager widgetManager = null;
	AppWidgetHost widgetHost = null;
	/**
	 * Written in the widget-pick branch of onActivityResult and read in the
	 * REQUEST_CODE_WIDGETCLASS branch, so that branch depends on a pick having run first.
	 */
	private String widgetKey = null;
	/**
	 * This field is what the REQUEST_CODE_WIDGETCLASS branch checks; the pick branch declares its
	 * own local widgetId and does not assign it.
	 */
	int widgetId = 0;
	
	/**
	 * Width in pixels that the folder-background panel expands to in onClick, and collapses back
	 * from.
	 */
	private int panelWidth = DisplayUtils.dpToPx(240.0f);
	AnimationSet animationSet;
	private final static String FUNC_INDEX = "FuncIndex";
	/**
	 * Slot number from the FUNC_INDEX extra, -1 when absent; it forms part of the per-slot keys
	 * for the folder skin, the folder icon file, the title and ConfigStore.
	 */
	int funcIndex;
	/**
	 * Pages in tab order: entry i must line up with child i of funcLayout, whose listeners are
	 * created by index, and with the starting index chosen in onCreate.
	 */
	List<PageFragment> fragments = new ArrayList<PageFragment>();
	/**
	 * Values are looked up in two steps: the value stored under a string key is itself used as the
	 * key for a FolderItem, as in switchFolderMode and refreshFolderIcons.
	 */
	LinkedHashMap<String, Object> folderItems = new LinkedHashMap<String, Object>();
	boolean folderLocked = false;
	boolean folderChanged = false;

	/**
	 * Read once when the activity object is created; pathDir and folderDir are built from it at
	 * that time.
	 */
	private final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	String pathDir = storageRoot + "/.path/";
	String folderDir = storageRoot + "/.folder/";
	
	/**
	 * Builds a circular icon. It scales the bitmap so its shorter side is 200 px, takes the
	 * centred square, masks it to a circle and returns a new 200x200 ARGB bitmap.
	 */
	public static Bitmap makeRoundedIcon(Bitmap bitmap) {
		int orgWidth, orgHeight, targetWidth, targetHeight, w, h;
		int middleWidth, middleHeight;
		orgWidth = bitmap.getWidth();
		orgHeight = bitmap.getHeight();
		// Example: 100x300 becomes 200x600; 400x100 becomes 800x200. Integer division truncates
		// the longer side.
		if (orgWidth <= orgHeight) {
			targetWidth = 200;
			if (bitmap == null) {
				targetHeight = 1;
			} else {
				targetHeight = (orgHeight * 200) / orgWidth;
			}
		} else {
			if (bitmap == null) {
				targetWidth = 1;
			} else {
				targetWidth = (orgWidth * 200) / orgHeight;
			}
			targetHeight = 200;
		}

		Rect src = null, mid = null;
		float radius;
		bitmap = (Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
				false));
		int midStartTopPic, midStartLeftPic;

		// For a tall 200x600 image, midStartTopPic is (600-200)/2 = 200, so the source square is
		// (0,200)-(200,400).
		if (targetWidth < targetHeight) {
			w = middleWidth = targetWidth;
			h = middleHeight = targetWidth;
			midStartTopPic = (targetHeight - targetWidth) / 2; // 注意整除运算
			midStartLeftPic = 0;
			radius = middleWidth / 2;
			src = new Rect(midStartLeftPic, midStartTopPic, midStartLeftPic
					+ middleWidth, midStartTopPic + middleHeight);
		} else {
			h = middleHeight = targetHeight;
			w = middleWidth = targetHeight;
			 
			// For a wide 800x200 image, midStartLeftPic is 300 and the source square is
			// (300,0)-(500,200), trimmed the same amount on both sides.
			midStartLeftPic = (targetWidth - targetHeight) / 2;// 注意整除运算
			midStartTopPic = 0;
			radius = middleHeight / 2;
			src = new Rect(midStartLeftPic, midStartTopPic, targetWidth
					- midStartLeftPic, targetHeight - midStartTopPic);
		}

		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		mid = new Rect(0, 0, middleWidth, middleHeight);
		RectF rectF = new RectF(mid);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// A filled circle is drawn first; it has radius half the side, since the rounded rect is
		// square.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// With SRC_IN, the bitmap lands only where the circle already has pixels, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, mid, paint);
		return output;
	}
	
	// -----------------------------------------Path-----------------------------------------------
	final static Bitmap loadBitmapFromPath(String path) {
		// An empty or null path gives null without touching the loader.
		return (TextUtils.isEmpty(path)) ? null : BitmapLoader.loadBitmap(path);
	}

	/**
	 * Returns the text between the last '/' and the last '.', so "/sdcard/a/photo.jpg" gives
	 * "photo". It returns null when either character is missing or no '.' follows the last '/'.
	 */
	private final static String fileNameWithoutExtension(String name) { // File Name(Path Name)
		int sp   = name.lastIndexOf("/");
		int ext = name.lastIndexOf(".");
		return (sp == -1 || ext < sp) ? null : name.substring(sp + 1, ext);
	}
	
	/**
	 * Returns the MediaStore DATA column of the first row. It gives null when the query returns no
	 * cursor or no rows, and it closes any non-null cursor before returning.
	 */
	private final static String queryDataPath(Context context, Uri uri, String selection) {
		Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
		String data = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Opens the edit dialog for a new entry and stores its three text fields in the activity
	 * fields, where the listeners can read them. type sets the icon and input mode: 1 is used for
	 * contacts with a phone keypad, 2 for images, 3 for files, 4 shows the website icon, and 5
	 * shows the class-name field for a package entry. Any other value keeps the layout as it is.
	 */
	final void showPathDialog(int type, String name, String content, Bitmap icon, 
			View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
		pathDialog = new ConfirmDialog(this, R.layout.patheditlayout);// Path
		pathDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM and asking for a visible soft input lets the keyboard
		// open over the dialog.
		pathDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pathDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		pathNameEdit    = (ClearEditText) pathDialog.findViewById(R.id.pathname);
		pathContentEdit = (ClearEditText) pathDialog.findViewById(R.id.pathcontent);
		classNameEdit   = (ClearEditText) pathDialog.findViewById(R.id.classNameContent);
		classNameEdit.setVisibility(View.GONE);
		ImageView pathIcon   = (ImageView) pathDialog.findViewById(R.id.pathicon);
		int inputType        = android.text.InputType.TYPE_CLASS_TEXT;
		switch (type) {
		case 1:
			inputType = android.text.InputType.TYPE_CLASS_PHONE;
			if (icon != null) {
				try {
					pathIcon.setImageBitmap(SelectApp.makeRoundedIcon(icon));
					// This break leaves the switch only when the rounded icon succeeded. If
					// makeRoundedIcon throws, execution falls out of the catch to the default
					// contact icon.
					break;
				} catch (Exception e) {
					// fall back to the default contact icon
				}
			}
			pathIcon.setImageResource(R.drawable.addcontacts_icon);
			break;
		case 2:
			if (icon != null) {
				try {
					pathIcon.setImageBitmap(SelectApp.makeRoundedIcon(icon));
				} catch (Exception e) {
					// keep the layout's icon
				}
			}
			break;
		case 3:
			pathIcon.setImageResource(R.drawable.addfile);
			break;
		case 4:
			pathIcon.setImageResource(R.drawable.addwebsite);
			break;
		case 5:
			classNameEdit.setVisibility(View.VISIBLE);
			pathContentEdit.setHint("PackageName(包名)");
			classNameEdit.setHint("ClassName(类名)或者URL Scheme");
			pathContentEdit.setOnFocusChangeListener(new PackageFocusListener(this, pathIcon));
			break;
		default:
			break;
		}
		// Every type except 1 keeps plain text input.
		pathContentEdit.setInputType(inputType);
		if (!TextUtils.isEmpty(name)) {
			pathNameEdit.setText(name);
		}
		if (!TextUtils.isEmpty(content)) {
			pathContentEdit.setText(content);
		}
		Button button1 = (Button) pathDialog.findViewById(R.id.EnsureBtn1);
		// The second button is shown and wired only when a second listener is given; otherwise it
		// keeps its layout visibility.
		if (clickListener2 != null) {
			Button button2 = (Button) pathDialog.findViewById(R.id.EnsureBtn2);
			button2.setVisibility(View.VISIBLE);
			button2.setOnClickListener(clickListener2);
		}
		button1.setOnClickListener(clickListener1);
	}
	
	/**
	 * Saves the bitmap as PNG through FloatWindowUtils under key, which saveFolderIcon passes as a
	 * full file path, and logs the returned value. The bitmap is then recycled, so callers must
	 * not draw it afterwards. A null icon does nothing.
	 */
	final void saveIcon(final Bitmap icon, String key) {
		if (icon != null) {
			Log.i("jdoe","setIconsAndSave saveBg= " + 
			FloatWindowUtils.saveBitmap(icon, key, Bitmap.CompressFormat.PNG, this, new IconSaveCallback(this)));
			if(!icon.isRecycled())
				icon.recycle();
		}
	}

	/**
	 * Static form for callers holding only the activity; it passes no icon, so types 1 and 2 keep
	 * their default or layout icon.
	 */
	static void showPathDialog(SelectApp app, int type, String name, String content,
			View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
		app.showPathDialog(type, name, content, null, clickListener1, clickListener2);
	}

	// Shrinks a folder cell towards its position (1-9) in the 3x3 grid
	static ScaleAnimation createFolderItemAnimation(int position) {
		// Positions 7 to 9 set only pivotX and keep this initial pivotY of 38.3, the bottom row.
		float pivotY = 38.3f;
		float pivotX;
		switch (position) {
		case 1:
			pivotY = 7.52f;
			pivotX = 7.52f;
			break;
		case 2:
			pivotY = 7.52f;
			pivotX = 23.0f;
			break;
		case 3:
			pivotX = 38.3f;
			pivotY = 7.52f;
			break;
		case 4:
			pivotY = 23.0f;
			pivotX = 7.52f;
			break;
		case 5:
			pivotY = 23.0f;
			pivotX = 23.0f;
			break;
		case 6:
			pivotX = 38.3f;
			pivotY = 23.0f;
			break;
		case 7:
			pivotX = 7.52f;
			break;
		case 8:
			pivotX = 23.0f;
			break;
		case 9:
			pivotX = 38.3f;
			break;
		default:
			pivotY = 0.0f;
			pivotX = 0.0f;
			break;
		}
		// Pivots are fractions of the cell: position 5 gives 23/46 = 0.5 on both axes, so it
		// shrinks to the centre, and position 1 gives about 0.163 on both axes. Any other position
		// pivots at 0,0, the top-left. The cell scales from full size to 22%.
		return new ScaleAnimation(1.0f, 0.22f, 1.0f, 0.22f, Animation.RELATIVE_TO_SELF, pivotX * 1.0f / 46.0f,
				Animation.RELATIVE_TO_SELF, pivotY * 1.0f / 46.0f);
	}
	
	/**
	 * Reads the picked contact's name, phone number and photo, then opens a type 1 path dialog. A
	 * null intent or null data URI does nothing; an empty cursor is closed and nothing is shown.
	 */
	private void handleContactIntent(Intent data) {
		String phoneNumber;
		Bitmap bitmap = null;
	    if (data != null && data.getData() != null) {
	    	phoneNumber = "";
	        Uri uri = data.getData();
	        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
	        if (cursor.moveToFirst()) {
	            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	            // HAS_PHONE_NUMBER is compared with "1"; any other value means no phone lookup, so
	            // phoneNumber stays "".
	            boolean isPhoneExist = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
	            if (isPhoneExist) {
	                Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
	                phoneNumber = "";
	                // Each row overwrites phoneNumber, so a contact with several numbers ends up
	                // with the last one the cursor returns.
	                while (phoneCursor.moveToNext()) {
	                	phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                }
	                phoneCursor.close();
	            }
	            cursor.close();
	            // Any exception while opening or scaling the photo leaves bitmap null, so the
	            // dialog shows the default contact icon instead.
	            try {
					Uri uri1 = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
					InputStream mInput = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri1);
					try {
						bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(mInput), 200, 200, false); // Contact Icon
					} finally {
						if (mInput != null) {
							mInput.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
	            showPathDialog(1, displayName, phoneNumber, bitmap, new PathConfirmListener(this, bitmap), null);
	        } else {
	            cursor.close();
	        }
	    }
	}
	
	/**
	 * An Integer is treated as a drawable resource id. A Bitmap also clears the view background. A
	 * Drawable is set as is, and other types are ignored. A null object leaves the view untouched,
	 * and any exception shows the undefine icon.
	 */
	static void setIconImage(Object object, ImageView view) {
		if (object == null) {
			return;
		}
		try {
			if (object instanceof Integer) {
				view.setImageResource((Integer) object);
			} else if (object instanceof Bitmap) {
				view.setBackground(null);
				view.setImageBitmap((Bitmap) object);
			} else if (object instanceof Drawable) {
				view.setImageDrawable((Drawable) object);
			}
		} catch (Exception e) {
			view.setImageResource(R.drawable.undefine);
		}
	}
	
	/**
	 * Maps a folder skin number to its drawable; 2 and every value other than 1, 3, 4 and 5 give
	 * widget_skin_2.
	 */
	static int getSkinResource(int backId) {
		int resource = R.drawable.widget_skin_2;
		switch (backId) {
		case 1:
			resource = R.drawable.widget_skin_1;
			break;
		case 3:
			resource = R.drawable.widget_skin_3;
			break;
		case 4:
			resource = R.drawable.widget_skin_4;
			break;
		case 5:
			resource = R.drawable.widget_skin_5;
			break;
		default:
			break;
		}
		return resource;
	}
	/**
	 * Cuts a label to fit a width budget. Characters from 0x4E00 to 0x9FBB count 2 units and all
	 * others count 1. The loop stops after the character that takes the total past 15, and the
	 * kept prefix gets "...". Example: a 20-letter ASCII label reaches 16 units at the 16th
	 * letter, so the result is its first 16 letters plus "...". Labels that fit are returned
	 * unchanged.
	 */
	private final static String shortenLabel(String label) {
		char[] array = label.toCharArray();
		int count = 0;
		int size = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] >= 0x4E00 && array[i] <= 0x9FBB) {
				size += 2;
			} else {
				size++;
			}
			count++;
			if (size > 15) {
				break;
			}
		}
		if (count != label.length()) {
			label = label.substring(0, count) + "...";
		}
		return label;
	}
	/**
	 * Default skin number, replaced in bindViews by the slot's saved value.
	 */
	int folderBackId = 2;
	/**
	 * View ids of the nine folder cells; grid position p uses folderAppIds[p - 1].
	 */
	private final int[] folderAppIds = { R.id.folder_apps1, R.id.folder_apps2,
			R.id.folder_apps3, R.id.folder_apps4, R.id.folder_apps5,
			R.id.folder_apps6, R.id.folder_apps7, R.id.folder_apps8,
			R.id.folder_apps9 };

	/**
	 * Stores push as ConfigStore.folderMode and switches the preview. True shows the nine-cell
	 * folder with skin 1 and reloads all nine cell icons. False shows the single icon with skin 2
	 * and loads that icon for the current key.
	 */
	public final void switchFolderMode(boolean push) {
		ConfigStore config = ConfigStore.getInstance(this);
		config.folderMode = push;
		if (push) {
			selectFolderColor.setVisibility(View.VISIBLE);
			currentIcon.setVisibility(View.GONE);
			currentFolder.setVisibility(View.VISIBLE);
			folderSelectParent.setBackgroundResource(R.drawable.widget_skin_1);
		} else {
			currentIcon.setVisibility(View.VISIBLE);
			currentFolder.setVisibility(View.GONE);
			selectFolderColor.setVisibility(View.INVISIBLE);
			folderSelectParent.setBackgroundResource(R.drawable.widget_skin_2);
		}
		Log.i("jdoe", "setIconsAndSave save= " + folderItems);
		if (push) {
			refreshFolderIcons(1);
		} else {
			// Two-step lookup: the value under the current key is the key of the FolderItem. A
			// missing entry at either step shows the undefine icon.
			Object key2 = folderItems.get(config.getCurrentKey());
			FolderItem item = (FolderItem) folderItems.get(key2);
			if (item != null) {
				setIconImage(item.getIcon(), currentIcon);
			} else {
				setIconImage(R.drawable.undefine, currentIcon);
			}
		}
	}
	/**
	 * Finds the panel and pager views and attaches this activity, or an index-bound listener, to
	 * every clickable one. It must run after funcIndex is set, because the saved folder skin is
	 * read by slot.
	 */
	private void bindViews() {
		currentIcon = (ImageView) findViewById(R.id.current_icon);
		currentText = (TextView) findViewById(R.id.current_txt);
		currentText.setOnClickListener(this);
		funcParentLayout = findViewById(R.id.func_parentlayout);
		funcParentLayout.setOnClickListener(this);
		funcViewPager = (SlideViewPager) findViewById(R.id.funcviewpager);
		funcLayout = (LinearLayout) findViewById(R.id.func_layout);

		for (int i = 0; i < funcLayout.getChildCount(); i++) {
			// Each tab child gets its own index, which is why the order of fragments must match
			// the order of tabs.
			funcLayout.getChildAt(i).setOnClickListener(new FuncTabClickListener(this, i));
		}
		folderBack = (LinearLayout) findViewById(R.id.folder_back);
		folderBackCheck = (LinearLayout) findViewById(R.id.folder_back_check);
		for (int i = 0; i < folderBack.getChildCount(); i++) {
			folderBack.getChildAt(i).setOnClickListener(new FolderBackClickListener(this, i));
			// Indexes folderBackCheck with folderBack's positions, so it needs at least as many
			// children; every check mark starts hidden.
			folderBackCheck.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		
		// Key example: funcIndex 7 reads "app7FolderBack", defaulting to skin 2.
		folderBackId = PreferenceStore.getInstance(getBaseContext()).getInt("app" + funcIndex + "FolderBack", 2);

		folderImg = (TableLayout) findViewById(R.id.folder_img);
		folderImg.setBackgroundResource(SelectApp.getSkinResource(folderBackId));

		currentFolder = findViewById(R.id.current_folder);
		currentFolder.setOnClickListener(this);
		folderBgSelect = findViewById(R.id.folder_bg_select);
		folderBgSelect.setOnClickListener(this);
		folderParent = (ImageView) findViewById(R.id.folder_parent);
		selectFolderColor = (ImageView) findViewById(R.id.select_folder_color);
		selectFolderColor.setOnClickListener(this);

		folderSelectParent = findViewById(R.id.folder_select_parent);
		folderSelectParent.setOnClickListener(this);
		folderSelectLogo = (ImageView) findViewById(R.id.folder_select_logo);
		folderSelectText = (TextView) findViewById(R.id.folder_select_txt);
		currentFunc = findViewById(R.id.current_func);
		currentFunc.setOnClickListener(this);
	}
	
	/**
	 * Loads icons for cells index through 9. The do-while runs the body before testing index++ <
	 * 9, so starting at 1 covers all nine cells and stops after cell 9.
	 */
	private void refreshFolderIcons(int index) {
		do {
			// Key example: current key "k" and index 3 give "kfolderapp3", which is resolved in
			// two steps like switchFolderMode.
			String key = ConfigStore.getInstance(this).getCurrentKey() + "folderapp" + index;
			Object key2 = folderItems.get(key);
			FolderItem item = (FolderItem) folderItems.get(key2);
			ImageView view = (ImageView) findViewById(folderAppIds[index - 1]);
			if (item != null) {
				setIconImage(item.getIcon(), view);
			} else {
				setIconImage(R.drawable.undefine, view);
			}
		} while (index++ < 9);
	}

	// Renders the folder preview into an 80x80 icon and saves it
	static void saveFolderIcon(SelectApp app) {
		Log.i("jdoe", "setIconsAndSave saveFolderBg= ");
		View view = app.currentFolder;
		// Measuring with UNSPECIFIED and laying out at the measured size gives the view a drawable
		// size even when it has not been laid out on screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		Bitmap bitmap;
		if (drawingCache != null) {
			// Each axis is scaled on its own, so a 120x100 preview becomes 80x80 with factors
			// 0.667 and 0.8, and the aspect ratio is not kept.
			float scaleX = 80.0f / drawingCache.getWidth();
			float scaleY = 80.0f / drawingCache.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			bitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(),
					matrix, true);
		} else {
			bitmap = null;
		}
		// Path example: funcIndex 7 writes folderDir + "app7imagefolder.png". A null drawing cache
		// reaches saveIcon as null and saves nothing.
		app.saveIcon(bitmap, app.folderDir + "app" + app.funcIndex + "imagefolder.png");
	}

	/**
	 * Sets up widgetHost, broadcasts start_widget_listening_message, then sets widgetManager.
	 * onActivityResult's widget branch reads widgetManager, so this must run before a widget pick
	 * returns.
	 */
	static void initWidgetHost(SelectApp app) {
		app.widgetHost = FloatWindowUtils.getWidgetHost((Context) app);
		Intent intent = new Intent();
		intent.setAction("start_widget_listening_message");
		app.sendBroadcast(intent);
		app.widgetManager = AppWidgetManager.getInstance(app);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from super.onCreate is swallowed, and setup goes on.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
		setContentView(R.layout.selectfunc_layout);
		Intent intent = getIntent();
		// Read before bindViews and loadFolderItems, since both use it to build per-slot keys.
		funcIndex = intent.getIntExtra(FUNC_INDEX, -1);
		host = new SelectAppHost(this);
		
		// Shared entrance animation: it scales from 0 and turns two full rounds about the centre
		// over 800 ms, with an overshoot at the end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setInterpolator(new OvershootInterpolator(1.8f));
		animationSet.addAnimation(rotateAnimation);
		animationSet.setDuration(800);
		
		bindViews();
		// host is created above because the folder items and every fragment are built with it.
		folderItems = ConfigStore.getInstance(this).loadFolderItems(funcIndex, host);

		packageManager = getPackageManager();
		// Load launchable activities
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// One query result is shared by the launchable-apps and app-list pages.
		launcherActivities = packageManager.queryIntentActivities(mainIntent, 0);
		LaunchableAppsFragment activitiesFragment = new LaunchableAppsFragment(host, launcherActivities);
		WidgetListFragment widgetsFragment = new WidgetListFragment(host);
		appListFragment = new AppListFragment(host, launcherActivities);
		contactsFragment = new ContactsFragment(host);
		toolsFragment = new ToolsFragment(host);
		shortcutFragment = new ShortcutFragment(host);
 
		fragments.add(activitiesFragment);
		fragments.add(appListFragment);
		fragments.add(shortcutFragment);
		fragments.add(widgetsFragment);
		fragments.add(contactsFragment);
		fragments.add(toolsFragment);
		pagerAdapter = new FuncPagerAdapter(this, b());

		folderLocked = ConfigStore.getInstance(this).isFolderUnlocked(funcIndex);
		folderSelectLogo
				.setImageResource(folderLocked ? R.drawable.folder_unlock
						: R.drawable.folder_locked);
		funcViewPager.b(6);
		funcViewPager.a(pagerAdapter);
		funcViewPager.a(new PageChangeListener(this));
		final LinearLayout layout = funcLayout;
		ConfigStore config = ConfigStore.getInstance(this);
		int index = 0;
		// The first true selection flag wins; when none is set, the widgets page (3) opens.
		if (config.launchableSelected) {
			index = 0;
		} else if (config.appsSelected) {
			index = 1;
		} else if (config.shortcutsSelected) {
			index = 2;
		} else if (config.widgetsSelected) {
			index = 3;
		} else if (config.contactsSelected) {
			index = 4;
		} else if (config.toolsSelected) {
			index = 5;
		} else {
			index = 3;
		}
		// Clicking the tab runs its FuncTabClickListener, which sets up the first visible page.
		layout.getChildAt(index).callOnClick(); // Init Func
		if (!FloatWindowUtils.hasStoragePermission(getApplicationContext())) {
			// Request code 100 is matched in onRequestPermissionsResult, which closes the screen
			// if the user refuses.
			FloatWindowUtils.requestStoragePermission(this, 100);
			Toast.makeText(this,
					getResources().getString(R.string.folder_permission_warning),
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.func_parentlayout:
			finish();
			break;
		case R.id.select_folder_color:
		case R.id.current_folder:
			// Collapsed width is the title text width plus 20 dp. The chooser animates between it
			// and panelWidth.
			int original = currentText.getWidth() + DisplayUtils.dpToPx(20.0f);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(250);
			ValueAnimator animator;
			// The chooser's visibility picks the direction: hidden means expand, with the title
			// hidden and the skins spinning in; visible means collapse, with the check marks
			// hidden and the skins shrinking out. Both run for 500 ms.
			if (folderBgSelect.getVisibility() != View.VISIBLE) {
				ScaleAnimation itemAnimation = new ScaleAnimation(0, 1, 0, 1,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animator = ValueAnimator.ofInt(original, panelWidth);
				animator.addUpdateListener(new ExpandUpdateListener(this, scaleAnimation));
				currentText.setVisibility(View.GONE);
				folderBgSelect.setVisibility(View.VISIBLE);

				itemAnimation.setDuration(500);
				for (int i = 0; i < folderBack.getChildCount(); i++) {
					folderBack.getChildAt(i).startAnimation(itemAnimation);
				}
				animator.setDuration(500);
				animator.start();
				rotateAnimation.setDuration(500);
				selectFolderColor.startAnimation(rotateAnimation);
			} else {
				ScaleAnimation itemAnimation = new ScaleAnimation(1, 0, 1, 0,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				RotateAnimation rotateAnimation = new RotateAnimation(0, -360,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animator = ValueAnimator.ofInt(panelWidth, original);
				animator.addUpdateListener(new CollapseUpdateListener(this, scaleAnimation));
				folderBackCheck.setVisibility(View.GONE);
				itemAnimation.setDuration(500);
				for (int i = 0; i < folderBack.getChildCount(); i++) {
					folderBack.getChildAt(i).startAnimation(itemAnimation);
				}
				animator.setDuration(500);
				animator.start();
				rotateAnimation.setDuration(500);
				selectFolderColor.startAnimation(rotateAnimation);
			}
			break;
		case R.id.current_txt:
			Intent intent = new Intent();
			intent.setClass(this, ReNameApp.class);
			intent.putExtra("rename", menuName);
			intent.putExtra("keyrename", menuKey);
			startActivity(intent);
			break;
		case R.id.folder_select_parent:
			// When folderLocked is true, folder mode toggles on every page and every fragment is
			// refreshed to match.
			if (folderLocked) {
				ConfigStore mConfig = ConfigStore.getInstance(this);
				mConfig.folderMode = !mConfig.folderMode;
				if (mConfig.folderMode)
					folderSelectParent
							.setBackgroundResource(R.drawable.widget_skin_1);
				else
					folderSelectParent
							.setBackgroundResource(R.drawable.widget_skin_2);
				for (int i = 0; i < fragments.size(); i++) {
					PageFragment fragment = fragments.get(i);
					fragment.refresh();
				}
				break;
			}
			// Otherwise folder mode toggles only when funcViewPager.b() returns 0, and only
			// fragment 0 is refreshed; any other value shows the unlock dialog instead.
			if (funcViewPager.b() == 0) {
				ConfigStore mConfig = ConfigStore.getInstance(this);
				mConfig.folderMode = !mConfig.folderMode;
				if (mConfig.folderMode)
					folderSelectParent
							.setBackgroundResource(R.drawable.widget_skin_1);
				else
					folderSelectParent
							.setBackgroundResource(R.drawable.widget_skin_2);
				fragments.get(0).refresh();
				break;
			} else {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.show();
				Button ensureButton = (Button) confirmDialog.findViewById(R.id.EnsureBtn1);
				ensureButton.setText(getString(R.string.float_warning_set));
				Button cancelButton = (Button) confirmDialog.findViewById(R.id.EnsureBtn2);
				cancelButton.setText(getString(R.string.cancel_txt));
				TextView tView = (TextView) confirmDialog.findViewById(R.id.ensureinfo);
				// The text size is a pixel value from dp, passed to setTextSize, which reads it in
				// scaled pixels.
				tView.setTextSize(DisplayUtils.dpToPx(4.5f));
				tView.setText(getString(R.string.payskin_to_unlock_folder));
				ensureButton.setOnClickListener(new UnlockClickListener(this));
				cancelButton.setOnClickListener(new CancelClickListener(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped for every request. That includes a widget configure screen
		// the user backs out of, so WidgetEditActivity is not opened.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_PICK_WIDGET:
			// A result without a valid widget id, or one whose provider info is gone, ends here.
			int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				break;
			}
			AppWidgetProviderInfo appWidget = widgetManager.getAppWidgetInfo(widgetId);
			if (appWidget == null) {
				break;
			}
			String packageName = appWidget.provider.getPackageName();
			// The key joins the provider package with the widget id, for example
			// "TalsaRexWidget" + "a.b" + 12.
			widgetKey = "TalsaRexWidget" + packageName + widgetId;
			String appWidgetLabel = appWidget.label;
			// When ConfigStore rejects the widget, nothing more happens; on success the search
			// state is marked for refresh.
			if (!ConfigStore.getInstance(this).addWidget(appWidgetLabel, widgetKey, packageName, host,
					true)) {
				break;
			} else {
				SearchState.getInstance().setNeedsRefresh(true);
			}
			if (appWidget.configure != null) {
				try {
					Intent widgetConfig = new Intent(
							AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
					widgetConfig.setComponent(appWidget.configure);
					widgetConfig.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							widgetId);
					startActivityForResult(widgetConfig, REQUEST_CODE_WIDGETCLASS);
				} catch (Exception e) {
					// If the configure activity cannot be started, the flow continues as though
					// configuration had succeeded.
					onActivityResult(REQUEST_CODE_WIDGETCLASS, RESULT_OK, data);
				}
			} else {
				onActivityResult(REQUEST_CODE_WIDGETCLASS, RESULT_OK, data);
			}
			break;
		case REQUEST_CODE_WIDGETCLASS:
			// The incoming result intent is reused to launch WidgetEditActivity, carrying the
			// widget key set in the pick branch.
			data.setClass(this, WidgetEditActivity.class);
			data.putExtra("widgetcls", widgetKey);
			if (this.widgetId != 0) {
				data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
			}
			startActivity(data);
			break;
		case REQUEST_CODE_IMAGE:
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Only the DATA column is requested; if the column is missing, the row is empty or
				// the cursor is null, filePath stays null and no dialog opens.
				Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
				String filePath = null;
				if (cursor != null) {
					int column = cursor.getColumnIndex(proj[0]);
					if (column != -1 && cursor.moveToFirst()) {
						filePath = cursor.getString(column);
					}
					cursor.close();
				}
				if (filePath == null) {
					break;
				}
				// The dialog gets the file name without extension as its name, the full path as
				// its content and the decoded image as its icon.
				showPathDialog(2, fileNameWithoutExtension(filePath), filePath, loadBitmapFromPath(filePath),
						new PathConfirmListener(this, 2), null);
			}
			break;
		case REQUEST_CODE_CONTACT:
			// The intent is saved before the permission check so the permission callback can
			// finish the work later.
			pendingDataIntent = data;
			if (Build.VERSION.SDK_INT >= 23
					&& checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
				break;
			}
			handleContactIntent(data);
			break;
		case REQUEST_FILE:
			if (data != null && resultCode == RESULT_OK) {
				String path = null;
				try {
					if (Build.VERSION.SDK_INT >= 19) {
						Uri uri = data.getData();
						// Document URIs from the storage access framework are resolved by
						// authority; plain content URIs use the DATA column, and any other scheme
						// uses the URI path.
						if (DocumentsContract.isDocumentUri(this, uri)) {
							String docId = DocumentsContract.getDocumentId(uri);
							if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
								String[] split = docId.split(":");
								if ("primary".equalsIgnoreCase(split[0])) {
									// Example: docId "primary:Download/a.txt" becomes the external
									// storage directory + "/Download/a.txt"; volumes other than
									// primary give "".
									path = Environment.getExternalStorageDirectory() + "/" + split[1];
								} else {
									path = "";
								}
							} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
								Uri contentUri = null;
								// Example: docId "image:42" queries the images table with
								// "_id=42". Types other than image, audio and video leave
								// contentUri null.
								String selection = "_id=" + docId.split(":")[1];
								String mimeType = docId.split(":")[0];
								if (mimeType.equalsIgnoreCase("image")) {
									contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								} else if (mimeType.equalsIgnoreCase("audio")) {
									contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								} else if (mimeType.equalsIgnoreCase("video")) {
									contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								}
								path = queryDataPath(this, contentUri, selection);
							} else if ("com.android.providers.downloads.documents".equals(
									uri.getAuthority())) {
								// The downloads docId is parsed as a number and appended to the
								// public downloads URI.
								uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
								path = queryDataPath(this, uri, null);
							} else if ("content".equals(uri.getAuthority())) {
								path = queryDataPath(this, uri, null);
							} else {
								path = "";
							}
						} else if ("content".equalsIgnoreCase(uri.getScheme())) {
							path = queryDataPath(this, uri, null);
						} else {
							path = uri.getPath();
						}
					} else {
						path = queryDataPath(this, data.getData(), null);
					}
					// Any exception while resolving the path or opening the dialog is printed, and
					// the result is dropped.
					showPathDialog(3, fileNameWithoutExtension(path), path,
							null, new PathConfirmListener(this, 3), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the slot's ConfigStore data before the activity is torn down.
		ConfigStore.getInstance(this).release(funcIndex);
		super.onDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Storage request from onCreate: an empty result, a different first permission or a
		// refusal shows the warning and closes the screen.
		if (requestCode == 100) {
			if (permissions.length == 0 || grantResults.length == 0 ||
					!(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				Toast.makeText(this, getResources().getString(R.string.folder_permission_warning),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else if (requestCode == REQUEST_CONTACTS) {
			// A grant replays the contact result saved in pendingDataIntent; a refusal only shows
			// a toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				handleContactIntent(pendingDataIntent);
			} else {
				Toast.makeText(this, getResources().getString(R.string.contact_permission_warning), Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		refreshTitle();
	}
	/**
	 * Recomputes the title on every resume so a name changed in ReNameApp shows up. Example:
	 * funcIndex 7 reads "Remenuapp7", then "menuapp7", and defaults to the func_name string
	 * followed by 1 (7 - 6).
	 */
	public final void refreshTitle() {
		menuKey = "menuapp" + Integer.toString(funcIndex);
		menuName = PreferenceStore.getInstance(this).getString(RE_PREFIX + menuKey, "");
		if (menuName == null || menuName.length() == 0) {
			menuName = PreferenceStore.getInstance(this).getString(menuKey,
					getString(R.string.func_name) + (funcIndex - 6));
		}
		currentText.setText(SelectApp.shortenLabel(menuName));
	}
}

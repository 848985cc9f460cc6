/*
 * Runs one short action chosen beforehand by a static factory, then closes itself. newActionIntent
 * or newCallIntent stores the action, and for calls the phone number, in static fields. onCreate
 * dispatches on that action and then resets it to 0, so the returned intent must be started before
 * another factory call overwrites the value. Image picks, video capture, screenshots and calls may
 * first wait for a permission request, whose result either continues the action or shows a toast
 * and finishes. Picked media come back through onActivityResult, which turns the content URI into
 * a file path and passes it to photo editing or video handling.
 */
package com.talsarex.tools.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.photoedit.PhotoEditActivity;
import com.talsarex.tools.SelectApp;
import com.talsarex.tools.SelectSkinActivity;
import com.talsarex.tools.screenshot.ScreenshotHelper;

@TargetApi(Build.VERSION_CODES.M)
public class EmptyActivity extends Activity {

	/**
	 * Static, so the values survive from the factory call to the new instance's onCreate; they are
	 * shared by every instance of this activity.
	 */
	private static String pendingNumber = null;
	private static int pendingAction = 0;

	/** Picker request code to reopen once storage permission request 102 is granted. */
	private int pickRequestCode = 2;

	/**
	 * NEW_TASK with CLEAR_TASK lets callers start this from a non-activity context and replaces
	 * any existing task for it.
	 */
	public static final Intent newActionIntent(Context context, int action) {
		Intent i = new Intent(context, EmptyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		pendingAction = action;
		return i;
	}

	public static final Intent newCallIntent(Context context, String number) {
		Intent i = new Intent(context, EmptyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Action 8 is the call branch in onCreate, which reads pendingNumber.
		pendingAction = 8;
		pendingNumber = number;
		return i;
	}

	/**
	 * For number 123 the data URI is tel:123; the number is cleared and the activity finishes
	 * right after the call intent is sent.
	 */
	private void callPhone(String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		startActivity(intent);
		pendingNumber = null;
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 2, 4 and 5 are the image picks and 3 is the video capture; a null data intent,
		// such as after a cancel, skips straight to finish.
		if ((requestCode == 2 || requestCode == 4 || requestCode == 5 || requestCode == 3)
				&& null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// The path comes from the MediaStore DATA column of the first row. The cursor is
				// closed in finally, and any failure is swallowed, so the activity still finishes.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				String picPath;
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picPath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				if (requestCode == 3) {
					FloatWindowUtils.handleCapturedVideo(this, picPath);
				} else {
					// Request codes map to the edit action: 2 gives 2, 4 gives 3 and 5 gives 4,
					// the same numbers as the pendingAction that started each pick.
					int actionId = 2;
					if (requestCode == 2) 
						actionId = 2;
					else if (requestCode == 4) 
						actionId = 3;
					else if (requestCode == 5)
						actionId = 4;
					startActivity(PhotoEditActivity.createIntent(this, picPath,actionId));
				}
				
			} catch (Exception e) {
			}
		} 
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
		// Actions 1 to 8 each start something; any other value, including the reset value 0,
		// starts nothing and does not finish here.
		switch (pendingAction) {
		case 1:// 截屏
			// The screenshot always waits for the result of storage request 101, even when the
			// permission is already held.
			FloatWindowUtils.requestStoragePermission(this,101);

			break;
		case 2:// 裁剪
		{
			if (FloatWindowUtils.hasStoragePermission(this)) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 2);
			} else {
				
				// pickRequestCode keeps its starting value 2 here, so a later grant of request 102
				// reopens the plain crop pick.
				FloatWindowUtils.requestStoragePermission(this,102);
				
			}
		}
			break;
		case 3:
		    // 马赛克图片
		{
			if (FloatWindowUtils.hasStoragePermission(this)) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 4);
			} else {
				// Remembered so that the picker reopened after request 102 is granted returns with
				// code 4.
				pickRequestCode = 4;
				
				FloatWindowUtils.requestStoragePermission(this,102);
				
			}

		}

			break;

		case 4:// 涂鸦

		{
			if (FloatWindowUtils.hasStoragePermission(this)) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 5);
			} else {
				pickRequestCode = 5;
				
				FloatWindowUtils.requestStoragePermission(this,102);
				
			}

		}

			break;
		case 5://摄像
			
			// On M and later, both branches request camera and storage as request 103, and capture
			// starts only once both are granted. Older versions start capture at once with quality
			// 1 and a 300-second limit.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
				
				if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					
					requestPermissions(new String[] {Manifest.permission.CAMERA ,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
				
				} else {
					
					requestPermissions(new String[] {Manifest.permission.CAMERA ,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
					
				}
				
			}else {
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_VIDEO_QUALITY,
						1);
				intent.putExtra(
						MediaStore.EXTRA_DURATION_LIMIT,
						300);

				startActivityForResult(
						intent, 3);
				
			}
			
			break;
			
		case 6:
			// Defaults to -1 when the starting intent has no FuncIndex extra; the value is passed
			// on unchanged.
			int funIndex = getIntent().getIntExtra("FuncIndex", -1);
			
			Intent appIntent =  new Intent(this, SelectApp.class);
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			appIntent.putExtra("FuncIndex", funIndex);
			startActivity(appIntent);
			finish();			
			break;
		case 7:
			Intent skinIntent =  new Intent(this, SelectSkinActivity.class);
			skinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(skinIntent);
			finish();
			break;
		case 8:
			// On M and later the call waits for request 104 unless CALL_PHONE is already granted;
			// older versions call at once.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (checkSelfPermission(
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 104);
					break;
				}
				callPhone(pendingNumber);
				break;
			}
			callPhone(pendingNumber);
			break;
		}
		// Cleared after dispatch, so a later onCreate without a new factory call does nothing.
		pendingAction = 0;
	}

	@Override
	protected void onPause() {
		// 取消打开 系统动画
		overridePendingTransition(0, 0);
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


		if (requestCode == 104) {

			// A denied or empty result shows the failure toast and finishes without calling.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone(pendingNumber);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.permission_all_faild),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else if (requestCode == 103) {
			// && binds tighter than ||, so this branch covers fewer than two results or both
			// denied. For example, {GRANTED, DENIED} falls to the next branch and reports the
			// storage failure.
			if (grantResults.length < 2 || grantResults[0] == PackageManager.PERMISSION_DENIED
					&& grantResults[1] == PackageManager.PERMISSION_DENIED) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.permission_all_faild),
						Toast.LENGTH_LONG).show();
				finish();
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_DENIED) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.permission_storage_faild),
						Toast.LENGTH_LONG).show();
				finish();
			}else if(grantResults[0] == PackageManager.PERMISSION_DENIED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED){
				
				Toast.makeText(this,
						getResources().getString(
								R.string.permission_camera_faild),
						Toast.LENGTH_LONG).show();
				finish();
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

				// With both granted, capture runs as request 3 and its result reaches
				// onActivityResult.
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
						1);
				intent.putExtra(
						MediaStore.EXTRA_DURATION_LIMIT,
						300);

				startActivityForResult(intent, 3);
			}

		}
		// Storage requests continue only when the first permission is WRITE_EXTERNAL_STORAGE and
		// it was granted; any other answer shows the storage failure toast and finishes.
		if (requestCode == 101 || requestCode == 102 || requestCode == 100) {

			if (permissions.length > 0 && grantResults.length > 0 && permissions[0]
					.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				switch (requestCode) {
				case 101:
					ScreenshotHelper
					.getInstance(getApplicationContext())
					.takeScreenshot();
					finish();
					break;

				case 102:
					Intent intent = new Intent(
							Intent.ACTION_PICK);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// There is no finish here: the activity stays open for the picker result, and
					// onActivityResult finishes it.
					startActivityForResult(intent, pickRequestCode);
					break;
				// Request 100 only confirms the grant with a toast.
				default:
					Toast.makeText(
							this,
							getResources().getString(
									R.string.permission_storage_success),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}

			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.permission_storage_faild),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}

}

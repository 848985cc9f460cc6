/*
 * Lets the user edit a share message prefilled with a generated share code and send it through the
 * system chooser. onCreate fills the edit box from a string resource, replacing the placeholder
 * "1234567" with a code from ShareCodeGenerator. SelectShare sends the box text directly, while
 * onRequestPermissionsResult first checks that the text is non-empty and mentions "talsarex". Both
 * send through shareText, set the PrefKey.dolaamen preference to true and finish the activity.
 * QuickShare instead opens a fixed web page.
 */
package com.talsarex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.common.PrefKey;
import com.talsarex.common.PreferenceStore;
import com.talsarex.common.ShareCodeGenerator;
import com.talsarex.floatwindow.FloatWindowUtils;

public class SharingTalsaRex extends Activity{

	String imagePath = null;
	public SharingTalsaRex(){
		imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/talsarex2.jpg";
	}
	/**
	 * The text is put both under "sms_body", which messaging apps read, and under EXTRA_TEXT,
	 * which other ACTION_SEND targets read. The intent is then wrapped in a chooser so the user
	 * picks the target app under the given title.
	 */
	private static void shareText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("sms_body", text);
		intent.setType("text/plain");
		
		intent.putExtra(Intent.EXTRA_TEXT, text);
		String title2 = title;
		
		context.startActivity(Intent.createChooser(intent, title2));
	}

	/**
	 * View快速分享
	 * 
	 * @param view
	 */
	public void QuickShare(View view) {

		Uri uri = Uri
				.parse("https://zhuanlan.zhihu.com/p/156023451");
		
		// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, and this activity stays open
		// behind it.
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);

	}
	/**
	 * View选择应用分享
	 * 
	 * @param view
	 */
	public void SelectShare(View view) {
		// Input shorter than three characters, empty included, is replaced by the default message
		// with a fresh share code. For example, "ab" becomes the full default text, while "abc" is
		// sent as typed.
		String textBoxInput = ((ClearEditText)findViewById(R.id.SharingEditBox)).getText().toString();
		
		// 分享文本
		if(TextUtils.isEmpty(textBoxInput)||textBoxInput.length()<3)
			textBoxInput=getString(R.string.share_sharecode_txt).replace("1234567", ShareCodeGenerator.generate(this));

		// The share-code suffix resource is appended to whatever text is sent. The preference flag
		// is written only after the chooser is launched, and finish then closes this editor.
		shareText(this, getString(R.string.share_app_to), textBoxInput+getString(R.string.share_sharecode_add));
		PreferenceStore.getInstance(getBaseContext())
		.put(PrefKey.dolaamen.toString(), true);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
		}catch(Exception ex){
			
		}
		setContentView(R.layout.sharingedit);
		
		final ClearEditText textBox = (ClearEditText)findViewById(R.id.SharingEditBox);
		// The same placeholder substitution as the short-input fallback in SelectShare, so the
		// user starts from the default message and can edit it.
		textBox.setText(getString(R.string.share_sharecode_txt).replace("1234567", ShareCodeGenerator.generate(this)));
		// Puts the cursor at the end of the prefilled text, so typing appends to it.
		textBox.setSelection(textBox.getText().toString().length() );

	}
	@SuppressLint("NewApi")

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Only request code 100 is handled; any other result just goes to the superclass.
		if (requestCode == 100) {
			// Only the first entry of the arrays is checked. An empty array, as when the request
			// is interrupted, falls through to the failure toast.
			if (permissions.length > 0 && grantResults.length > 0
					&& permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				boolean validInput = false;
				ClearEditText textBox = (ClearEditText)findViewById(R.id.SharingEditBox);
				
				// Clears any earlier error on the box before the input is checked again.
				textBox.clearError();
		
				// Empty text shows a floating notice, shares nothing and leaves the activity open.
				if (TextUtils.isEmpty(textBox.getText())) {//如果为空
					textBox.clearError();
					FloatWindowUtils.show(getString(R.string.txtempty_notify),SharingTalsaRex.this);
					validInput = false;
				} else
				{
					// The case-insensitive check accepts any casing of "talsarex". On failure a
					// notice is shown and the activity stays open.
					if (!textBox.getText().toString().toLowerCase().contains("talsarex")) {
						FloatWindowUtils.show(getString(R.string.should_contain_talsarex),SharingTalsaRex.this);
						validInput = false;
					} else {
						validInput = true;
					}
				}
		
				if(validInput){
					// Unlike SelectShare, there is no short-input fallback here: the text is
					// re-read and sent as typed once it has passed both checks.
					String textBoxInput = ((ClearEditText)findViewById(R.id.SharingEditBox)).getText().toString();
					
					shareText(this, getString(R.string.share_app_to), textBoxInput+getString(R.string.share_sharecode_add));
					PreferenceStore.getInstance(getBaseContext())
					.put(PrefKey.dolaamen.toString(), true);
					finish();
				}

			} else {
				Toast.makeText(SharingTalsaRex.this,
						getResources().getString(R.string.permission_storage_faild),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

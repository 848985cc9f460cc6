/*
 * Reuses the ensure layout as a rename dialog. It hides the info text, shows the edit box, fills
 * it from the "rename" intent extra, and hands the box to the confirm listener.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralderel.talsarex.R;

public class ReNameApp extends Activity {

	public String renameValue;
	public String renameKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			
		}
		setContentView(R.layout.ensure);

		Intent intent = getIntent();
    	// getStringExtra returns null when the extra is absent; the check below then leaves the
    	// edit box unfilled.
    	renameValue = intent.getStringExtra("rename");
    	renameKey   = intent.getStringExtra("keyrename");

		TextView textView = (TextView) this.findViewById(R.id.ensureinfo); 
		ClearEditText text = (ClearEditText) this.findViewById(R.id.RenameEditBox);
		textView.setVisibility(View.GONE);
    	text.setVisibility(View.VISIBLE);
		if (renameValue != null) {
	    	text.setText(renameValue);
	    }
		Button ok = (Button) this.findViewById(R.id.EnsureBtn1);
		Button cancel = (Button) this.findViewById(R.id.EnsureBtn2);

		// The confirm listener gets the edit box itself, so it can read whatever text is there
		// when the button is pressed.
		ok.setOnClickListener(new RenameConfirmListener(ReNameApp.this,text));
		cancel.setOnClickListener(new RenameCancelListener(ReNameApp.this));
	}
}

/*
 * Shows a rename prompt by reusing the ensure layout: the info text is hidden and an edit box is
 * shown, prefilled from the "rename" extra. The "keyrename" extra is kept in renameKey. Both
 * buttons hand their taps to dispatcher objects, and the first one also receives the edit box.
 */
package com.talsarex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.view.diy.ClearEditText;

import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;

public class ReNameApp extends EdgeToEdgeActivity
{
    public String renameText;
    
    public String renameKey;
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Any exception from the base onCreate is swallowed so that the layout below is still set
        // up.
        try 
        {
            super.onCreate(savedInstanceState);
        } catch (Exception e) 
        {

        }
        setContentView(R.layout.ensure);
        Intent intent=getIntent();
        renameText=intent.getStringExtra("rename");
        renameKey=intent.getStringExtra("keyrename");
        TextView renametext=(TextView) findViewById(R.id.ensureinfo);
        ClearEditText renameEditText = (ClearEditText) findViewById(R.id.RenameEditBox);
        renametext.setVisibility(View.GONE);
        renameEditText.setVisibility(View.VISIBLE);
        if (renameText != null) {
            renameEditText.setText(renameText);
        }
        Button btn1=(Button) findViewById(R.id.EnsureBtn1);
        Button btn2=(Button) findViewById(R.id.EnsureBtn2);
        btn1.setOnClickListener(new ClickDispatcher2(23, this, renameEditText));
        btn2.setOnClickListener(new ClickDispatcher(this, 26));
    }

    public static final int DEFAULT_VALUE = 0;
}

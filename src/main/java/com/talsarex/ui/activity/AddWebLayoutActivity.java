package com.talsarex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.assist.ActionUtils;

import com.ralderel.talsarex.R;

/**
 * Screen for adding a web page: a name and an address (prefilled from the "url" extra). Started
 * from the web tool list ("from" = "favoriteurl") it saves the page as a web tool first. It returns
 * the page as "name"/"url" and as the saved-URL extras, with RESULT_OK.
 */
public class AddWebLayoutActivity extends Activity {
    public static final String EXTRA_SAVED_URL = "com.talsarex.extra.SAVED_URL";
    public static final String EXTRA_SAVED_TITLE = "com.talsarex.extra.SAVED_TITLE";

    public EditText nameEdit;
    public EditText urlEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_web_layout);
        nameEdit = findViewById(R.id.add_web_name);
        urlEdit = findViewById(R.id.add_web_url);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            urlEdit.setText(url);
        }
        findViewById(R.id.add_web_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.add_web_save).setOnClickListener(v -> save());
    }

    public final void save() {
        String name = nameEdit.getText().toString().trim();
        String url = urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ActionUtils.showToast(this, getString(R.string.txtempty_notify));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = url;
        }
        // A page already in the web tools is refused there with its own toast.
        if ("favoriteurl".equals(getIntent().getStringExtra("from"))
                && !ActionUtils.addWebTool(this, url, name, true)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("name", name);
        data.putExtra("url", url);
        data.putExtra(EXTRA_SAVED_URL, url);
        data.putExtra(EXTRA_SAVED_TITLE, name);
        setResult(RESULT_OK, data);
        finish();
    }
}

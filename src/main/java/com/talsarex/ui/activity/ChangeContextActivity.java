package com.talsarex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.shape.FuncHelper;

/**
 * Invisible trampoline that home-screen shortcuts, the shortcut notification and the shortcut
 * widget start: it runs the function named in its extra through FuncHelper and closes.
 */
public class ChangeContextActivity extends Activity {
    /** String array: function (class or id), package, shortcut type. */
    public static final String EXTRA_FUNC = "clsAndpkgAndshortCutType";

    public static Intent createIntent(Context context, String[] clsAndPkgAndType) {
        Intent intent = new Intent(context, ChangeContextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FUNC, clsAndPkgAndType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        String[] data = getIntent() == null ? null : getIntent().getStringArrayExtra(EXTRA_FUNC);
        if (data != null && data.length >= 1) {
            String cls = data[0];
            String pkg = data.length >= 2 ? data[1] : "";
            FuncHelper.getSharpInstance().openFuncWithCls2(this, pkg, cls, true);
        }
        finish();
    }
}

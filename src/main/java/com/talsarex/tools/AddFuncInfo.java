/*
 * Shows an editing screen that turns a command template into a saved function. onCreate reads the
 * heading, template, linked package name and slot index from the launching Intent, binds the name
 * and content fields, and gives the save and cancel buttons listeners built with this activity.
 * saveFunc, given the activity, puts the typed content into the template, stores the result
 * through FuncDbHelper and, on success, records the name and command in PrefStore under keys built
 * from the package name and slot index.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.data.Constants;
import com.talsarex.data.FuncDbHelper;
import com.talsarex.data.PrefStore;
import com.talsarex.floatwindow.ToastUtil;

/**
 * 功能添加数据编辑界面
 */
public class AddFuncInfo extends Activity {
    private String title;
    ClearEditText nameEdit;
    ClearEditText contentEdit;
    /*模板*/
    String template;
    /*关联的应用*/
    String packageName;
    /*空项的下标*/
    int emptyIndex = -1;

    /*用输入的内容替换模板中的占位符，保存功能并记录名称和内容*/
    static void saveFunc(AddFuncInfo info) {
        String content = info.contentEdit.getText().toString().trim();
        String name = info.nameEdit.getText().toString().trim();
        // Saving needs a template that holds the placeholder; otherwise nothing is stored and the
        // failure toast appears, whatever the user typed.
        if (!TextUtils.isEmpty(info.template) && info.template.contains("12345678")) {
            String command = info.template.replace("12345678", content);
            // When addFunc returns false, neither preference is written and no toast is shown.
            if (FuncDbHelper.getInstance(info).addFunc(name, command, info.packageName, null, true)) {
                // Keys join package name, tag and slot index, so a package's slot 2 and slot 3 get
                // separate name and content entries.
                PrefStore.getInstance(info)
                        .put(info.packageName + Constants.NAME_TAG + info.emptyIndex, (Object) name);
                // The stored content is the command with every occurrence of NAME_TAG removed.
                PrefStore.getInstance(info)
                        .put(info.packageName + Constants.CONTENT_TAG + info.emptyIndex,
                                (Object) command.replace(Constants.NAME_TAG, ""));
                ToastUtil.show(info.getString(R.string.save_success), info);
            }
        } else {
            ToastUtil.show(info.getString(R.string.save_failed), info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }
        setContentView(R.layout.add_functxt);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        template = intent.getStringExtra("cutscls");
        packageName = intent.getStringExtra("cutspkg");
        // A missing extra gives slot 0, so the field's initial -1 holds only before onCreate runs.
        emptyIndex = intent.getIntExtra("emptyindex", 0);

        TextView titleText = (TextView) this.findViewById(R.id.func_attent_name);
        if (title != null) {
            titleText.setText(title);
        }

        nameEdit = (ClearEditText) this.findViewById(R.id.funcname);
        contentEdit = (ClearEditText) this.findViewById(R.id.funccontent);

        Button saveBtn = (Button) this.findViewById(R.id.EnsureBtn1);
        Button cancelBtn = (Button) this.findViewById(R.id.EnsureBtn2);

        saveBtn.setOnClickListener(new SaveClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));

    }

}

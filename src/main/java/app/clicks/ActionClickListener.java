/*
 * Handles a click in the SelectApp path dialog by turning its text inputs into a shortcut, with
 * the branch chosen by the integer action code. For every code except 8, the name and content
 * inputs must both be non-empty before any branch runs. Most branches build a prefixed save name
 * and store it, either through FuncManager or, for web entries, through ActionUtils.addWebTool.
 * They then wrap it in a CacheEditor, dismiss pathDialog and pass both to activity.addShortcut
 * with an ActionRunnable carrying a per-branch index. Code 6 only opens the built target, and code
 * 8 opens a link read from settings.
 */
package app.clicks;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;

import app.assist.ActionUtils;

import app.core.TalsaRexUtils;
import app.event.FuncManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Every branch reads from this activity: its inputs, dialog, icon directory and addShortcut
     * method.
     */
    public final SelectApp activity;
    /**
     * Selects the switch branch in onClick. Values outside 1 to 8 reach default and do nothing,
     * but any code other than 8 still passes through the empty-input check first.
     */
    public final int action;

    /**
     * Only code 1 reads this. The Bitmap constructor sets it, and it stays null under the int
     * constructor unless assigned later.
     */
    public Bitmap icon;

    public ActionClickListener(SelectApp activity, int action) {

        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {

        // Stays null unless a branch succeeds. Codes 4, 5 and 7 test it to choose between adding
        // the shortcut and reporting failure.
        CacheEditor cacheEditor = null;
        SelectApp activity = this.activity;
        // Code 8 needs no input, so it skips this check. The name is checked before the content,
        // so only the first empty field is shaken and only one toast appears.
        if (action != 8) {
            if (TextUtils.isEmpty(activity.pathNameInput.getText())) {
                activity.pathNameInput.startShakeAnimation();
                ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                return;
            }
            if (TextUtils.isEmpty(activity.pathContentInput.getText())) {
                activity.pathContentInput.startShakeAnimation();
                ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                return;
            }

        }
        switch (action) {
            case 1: {
                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                String pathContent = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);

                Bitmap bitmap = null;
                try {
                    // Any exception from rounding is swallowed and leaves bitmap null, so the
                    // entry is still saved but no image file is written.
                    bitmap = SelectApp.makeRoundIcon(icon);
                } catch (Exception e) {
                }

                // For content "123" the image goes to pathDir + "123imagepath.png", next to the
                // path data of other entries.
                String imageFilePath = activity.pathDir + pathContent + "imagepath.png";
                if (bitmap != null)
                    activity.saveBitmap(bitmap, imageFilePath);

                String pathAction = "TalsaRexPathCONTACT";

                String pathPackage = pathAction + "com.android.contact";
                // For content "123" the save name is "TalsaRexPathCONTACT123". The package string
                // is fixed for this branch, so only the content tells two contact entries apart.
                String pathSaveName = pathAction + pathContent;
                FuncManager.getInstance(activity).savePath(pathSaveName, pathPackage, pathName);
                cacheEditor = new CacheEditor(pathName, pathSaveName, "TalsaRexPathCONTACTcom.android.contact", false);
                // The dialog is dismissed before addShortcut is called. The ActionRunnable index
                // is one less than the action code, here 0, and the same holds in every adding
                // branch.
                activity.pathDialog.dismiss();
                activity.addShortcut(cacheEditor, new ActionRunnable(this, 0));
                return;
            }
            case 2: {

                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                String pathContent = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);

                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(pathContent)) {
                    // The content is used as an image file path. If decoding yields null, the
                    // rounding and image-saving steps below are skipped.
                    bitmap = TalsaRexUtils.decodeSampledBitmap(pathContent);
                }

                if (bitmap != null) {
                    try {
                        bitmap = SelectApp.makeRoundIcon(bitmap);
                    } catch (Exception e) {
                    }
                }

                // the image file name drops the extension, the saved path keeps it
                String imageName = pathContent.replace(".png", "");
                imageName = imageName.replace(".jpg", "");
                imageName = imageName.replace(".gif", "");
                imageName = imageName.replace(".jpeg", "");
                // For example, "cat.jpg" gives pathDir + "catimagepath.png", while the save name
                // stays "TalsaRexPathPHOTOcat.jpg". Each replace removes every occurrence, not
                // only a trailing one.
                String imageFilePath = activity.pathDir + imageName +
                        "imagepath.png";
                if (bitmap != null)
                    activity.saveBitmap(bitmap, imageFilePath);

                String pathAction = "TalsaRexPathPHOTO";
                String pathPackage = pathAction + "com.android.phtoto";
                String pathSaveName = pathAction.concat(pathContent);
                FuncManager.getInstance(activity).savePath(pathSaveName, pathPackage, pathName);
                cacheEditor = new CacheEditor(pathName, pathSaveName, "TalsaRexPathPHOTOcom.android.phtoto", false);
                activity.pathDialog.dismiss();
                activity.addShortcut(cacheEditor, new ActionRunnable(this, 1));
                return;

            }
            case 3: {

                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                String pathContent = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);

                // File entries get no image file; only the prefixed save name and the fixed
                // package string are stored.
                String pathAction = "TalsaRexPathFILE";

                String pathPackage = pathAction + "com.android.file";
                String pathSaveName = pathAction + pathContent;
                FuncManager.getInstance(activity).savePath(pathSaveName, pathPackage, pathName);
                cacheEditor = new CacheEditor(pathName, pathSaveName, "TalsaRexPathFILEcom.android.file", false);

                activity.pathDialog.dismiss();
                activity.addShortcut(cacheEditor, new ActionRunnable(this, 2));
                return;
            }
            case 4: {

                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                String pathContent = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);

                // The web entry is stored through ActionUtils.addWebTool rather than
                // FuncManager.savePath. Only a true result builds the CacheEditor, whose last
                // argument is true here and false in every other branch.
                if (ActionUtils.addWebTool(activity, pathContent, pathName, true)) {
                    String pathAction = "TalsaRexPathWEB";
                    String pathSaveName = pathAction + pathContent;
                    cacheEditor = new CacheEditor(pathName, pathSaveName, "TalsaRexPathWEBcom.android.browser", true);
                }

                if (cacheEditor != null) {
                    activity.pathDialog.dismiss();
                    activity.addShortcut(cacheEditor, new ActionRunnable(this, 3));
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.has_web_warning), Toast.LENGTH_SHORT).show();
                }
                return;

            }

            case 5: {

                // This branch also requires classNameInput. The name and content checks repeat the
                // ones made before the switch, so only the class check can newly fail here.
                if (TextUtils.isEmpty(activity.pathNameInput.getText())) {
                    activity.pathNameInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }
                if (TextUtils.isEmpty(activity.pathContentInput.getText())) {
                    activity.pathContentInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }
                if (TextUtils.isEmpty(activity.classNameInput.getText())) {
                    activity.classNameInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }

                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                // Here the content input holds a package name, and CacheEditor receives it
                // directly as the package instead of a fixed prefixed string.
                String pathPackage = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);
                String classPackage = androidx.activity.SharedHelpers.textOf(activity.classNameInput);

                // When saveCut returns false, save_failed is shown and cacheEditor stays null, so
                // the check below leaves the dialog open.
                if (!FuncManager.getInstance(activity).saveCut(pathName, classPackage, pathPackage)) {
                    ActionUtils.showToast(activity, activity.getString(R.string.save_failed));
                } else {
                    // A class value containing ":" is used as a full URI. Any "TalsaRexCUTS" is
                    // removed and then the prefix is added once, so "TalsaRexCUTSa:b" stays
                    // "TalsaRexCUTSa:b". Otherwise a component intent URI is built; package "p"
                    // and class ".X" give "TalsaRexCUTS#Intent;component=p/.X;end".
                    classPackage = classPackage.replaceAll(" ", "");
                    String pathSaveName;
                    if (classPackage.contains(":")) {
                        pathSaveName = "TalsaRexCUTS" + classPackage.replace("TalsaRexCUTS", "");
                    } else {
                        pathSaveName = "TalsaRexCUTS#Intent;component=" + pathPackage + "/" + classPackage.replace("TalsaRexCUTS", "") + ";end";
                    }
                    cacheEditor = new CacheEditor(pathName, pathSaveName, pathPackage, false);
                }
                if (cacheEditor != null) {
                    activity.pathDialog.dismiss();
                    activity.addShortcut(cacheEditor, new ActionRunnable(this, 4));
                }
                return;

            }

            // Builds the same kind of target as code 5 but saves nothing and leaves the dialog
            // open; the target is only opened through FuncHelper.
            case 6: {
                if (TextUtils.isEmpty(activity.pathNameInput.getText())) {
                    activity.pathNameInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }
                if (TextUtils.isEmpty(activity.pathContentInput.getText())) {
                    activity.pathContentInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }
                if (TextUtils.isEmpty(activity.classNameInput.getText())) {
                    activity.classNameInput.startShakeAnimation();
                    ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
                    return;
                }
                String pathPackage = androidx.activity.SharedHelpers.textOf(activity.pathContentInput);
                String classPackage = androidx.activity.SharedHelpers.textOf(activity.classNameInput);

                String shortcutUri;
                // Unlike code 5, a value containing ":" is used with spaces removed, and no prefix
                // is added or stripped. The component form carries no TalsaRexCUTS prefix: package
                // "p" and class ".X" give "#Intent;component=p/.X;end".
                if (classPackage.contains(":")) {
                    shortcutUri = classPackage.replaceAll(" ", "");
                } else {
                    shortcutUri = "#Intent;component=" + pathPackage + "/" + classPackage.replaceAll(" ", "").replace("TalsaRexCUTS", "") + ";end";
                }

                FuncHelper.getSharpInstance().openShortcutTarget(activity, shortcutUri);
                return;
            }
            case 7: {

                String pathName = androidx.activity.SharedHelpers.textOf(activity.pathNameInput);
                // If hasFunc already knows the name, nothing is saved, cacheEditor stays null and
                // is_same_warning is shown. Otherwise the entry is stored the same way as codes 1
                // to 3, but without an image.
                if (!FuncManager.getInstance(activity).hasFunc(pathName)) {
                    String pathAction = "TalsaRexPathBRARIRO";

                    String pathPackage = pathAction + "com.tencent.mm";
                    String pathSaveName = pathAction + androidx.activity.SharedHelpers.textOf(activity.pathContentInput);
                    FuncManager.getInstance(activity).savePath(pathSaveName, pathPackage, pathName);
                    cacheEditor = new CacheEditor(pathName, pathSaveName, "TalsaRexPathWXROUTERcom.tencent.mm", false);
                }

                if (cacheEditor != null) {
                    activity.pathDialog.dismiss();
                    activity.addShortcut(cacheEditor, new ActionRunnable(this, 5));
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.is_same_warning), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 8: {

                // A stored "tech_uri" setting replaces the built-in default link.
                String openUri = SettingsStore.getInstance(activity).getString(
                        "tech_uri", "https://appdocs.example/docs/docs.html#quick-start.md");

                ActionUtils.openUrl(activity, openUri);

                return;

            }
            // Unknown codes end here without any feedback to the user.
            default:
                return;
        }

    }

    /**
     * Fixes action to 1, so a listener built with an icon always takes the contact branch, where
     * the bitmap is rounded and saved as the entry's image.
     */
    public ActionClickListener(SelectApp activity, Bitmap bitmap) {

        this.activity = activity;
        this.action = 1;
        this.icon = bitmap;
    }


}

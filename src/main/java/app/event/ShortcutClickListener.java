/*
 * Handles the confirm click of the host's path-edit dialog by reading its name, content and class
 * fields and acting on the action fixed at construction. Every action except 8 first requires
 * non-empty name and content fields; the first empty one shakes and shows a toast, and nothing
 * else happens. Actions 1 and 2 crop a circular icon, save it under the .path folder and register
 * the entry through savePath. Actions 3 and 7 register without an icon. The rest add a web tool,
 * save a shortcut, open an intent target or open an address read from settings.
 */
package app.event;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

import app.assist.ActionUtils;
import app.clicks.MediaScanListener;
import app.core.TalsaRexUtils;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;

/**
 * 这是一个监听器，专门用于处理路径编辑对话框中的按钮点击事件。
 * <p>
 * 当用户点击“确定”按钮时，会根据不同的类型（联系人、图片、文件等）来处理相应的数据。
 */
public final class ShortcutClickListener implements View.OnClickListener {
    // 持有 FuncManager 的引用
    public final FuncManager host;
    // --- 任务类型 ---
    // 1. 联系人 (CONTACT)
    // 2. 图片 (PHOTO)
    // 3. 文件 (FILE)
    // 4. 网页工具
    // 5. 保存快捷方式
    // 6. 打开快捷方式目标
    // 7. 微信路由 (BRARIRO)
    // 8. 打开文档
    public final int action;
    // 图标（Bitmap）
    public Bitmap bitmap;
    // 存放图标文件的文件夹
    public final String path;

    /**
     * Used for contact picks: the action is always 1, and the picked photo, possibly null, becomes
     * the icon source.
     */
    public ShortcutClickListener(FuncManager host, Bitmap bitmap) {
        this.host = host;
        // 文件夹地址
        this.path = SoftApplication.getExternalFilesPath() + "/.path/";
        // 任务：联系人
        this.action = 1;
        // 保存图标
        this.bitmap = bitmap;
    }

    /**
     * 构造函数 (The Constructor)
     *
     * @param action 告诉监听器：我们要做什么类型的任务？
     */
    public ShortcutClickListener(FuncManager host, int action) {
        this.host = host;
        this.path = SoftApplication.getExternalFilesPath() + "/.path/";
        // bitmap stays null here; only action 1 reads it.
        this.action = action;
    }

    /**
     * 保存图标，然后回收 Bitmap
     */
    public void saveIcon(Bitmap cropped, String savePath) {
        // The returned path is only logged. The cropped bitmap is recycled afterwards, so callers
        // must not draw it again after this call.
        String savedPath = android.support.v4.media.session.MiscHelpers.saveBitmapAndScan(cropped, savePath, this.host.context, new MediaScanListener(1));
        Log.i("appdev", "setIconsAndSave saveBg= " + savedPath);
        if (!cropped.isRecycled()) {
            cropped.recycle();
        }
    }

    /**
     * 点击事件处理方法 (On Click)
     * <p>
     * 这是被点击时执行的核心逻辑。
     * <p>
     * 逻辑流程：
     * 1. 检查名字和内容是不是空的。 -> 如果是，报错并退出。
     * 2. 根据 action 类型，分别执行不同的工作。
     */
    @Override
    public void onClick(View v) {
        // 第一步：检查输入是否为空
        // 类型 8 不做这个检查。
        if (this.action != 8) {
            // 检查“名字”框是不是空的
            if (TextUtils.isEmpty(this.host.pathNameEdit.getText())) {
                this.host.pathNameEdit.startShakeAnimation();
                String msg = this.host.context.getString(R.string.txtempty_notify);
                ActionUtils.showToast(this.host.context, msg);
                return;
            }

            // 检查“路径”框是不是空的
            if (TextUtils.isEmpty(this.host.pathContentEdit.getText())) {
                this.host.pathContentEdit.startShakeAnimation();
                String err = this.host.context.getString(R.string.txtempty_notify);

                ActionUtils.showToast(this.host.context, err);
                return;
            }
        }

        // 准备：获取存放图标的文件夹地址
        String folder = this.path;

        // 根据不同的模式，执行不同的动作
        switch (this.action) {
            case 1:
                // 获取用户输入的名字和路径
                String name = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                String pkg = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);

                Bitmap resized = null;
                // Any exception from cropping is swallowed and leaves resized null.
                try {
                    // 把选中的图片裁剪成图标
                    resized = TalsaRexUtils.cropToCircle(bitmap);
                } catch (Exception ignored) {

                }

                // 图标文件的路径（文件夹 + 路径 + imagepath.png）
                String iconName = folder + pkg + "imagepath.png";

                // With content "123", the icon goes to the folder path followed by
                // "123imagepath.png". The icon is saved only when cropping produced a bitmap, but
                // the entry is registered either way.
                if (resized != null) {
                    // 把图标存下来
                    saveIcon(resized, iconName);
                }

                // 最后：登记这条路径
                String trs = "TalsaRexPathCONTACT" + pkg;
                // The key is "TalsaRexPathCONTACT" plus the content text, e.g.
                // "TalsaRexPathCONTACT123".
                this.host.savePath(trs, "TalsaRexPathCONTACTcom.android.contact", name);
                break;

            case 2:
                // 如果是图片，原理差不多，也是裁剪，也是存图标
                String name2 = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                String pkg2 = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);

                // Here the content field is a file path, so the icon is decoded from disk rather
                // than taken from the constructor.
                Bitmap resized2 = TalsaRexUtils.decodeSampledBitmap(pkg2);
                if (resized2 != null) {
                    try {
                        // 把选中的图片裁剪成图标
                        resized2 = TalsaRexUtils.cropToCircle(resized2);
                    } catch (Exception ignored) {

                    }
                }
                // Each extension is removed wherever it appears, not only at the end. For example,
                // "/sdcard/a.jpg" gives the folder followed by "/sdcard/aimagepath.png", so both
                // the folder's trailing slash and the path's leading slash stay.
                String disName = pkg2.replace(".png", "");
                disName = disName.replace(".jpg", "");
                disName = disName.replace(".gif", "");
                disName = disName.replace(".jpeg", "");
                disName = new StringBuilder().append(folder)
                        .append(disName).append("imagepath.png")
                        .toString();

                if (resized2 != null) {
                    saveIcon(resized2, disName);
                }

                // As with contacts, the key is the prefix plus the raw content text, here the full
                // image path including its extension.
                String trs2 = "TalsaRexPathPHOTO".concat(pkg2);
                this.host.savePath(trs2, "TalsaRexPathPHOTOcom.android.phtoto", name2);
                break;

            case 3:
                String name3 = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                String path3 = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);
                // Files get no icon; the key is the prefix plus the path as typed.
                String trs3 = "TalsaRexPathFILE" + path3;
                this.host.savePath(trs3, "TalsaRexPathFILEcom.android.file", name3);
                break;

            case 4:
                String name4 = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                String pkg4 = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);
                // A false result shows a warning and returns before break; true ends the click
                // with no further message.
                if (ActionUtils.addWebTool(host.context, pkg4, name4, true)) {
                    break;
                } else {
                    Toast.makeText(this.host.context, this.host.context.getResources().getString(R.string.has_web_warning), Toast.LENGTH_SHORT).show();
                    return;
                }

            case 5:
                if (TextUtils.isEmpty(this.host.pathNameEdit.getText())) {
                    this.host.pathNameEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                if (TextUtils.isEmpty(this.host.pathContentEdit.getText())) {
                    this.host.pathContentEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                // The class field is the extra input that actions 5 and 6 require. It is checked
                // after name and content, so when several fields are empty, the first one in that
                // order is the one that shakes.
                if (TextUtils.isEmpty(this.host.classNameEdit.getText())) {
                    this.host.classNameEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                String name5 = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                // The class field is trimmed directly and passed as the second saveCut argument,
                // while the content field becomes the third.
                String pkg5 = this.host.classNameEdit.getText().toString().trim();
                String cls5 = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);

                // saveCut's boolean alone picks the success or the failure toast.
                boolean success = this.host.saveCut(name5, pkg5, cls5);
                if (success) {
                    String msg = this.host.context.getString(R.string.save_success);
                    ActionUtils.showToast(this.host.context, msg);
                } else {
                    String msg = this.host.context.getString(R.string.save_failed);
                    ActionUtils.showToast(this.host.context, msg);
                }
                break;

            case 6:
                if (TextUtils.isEmpty(this.host.pathNameEdit.getText())) {
                    this.host.pathNameEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                if (TextUtils.isEmpty(this.host.pathContentEdit.getText())) {
                    this.host.pathContentEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                if (TextUtils.isEmpty(this.host.classNameEdit.getText())) {
                    this.host.classNameEdit.startShakeAnimation();
                    String err = this.host.context.getString(R.string.txtempty_notify);
                    ActionUtils.showToast(this.host.context, err);
                    return;
                }

                String pkg6 = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);
                String cls6 = androidx.activity.SharedHelpers.textOf(this.host.classNameEdit);
                // Without ':', the class text loses spaces and "TalsaRexCUTS". For example,
                // content "com.a" and class "com.a.Main" give
                // "#Intent;component=com.a/com.a.Main;end".
                if (cls6.contains(":")) {
                    // 含 ':' 时按原样使用，只去掉空格
                    cls6 = cls6.replaceAll(" ", "");

                } else {
                    // 组装好“烹饪配方”（Intent Uri）
                    cls6 = "#Intent;component=" + pkg6 + "/"
                            + cls6.replaceAll(" ", "").replace("TalsaRexCUTS", "") + ";end";
                }

                // The composed string is handed to openShortcutTarget with the host's context;
                // nothing is saved for this action.
                FuncHelper.getSharpInstance().openShortcutTarget(this.host.context, cls6);
                break;

            case 7:
                // 名字输入框
                String name7 = androidx.activity.SharedHelpers.textOf(this.host.pathNameEdit);
                // The duplicate check uses the name text, and a match stops before anything is
                // saved. Otherwise the key takes the BRARIRO prefix, while the fixed second
                // argument carries a different prefix.
                if (this.host.hasFunc(name7)) {
                    Toast.makeText(this.host.context, this.host.context.getResources().getString(R.string.is_same_warning), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 路径输入框
                String userId = androidx.activity.SharedHelpers.textOf(this.host.pathContentEdit);
                // 注意这里的 "com.tencent.mm" 是微信包名
                String trs7 = "TalsaRexPathBRARIRO" + userId;
                // The key is "TalsaRexPathBRARIRO" plus the content text.
                this.host.savePath(trs7, "TalsaRexPathWXROUTERcom.tencent.mm", name7);
                break;

            case 8:
                // Nothing from the dialog fields is read here; only the stored "tech_uri" setting,
                // or its default, decides the address.
                SettingsStore pref8 = SettingsStore.getInstance(host.context);
                // 读取键 "tech_uri" 对应的地址，没有时用默认文档地址
                String uri8 = pref8.getString("tech_uri", "https://docs.example/docs/docs.html#quick-start.md");

                // 打开这个地址
                ActionUtils.openUrl(this.host.context, uri8);
                break;
            // Any other action value passes validation and then does nothing.
            default:
        }
    }
}

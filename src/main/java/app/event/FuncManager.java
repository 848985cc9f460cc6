/*
 * Stores the user's own functions in SettingsStore, builds ProviderInfo2 lists from them for
 * display, shows the input dialogs that create them, and copies files shared in from other apps
 * into app storage. The string set "fun_path_list" holds one id per saved entry. A marker in each
 * id sets its kind: "TalsaRexPathWEB" for links, "TalsaRexPathBRARIRO" for router entries, and
 * anything else for a plain path. Each id also has two stored values, one under the id itself and
 * one under id + "PathName". Shortcuts live in separate per-category sets, and every write
 * publishes AllFuncsChange on EventBus so lists can reload. Older web entries are moved into
 * "web_tool_urls" by migrateWebUrls, which getNavigationFuncBeans runs before each read. hasFunc
 * only gives true after getBrariRoFuncBeans has filled the cache.
 */
package app.event;

import app.dispatch.TaskRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ProviderInfo2;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.ui.view.diy.ClearEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.assist.ActionUtils;
import app.assist.MainThreadHandler;
import app.assist.PanelUtils;
import app.clicks.FocusIconListener;
import app.core.TalsaRexUtils;
import app.dialog.DialogDismissListener;
import app.dialog2.BlurDialog;
import app.dialog3.DialogUtils;
import app.prefs2.SettingsStore;
import app.ui.ButtonClickListener;

import app.keys.KeyUtils;

import app.text.StringUtils;

public final class FuncManager {

    /**
     * Set to -1 when getInstance first creates the shared instance.
     */
    public int mode;
    public int subMode;
    public Context context;
    public TaskRunnable agent;
    /**
     * The one shared instance; getInstance creates it on first use and returns it on every later
     * call.
     */
    public static FuncManager newInstance;
    public ClearEditText pathNameEdit;
    public ClearEditText pathContentEdit;
    public ClearEditText classNameEdit;
    /**
     * Cache of the router list last built by getBrariRoFuncBeans and read by hasFunc; both methods
     * are synchronized on this instance, so a read never sees a half-assigned list.
     */
    public ArrayList brariRoBeans;

    public static FuncManager getInstance(Context context) {
        if (newInstance == null)
        {
            // Only the application context is kept, so the long-lived instance holds no Activity;
            // the context argument of later calls is ignored once the instance exists.
            Context applicationContext = context.getApplicationContext();
            newInstance = new FuncManager();
            newInstance.mode = -1;
            newInstance.context = applicationContext;
        }
        return newInstance;
    }

    /**
     * Returns false until getBrariRoFuncBeans has filled brariRoBeans. Only titles are compared,
     * and null entries are skipped.
     */
    public final synchronized boolean hasFunc(String funcTitle) {
        if (brariRoBeans == null || funcTitle == null) {
            return false;
        }
        Iterator it = brariRoBeans.iterator();
        ProviderInfo2 beanTemp;
        while (it.hasNext()) {
            beanTemp = (ProviderInfo2) it.next();
            if (beanTemp != null) {
                if (funcTitle.equals(beanTemp.title)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 保存用户添加的网址到统一的 web_tool_urls（链接工具）列表，避免重复显示
     * 迁移完成后删除旧数据
     */
    public final void migrateWebUrls() {
        Context ctx = context;
        Set pathSet = SettingsStore.getInstance(ctx).getStringSet("fun_path_list", new HashSet<String>());
        if (pathSet == null || pathSet.isEmpty()) {
            return;
        }
        // Web ids are collected into a separate list first, so the removals below happen only
        // after iteration over pathSet has ended.
        ArrayList<String> webPaths = new ArrayList<String>();
        Iterator pathIt = pathSet.iterator();
        String pathStr;
        while (pathIt.hasNext()) {
            pathStr = (String) pathIt.next();
            if (pathStr != null && pathStr.contains("TalsaRexPathWEB")) {
                webPaths.add(pathStr);
            }
        }
        if (webPaths.isEmpty()) {
            return;
        }
        SettingsStore sp = SettingsStore.getInstance(ctx);
        List<UrlConfig> existingWebTools = sp.getJsonList("web_tool_urls", UrlConfig.class);
        boolean updated = false;
        for (String webPath : webPaths) {
            // Removes every copy of the marker to recover the URL, e.g. "TalsaRexPathWEBabc" gives
            // "abc".
            String realUrl = webPath.replace("TalsaRexPathWEB", "");
            String title = sp.getString(webPath + "PathName", "");
            if (TextUtils.isEmpty(title)) {
                title = realUrl;
            }
            // An id that held only the marker has no URL to move, so it is just removed from
            // fun_path_list.
            if (TextUtils.isEmpty(realUrl)) {
                sp.removeFromStringSet("fun_path_list", webPath);
                continue;
            }
            // Links are compared by URL only, so an entry already in web_tool_urls keeps its own
            // title and is not added a second time.
            boolean exists = false;
            Iterator iterator = existingWebTools.iterator();
            while (iterator.hasNext()) {
                UrlConfig config = (UrlConfig) iterator.next();
                if (config != null && realUrl.equals(config.getUrl())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                UrlConfig newUrlConfig = new UrlConfig();
                newUrlConfig.setTitle(title);
                newUrlConfig.setUrl(realUrl);
                existingWebTools.add(newUrlConfig);
                updated = true;
            }
            // Each web id leaves fun_path_list whether or not it was added, so a second run finds
            // nothing left to move.
            sp.removeFromStringSet("fun_path_list", webPath);
        }
        // The list is written back only when something was added; pure removals do not rewrite
        // web_tool_urls.
        if (updated) {
            sp.putObjectList("web_tool_urls", existingWebTools);
        }
    }

    /**
     * 移除路径
     *
     * @param fullPath 路径
     */
    public final void addFuncPath(String fullPath) {
        // Publishing AllFuncsChange after the removal lets lists listening on EventBus rebuild
        // without the path.
        SettingsStore.getInstance(context).removeFromStringSet("fun_path_list", fullPath);
        EventBus.getInstance().publish(EventType.AllFuncsChange, true);
    }

    /**
     * 从分类中移除捷径，分类为空时移除该分类
     *
     */
    public final void addCut(String cates, String fullPath) {
        SettingsStore sp = SettingsStore.getInstance(context);
        sp.removeFromStringSet((cates + "TalsaRexCUTS"), fullPath);
        Set cutSet = sp.getStringSet(KeyUtils.buildKey(cates, "TalsaRexCUTS"),
                new HashSet());
        // Once the category's set is empty, the category name is also dropped from "cutscats", so
        // empty categories are never listed.
        if (cutSet == null || cutSet.size() == 0) {
            sp.removeFromStringSet("cutscats", cates);
        }
        EventBus.getInstance().publish(EventType.AllFuncsChange, true);
    }

    /**
     * 保存捷径
     *
     */
    public final boolean saveCut(String fullPath, String cutName, String cats) {
        if (TextUtils.isEmpty(cutName) || TextUtils.isEmpty(cats)) {
            return false;
        }
        String cutStr;
        SettingsStore sp = SettingsStore.getInstance(context);
        // Two shortcut formats are used: with a ':' the cleaned name is stored after the prefix,
        // e.g. "a b:c" gives "TalsaRexCUTSab:c"; without one an intent-style string is built from
        // the parts "TalsaRexCUTS#Intent;component=", cats, "/", the cleaned name and ";end".
        if (cutName.contains(":")) {
            StringBuilder builder = new StringBuilder();
            builder.append("TalsaRexCUTS");
            // Spaces and any marker copies are stripped from the name, so the marker can only
            // appear once, as the prefix.
            builder.append(cutName.replaceAll(" ", "").replace("TalsaRexCUTS", ""));
            cutStr = builder.toString();
            sp.addToStringSet((cats + "TalsaRexCUTS"), cutStr);
            // put is called value first and key second here: the shortcut string plus "CutName" is
            // stored under fullPath.
            sp.put(fullPath, (cutStr + "CutName"));
        } else {
            cutStr = StringUtils.joinParts(
                    "TalsaRexCUTS#Intent;component=",
                    cats,
                    "/",
                    cutName.replaceAll(" ", "").replace("TalsaRexCUTS", ""),
                    ";end");
            sp.addToStringSet((cats + "TalsaRexCUTS"), cutStr);
            sp.put(fullPath, (cutStr + "CutName"));
        }
        // The category is recorded in "cutscats" so that addCut can later drop it once its set is
        // empty.
        sp.addToStringSet("cutscats", cats);
        // Passing cutStr with the event gives listeners the exact entry that was just added.
        EventBus.getInstance().publish(EventType.AllFuncsChange, true, cutStr);
        return true;
    }

    // QQ 包名时替换模板中的 12345678，否则直接使用 savePathQQStr
    public final boolean saveQqFunc(String savePathQQStr, String qqFullPath, String cutStr, String packName) {
        if (TextUtils.isEmpty(cutStr) || TextUtils.isEmpty(packName)) {
            return false;
        }
        // For other packages the template is not used at all, so an empty savePathQQStr makes
        // saveCut return false and the failure toast is shown.
        if ("com.tencent.mobileqq".equals(packName)) {
            cutStr = cutStr.replaceAll("12345678", savePathQQStr);
        } else {
            cutStr = savePathQQStr;
        }
        // The package name serves as the shortcut's category, so each package gets its own set in
        // saveCut.
        boolean success = saveCut(qqFullPath, cutStr, packName);
        if (success) {
            EventBus.getInstance().publish(EventType.QQFuncsChange, true);
            ActionUtils.showToast(context, context.getString(R.string.save_success));
        } else {
            ActionUtils.showToast(context, context.getString(R.string.save_failed));
        }
        return success;
    }

    /**
     * 保存路径
     *
     * @param fullPath 路径标识
     * @param realPath 实际路径
     * @param pathName 名称
     */
    public final void savePath(String fullPath, String realPath, String pathName) {
        SettingsStore sp = SettingsStore.getInstance(context);
        // The same value-first order of put as in saveCut: fullPath maps to realPath and fullPath
        // + "PathName" maps to pathName, which is how getPathFuncBeans reads them back.
        sp.addToStringSet("fun_path_list", fullPath);
        sp.put(realPath, fullPath);
        sp.put(pathName, (fullPath + "PathName"));
        EventBus.getInstance().publish(EventType.AllFuncsChange, true, fullPath);
    }


    /**
     * Fills the path dialog for the given mode; the three edit fields are stored on the instance
     * and replaced on each call, so they always point to the newest dialog.
     */
    public final void showPathEditDialog(Context context, int mode, String presetName,
                                    String presetData, Bitmap icon, ShortcutClickListener saveListener,
                                    ShortcutClickListener withName) {
        BlurDialog builder = DialogUtils.getInstance().showLayoutDialog(context, R.layout.patheditlayout);
        // A null dialog falls back to a toast, using the stored application context when no
        // context was passed.
        if (builder == null) {
            ActionUtils.showToast(context == null ? this.context : context, this.context.getString(R.string.float_attention));
            return;
        }
        pathNameEdit = (ClearEditText) builder.findViewById(R.id.pathname);
        pathContentEdit = (ClearEditText) builder.findViewById(R.id.pathcontent);
        classNameEdit = (ClearEditText) builder.findViewById(R.id.classNameContent);
        classNameEdit.setVisibility(View.GONE);
        Button saveBtn = (Button) builder.findViewById(R.id.EnsureBtn1);
        Button studySoftBtn = (Button) builder.findViewById(R.id.EnsureBtn2);
        // The second button is shown only when withName is set, so the label set for mode 6 is
        // seen only in that case.
        if (withName != null) {
            studySoftBtn.setVisibility(View.VISIBLE);
            studySoftBtn.setOnClickListener(new DialogClickListener(withName, builder, 0));
        }
        saveBtn.setOnClickListener(new DialogClickListener(saveListener, builder, 1));
        ImageView icon1 = (ImageView) builder.findViewById(R.id.pathicon);
        int inputType;
        // The input types are Android InputType classes: 1 is plain text and 3 is phone, so mode 1
        // opens a phone keypad.
        switch (mode) {
            case 3:
                inputType = 1;
                icon1.setImageResource(R.drawable.addfile);
                break;
            case 4:
                inputType = 1;
                icon1.setImageResource(R.drawable.addwebsite);
                break;
            case 2:
                inputType = 1;
                // A failed crop is ignored, so the layout's own image stays.
                if (icon != null) {
                    try {
                        icon1.setImageBitmap(TalsaRexUtils.cropToCircle(icon));
                    } catch (Exception e) {}
                }
                break;
            case 5:
                inputType = 1;
                // Mode 5 shows the extra class field and attaches a focus listener to the package
                // field that can change the icon.
                classNameEdit.setVisibility(View.VISIBLE);
                pathContentEdit.setHint(R.string.package_name_hint);
                classNameEdit.setHint(R.string.class_or_url_scheme_hint);
                pathContentEdit.setOnFocusChangeListener(new FocusIconListener(this, icon1, 1));
                break;
            case 6:
                inputType = 1;
                pathContentEdit.setHint(R.string.addwxmini_flag_txt);
                studySoftBtn.setText(R.string.studysoft);
                icon1.setImageResource(R.drawable.miniprogram);
                break;
            case 1:
                inputType = 3;
                if (icon != null) {
                    try {
                        icon1.setImageBitmap(TalsaRexUtils.cropToCircle(icon));
                        // The break inside try leaves the switch only after a good crop; with no
                        // bitmap or a failed crop, control falls through to the default contact
                        // icon.
                        break;
                    } catch (Exception e) {}
                }
                // 无图标或裁剪失败时使用默认图标
                icon1.setImageResource(R.drawable.addcontacts_icon);
                break;
            default:
                inputType = 1;
                break;
        }
        pathContentEdit.setInputType(inputType);
        if (!TextUtils.isEmpty(presetName)) {
            pathNameEdit.setText(presetName);
        }
        if (!TextUtils.isEmpty(presetData)) {
            pathContentEdit.setText(presetData);
        }
    }

    /**
     * Shows the name and content dialog for funcName; the save listener gets both inputs, the name
     * and the dialog, and the second button only dismisses it.
     */
    public final void showFuncTextDialog(Context context, String hint, final String funcName) {
        BlurDialog builder = DialogUtils.getInstance().showLayoutDialog(context, R.layout.add_functxt);
        if (builder == null) {
            Context ctx = context == null ? this.context : context;
            ActionUtils.showToast(ctx, this.context.getString(R.string.float_attention));
            return;
        }
        TextView headline = (TextView) builder.findViewById(R.id.func_attent_name);
        // A null hint keeps the headline text from the layout.
        if (hint != null) {
            headline.setText(hint);
        }
        final ClearEditText nameInput = (ClearEditText) builder.findViewById(R.id.funcname);
        final ClearEditText descInput = (ClearEditText) builder.findViewById(R.id.funccontent);
        Button saveBtn = (Button) builder.findViewById(R.id.EnsureBtn1);
        Button dismissBtn = (Button) builder.findViewById(R.id.EnsureBtn2);
        saveBtn.setOnClickListener(new ButtonClickListener(this, nameInput, descInput, funcName, builder));
        dismissBtn.setOnClickListener(new DialogDismissListener(builder, 7));
    }

    public final void showPathEditDialogDelayed(final Context context, final int mode, final String presetName,
                                           final String presetData, final Bitmap icon, final ShortcutClickListener saveListener) {
        // Contexts that are not an Activity are swapped for the application context before the
        // post.
        final Context dialogContext = (context instanceof Activity) ? context : this.context;
        Runnable spacingRunnable = new SafeDialogRunnable(this, dialogContext, mode,
                presetName, presetData, icon, saveListener);
        // The dialog is opened 80 ms later on the main thread by SafeDialogRunnable; the
        // second-button listener of showPathEditDialog is not passed on.
        MainThreadHandler.getInstance().mainHandler.postDelayed(spacingRunnable, 80L);
    }

    /**
     * 获取导航功能列表
     *
     * @param context 上下文
     * @return ArrayList 导航功能列表
     */
    public final synchronized ArrayList getNavigationFuncBeans(Context context) {
        Log.i("sampledev", "FuncManager getNavigationUrlFuncBeans  ");
        ArrayList<ProviderInfo2> navigationFuncBeans = new ArrayList<ProviderInfo2>();
        // 迁移旧数据到新的 web_tool_urls（链接工具）列表
        migrateWebUrls();
        // 读取所有网址数据
        ArrayList<UrlConfig> webUrlList = ActionUtils.loadWebTools(context);
        for (UrlConfig config : webUrlList) {
            // Links with no URL are skipped, and an empty title falls back to the URL.
            if (config != null && !TextUtils.isEmpty(config.getUrl())) {
                String url = config.getUrl();
                String title = TextUtils.isEmpty(config.getTitle()) ? url : config.getTitle();
                // The id joins the web marker and the URL, matching the old fun_path_list form,
                // and the second argument carries the same marker before a browser package.
                ProviderInfo2 info = new ProviderInfo2(context, "TalsaRexPathWEB" + url, "TalsaRexPathWEBcom.android.browser", title, title);
                info.type = PanelUtils.randomBgDrawable();
                navigationFuncBeans.add(info);
            }
        }
        // A new list is returned on each call; nothing here keeps a reference to it.
        ArrayList<ProviderInfo2> navFuns = new ArrayList<ProviderInfo2>(navigationFuncBeans);
        return navFuns;
    }

    /**
     * 获取微信路由功能列表
     *
     * @param context 上下文
     * @return ArrayList 微信路由功能列表
     */
    public final synchronized ArrayList getBrariRoFuncBeans(Context context) {
        Log.i("sampledev", "FuncManager getBrariRoFuncBeans  ");
        ArrayList<ProviderInfo2> wxfuncBeans = new ArrayList<ProviderInfo2>();
        Resources resources = context.getResources();
        String[] namesArr = resources.getStringArray(R.array.wxrouternames);
        String[] pathsArr = resources.getStringArray(R.array.wxrouterpaths);
        // Names and paths are paired by index, so the paths array must be at least as long as the
        // names array or this loop throws.
        for (int i = 0; i < namesArr.length; i++) {
            String shortName = namesArr[i];
            String uriPath = pathsArr[i];
            ProviderInfo2 wechatFuncItem = new ProviderInfo2(context, "TalsaRexPathBRARIRO" + uriPath, "TalsaRexPathWXROUTERcom.tencent.mm", shortName, shortName);
            wechatFuncItem.type = PanelUtils.randomBgDrawable();
            wxfuncBeans.add(wechatFuncItem);
        }
        Set custTexts = SettingsStore.getInstance(this.context).getStringSet("fun_path_list", new HashSet());
        Iterator iterator = custTexts.iterator();
        while (iterator.hasNext()) {
            String link = (String) iterator.next();
            // Only router ids are taken from fun_path_list; links and plain paths are built by the
            // other two list methods.
            if (!link.contains("TalsaRexPathBRARIRO")) {
                continue;
            }
            // As in savePath, the value under the id is used as the package and the value under id
            // + "PathName" as the title.
            String pkgName = SettingsStore.getInstance(this.context).getString(link, "");
            String encodedAct = SettingsStore.getInstance(this.context).getString((link + "PathName"), "");
            ProviderInfo2 w = new ProviderInfo2(context, link, pkgName, encodedAct, encodedAct);
            w.type = PanelUtils.randomBgDrawable();
            wxfuncBeans.add(w);
        }
        // The cache keeps the built list itself while callers get a copy, so adding to or removing
        // from the returned list never changes what hasFunc sees.
        brariRoBeans = wxfuncBeans;
        ArrayList<ProviderInfo2> wxfunBeans = new ArrayList<ProviderInfo2>(wxfuncBeans);
        return wxfunBeans;
    }

    /**
     * 获取路径功能列表
     *
     * @param context 上下文
     * @return ArrayList 路径功能列表
     */
    public final synchronized ArrayList getPathFuncBeans(Context context) {
        Log.i("sampledev", "FuncManager getmPathFuncBeans  ");
        ArrayList<ProviderInfo2> pathFuncBeans = new ArrayList<ProviderInfo2>();
        Set pathSet = SettingsStore.getInstance(this.context).getStringSet("fun_path_list", new HashSet());
        Iterator pathIt = pathSet.iterator();
        while (pathIt.hasNext()) {
            String fullPath = (String) pathIt.next();
            // Links and router ids are skipped, so this list holds only plain paths; unlike the
            // other lists, no background type is set here.
            if (fullPath.contains("TalsaRexPathWEB")) { continue; }
            if (fullPath.contains("TalsaRexPathBRARIRO")) { continue; }
            String realPath = SettingsStore.getInstance(this.context).getString(fullPath, "");
            String nameText = SettingsStore.getInstance(this.context).getString((fullPath + "PathName"), "");
            pathFuncBeans.add(new ProviderInfo2(context, fullPath, realPath, nameText, nameText));
        }
        ArrayList<ProviderInfo2> pbeans = new ArrayList<ProviderInfo2>(pathFuncBeans);
        return pbeans;
    }

    /**
     * Returns the text after the last '/' without its extension, e.g. "/docs/report.pdf" gives
     * "report" and "a.b/c" gives "c". With no slash, or with a slash at the end, the input comes
     * back unchanged, so "report.pdf" keeps its extension. Empty or null input returns null.
     */
    public static String getFileName(String uriPath) {
        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }
        int lastSlash = uriPath.lastIndexOf("/");
        int lastDot = uriPath.lastIndexOf(".");
        if (lastSlash != -1 && lastDot != -1 && lastDot > lastSlash) {
            return uriPath.substring(lastSlash + 1, lastDot);
        }
        if (lastSlash != -1 && lastSlash < uriPath.length() - 1) {
            return uriPath.substring(lastSlash + 1);
        }
        return uriPath;
    }

    /**
     * 保存分享的文件到应用目录，并返回文件路径
     *
     * @param activity 当前activity
     * @param intent   接收到的Intent
     * @return 保存后的文件路径，失败返回null
     */
    public static String saveSharedFile(Activity activity, Intent intent) {
        // Only the intent's data URI is read; without one nothing is copied.
        Uri fileUri = intent.getData();
        if (fileUri == null) {
            return null;
        }
        String targetDirPath = SoftApplication.getExternalFilesPath() + "/.path/files/";
        File targetDir;
        
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String savedFilePath = null;
        
        try {
            inputStream = activity.getContentResolver().openInputStream(fileUri);
            if (inputStream == null) {
                return null;
            }
            
            targetDir = new File(targetDirPath);
            if (!targetDir.exists()) {
                if (!targetDir.mkdirs()) {
                    return null;
                }
            }
            
            String fileName = null;
            
            try {
                // getFileName works on the URI's last segment; a segment holding a slash, e.g.
                // "primary:Download/a.pdf", is cut to "a".
                fileName = getFileName(fileUri.getLastPathSegment());
            } catch (Exception e) {}
            
            // Empty names, and names still holding ':' as in provider ids, are replaced by "file_"
            // plus the current time in milliseconds.
            if (TextUtils.isEmpty(fileName) || fileName.contains(":")) {
                fileName = "file_" + System.currentTimeMillis();
            }
            
            String lowerFileName = fileName.toLowerCase();
            // An extension is added from the MIME type only when the name has no '.' or ends with
            // one; other MIME types and an unknown type leave the name as it is.
            if (!lowerFileName.contains(".") || lowerFileName.endsWith(".")) {
                String mimeType = activity.getContentResolver().getType(fileUri);
                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        fileName = fileName + ".jpg";
                    } else if (mimeType.startsWith("video/")) {
                        fileName = fileName + ".mp4";
                    } else if (mimeType.startsWith("audio/")) {
                        fileName = fileName + ".mp3";
                    } else if ("application/pdf".equals(mimeType)) {
                        fileName = fileName + ".pdf";
                    }
                }
            }
            
            File targetFile = new File(targetDir, fileName);
            
            // A name already in use gets the current time prefixed, so an existing file is not
            // overwritten.
            if (targetFile.exists()) {
                String newName = System.currentTimeMillis() + "_" + fileName;
                targetFile = new File(targetDir, newName);
            }

            // The canonical check keeps the copy directly inside the target folder; a name whose
            // canonical parent lies elsewhere, for example one holding "..", is replaced by a
            // time-based name.
            if (!isDirectChild(targetDir, targetFile)) {
                targetFile = new File(targetDir, "file_" + System.currentTimeMillis());
            }
            
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int bytesRead;
            
            // read returns -1 at the end of the stream and can return 0 only for an empty buffer,
            // so the test on > 0 ends the copy at end of stream.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            
            outputStream.flush();
            // The path is set only after the whole copy and the flush, so any exception before
            // this point makes the method return null.
            savedFilePath = targetFile.getAbsolutePath();
        } catch (Exception e1) {
            e1.printStackTrace();
            
        } finally {
            // Both streams are closed on every path, and close errors are ignored so they cannot
            // replace the result.
            if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
           }
            }
            if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
           }
            }
        }
        return savedFilePath;
    }

    /**
     * Compares canonical forms so that "." and ".." parts and links are resolved before the parent
     * is checked; an IOException goes to the caller, whose catch then returns null.
     */
    private static boolean isDirectChild(File dir, File file) throws java.io.IOException {
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(dir.getCanonicalFile());
    }
}

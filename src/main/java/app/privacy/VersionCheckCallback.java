/*
 * Receives the parsed VersionConfig list requested by StartupBusiness.checkForUpdate. praseAndShow
 * reads only the first entry. When that entry's version code exceeds the installed one, it shows
 * the update dialog and returns true. Every other case hands over to the TaskDispatcher
 * continuation and returns its result.
 */
package app.privacy;

import android.content.pm.PackageManager;
import android.util.Log;

import app.callback.TaskDispatcher;

import com.talsarex.network.config.VersionConfig;
import com.talsarex.network.request.RequestDataHelper;

import java.util.List;

public final class VersionCheckCallback implements RequestDataHelper.JsonToBeanCallBack {
    public final StartupBusiness owner;
    public final TaskDispatcher continuation;

    public VersionCheckCallback(StartupBusiness startupBusiness, TaskDispatcher taskDispatcher) {
        this.owner = startupBusiness;
        this.continuation = taskDispatcher;
    }

    @Override
    public final void onError() {
        // On a request error this only logs; the continuation is not run from here.
        Log.i("StartBusiness", "版本配置  onError ");
    }

    @Override
    public final boolean praseAndShow(List list) {
        StartupBusiness startupBusiness = this.owner;
        TaskDispatcher taskDispatcher = this.continuation;
        if (list != null && !list.isEmpty()) {
            VersionConfig versionConfig = (VersionConfig) list.get(0);
            if (versionConfig == null) {
                Log.i("StartBusiness", "版本配置为空 null 执行下一步");
                return taskDispatcher.showPromptIfNeeded();
            }
            Log.i("StartBusiness", "版本配置  versionConfig = " + versionConfig);
            try {
                // Compares against the installed PackageInfo.versionCode. For example, a remote
                // 120 against an installed 118 shows the dialog, while equal codes fall through to
                // the continuation.
                if (versionConfig.getVersionCode() > startupBusiness.context.getPackageManager().getPackageInfo(startupBusiness.context.getPackageName(), 0).versionCode) {
                    StartupBusiness.showUpdateDialog(startupBusiness, versionConfig);
                    return true;
                }
            } catch (PackageManager.NameNotFoundException unused) {
                // A failed package lookup is treated like no update, so control falls through to
                // the continuation.
                Log.i("StartBusiness", "获取版本信息失败");
            }
            return taskDispatcher.showPromptIfNeeded();
        }
        Log.i("StartBusiness", "版本配置为空 null 执行下一步");
        return taskDispatcher.showPromptIfNeeded();
    }
}

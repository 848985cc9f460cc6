/*
 * Update-check logic around a context that may or may not be an Activity. checkForUpdate applies
 * day-based cooldowns, then either fetches a VersionConfig through RequestDataHelper with a
 * VersionCheckCallback or goes straight to the TaskDispatcher continuation. showUpdateDialog
 * builds the version dialog once a newer version is found. The handler and floatToastShown are
 * used by FloatPermissionTask.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.widget.TextView;

import app.assist.ScreenUtils;
import app.callback.TaskDispatcher;
import app.dialog2.PrivacyPolicyDialog;
import app.dialog3.DialogUtils;
import app.dispatch.ClickDispatcher2;
import app.prefs2.SharpFuncs;
import app.shadow.ShadowDrawable;
import app.webtool.UiHelper;

import com.ralderel.talsarex.R;
import com.talsarex.network.config.VersionConfig;
import com.talsarex.network.request.RequestDataHelper;

public final class StartupBusiness {
    public final ContextWrapper context;
    public PrivacyPolicyDialog dialogHolder;
    public boolean floatToastShown = false;
    /**
     * The handler is bound to the creating thread's Looper; FloatPermissionTask posts its 500 ms
     * delayed check through it.
     */
    public final Handler handler = new Handler();

    public StartupBusiness(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
    }

    /**
     * Inflates the version layout and fills in the name and description. It gives the description
     * a shadowed background with an 8 dp corner radius and a 10 dp shadow, and wires the download
     * button.
     */
    public static void showUpdateDialog(StartupBusiness startupBusiness, VersionConfig versionConfig) {
        startupBusiness.getClass();
        DialogUtils dialogUtils = DialogUtils.getInstance();
        Context context = startupBusiness.context;
        Dialog dialog = dialogUtils.showLayoutDialog(context, R.layout.version_layout);
        ((TextView) dialog.findViewById(R.id.version_name)).setText(context.getString(R.string.new_version_format, versionConfig.getVersionName()));
        TextView textView = (TextView) dialog.findViewById(R.id.version_desc);
        textView.setText(versionConfig.getDescription());
        Color.parseColor("#3D5AFE");
        int dp8 = ScreenUtils.dpToPx(8.0f);
        int parseColor = Color.parseColor("#66000000");
        int dp10 = ScreenUtils.dpToPx(10.0f);
        int defaultShape = ShadowDrawable.DEFAULT_SHAPE;
        Color.parseColor("#4d000000");
        int[] bgColors = {0};
        // Shadowed background for the description text
        ShadowDrawable shadowDrawable = new ShadowDrawable();
        shadowDrawable.shape = 1;
        shadowDrawable.bgColors = bgColors;
        shadowDrawable.shapeRadius = dp8;
        shadowDrawable.shadowRadius = dp10;
        Paint paint = new Paint();
        shadowDrawable.shadowPaint = paint;
        paint.setColor(0);
        paint.setAntiAlias(true);
        float f = 0;
        paint.setShadowLayer(dp10, f, f, parseColor);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        shadowDrawable.bgPaint = new Paint();
        shadowDrawable.bgPaint.setAntiAlias(true);
        // Layer type 1 is software rendering, which lets the paint's shadow layer draw on the
        // background.
        textView.setLayerType(1, null);
        textView.setBackground(shadowDrawable);
        dialog.findViewById(R.id.download_new_version).setOnClickListener(new ClickDispatcher2(25, startupBusiness, versionConfig));
    }

    /**
     * Returns true when a dialog or request has taken over startup and false when nothing did; a
     * false result makes FloatPermissionTask schedule the overlay check.
     */
    public final boolean checkForUpdate() {
        long j = SharpFuncs.ONE_DAY_MILLIS;
        ContextWrapper contextWrapper = this.context;
        // The recommend cooldown is one day for an Activity context and two days otherwise; while
        // it has not expired the method returns false right away.
        if (!UiHelper.isCooldownExpired(contextWrapper, "lastShowRecommendTime", !(contextWrapper instanceof Activity) ? 2 * j : j)) {
            return false;
        }
        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 15);
        // The version config is fetched at most every two days, and the result is what syncConfig
        // returns.
        if (UiHelper.isCooldownExpired(contextWrapper, "lastShowVersionTime", 2 * j)) {
            return RequestDataHelper.getInstance().syncConfig(VersionConfig.class, new VersionCheckCallback(this, taskDispatcher));
        }
        // Inside the version cooldown, this goes straight to the continuation's prompt.
        return taskDispatcher.showPromptIfNeeded();
    }
}

/*
 * Process-wide helper that binds app widgets to ids and creates their host views. bindWidget first
 * tries an id stored under the widget key, then a newly allocated one, and asks the system to bind
 * it. If binding is refused, it keeps the provider and id in pendingInfo and pendingId and opens
 * either the system bind screen or an empty activity. createHostView builds the view, stores its
 * id under the key and starts updates. loadConfig reads sizes and skin per key.
 */
package app.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.assist.ActionUtils;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;

import com.talsarex.features.widget.WidgetPreviewActivity;
import com.talsarex.ui.activity.EmptyActivity;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

// Binds, creates and persists hosted app widgets
public final class WidgetHelper {

	/**
	 * Created on the first getInstance call and reused afterwards, whatever context is passed
	 * later.
	 */
	public static WidgetHelper instance;
	public Context context;
	public AppWidgetManager appWidgetManager;
	public AppWidgetHost host;

	public AppWidgetProviderInfo pendingInfo;
	public int pendingId;

	public static WidgetHelper getInstance(Context paramContext) {
		if (instance == null) {
            WidgetHelper localWidgetHelper = new WidgetHelper();
			Context localContext = paramContext.getApplicationContext();
			localWidgetHelper.context = localContext;
			localWidgetHelper.appWidgetManager = AppWidgetManager.getInstance(localContext);
			// The AppWidgetHost is kept in a shared FuncHelper slot; it is created only when that
			// slot is empty, and otherwise the existing host is reused.
			FuncHelper funcHelper = FuncHelper.getSharpInstance();
			if (funcHelper.first == null) {
				funcHelper.first = new AppWidgetHost(localContext, 1024);
			}
			localWidgetHelper.host = (AppWidgetHost) funcHelper.first;
			instance = localWidgetHelper;
		}
		return instance;
	}

	public static String keyFor(ComponentName provider) {
		if (provider == null) return null;
		// The key is the package name, a fixed separator and the class name;
		// WidgetLayout.getWidgetDataKey builds the same format, so stored settings line up.
		return provider.getPackageName() + "TalsaRexWidget" + provider.getClassName();
	}

	/**
	 * Depends on the pendingId and pendingInfo set by bindWidget, so it must run after them; the
	 * result returns to the activity with request code 6.
	 */
	public void requestBind(EdgeToEdgeActivity activity) {
		Intent localIntent = new Intent("android.appwidget.action.APPWIDGET_BIND");
		localIntent.putExtra("appWidgetId", pendingId);
		localIntent.putExtra("appWidgetProvider", pendingInfo.provider);
		localIntent.putExtra("appWidgetProviderProfile", pendingInfo.getProfile());
		localIntent.setPackage("com.android.settings");
		activity.startActivityForResult(localIntent, 6);
	}

    //find an installed widget provider by package and class name
	public AppWidgetProviderInfo findProviderInfo(String paramString1, String paramString2) {
		// getInstalledProvidersForPackage needs API 26, so on older versions, or when a name is
		// null, this returns null. Only the current user's providers are searched, and the first
		// class-name match is returned.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (paramString1 != null) && (paramString2 != null)){
			for (AppWidgetProviderInfo info : this.appWidgetManager.getInstalledProvidersForPackage(paramString1, android.os.Process.myUserHandle())) {
				if (info.provider.getClassName().equals(paramString2)) {
					return info;
				}
			}
		}
		return null;
	}

	public WidgetConfig loadConfig(String key, ComponentName provider) {
		if (key == null || provider == null) return null;
		Context ctx = context;
		// Missing values default to skin 1 and a size of 200 by 200; appWidgetId stays 0 here and
		// WidgetLayout fills it in.
		int back = SettingsStore.getInstance(ctx).getInt(1, key +"Back");
		int width = SettingsStore.getInstance(ctx).getInt(200, key + "Width");
		int height = SettingsStore.getInstance(ctx).getInt(200, key + "Height");
		WidgetConfig config = new WidgetConfig();
		config.provider = provider;
		config.width = width;
		config.height = height;
		config.skin = back;
		return config;
	}

	public AppWidgetHostView createHostView(int appWidgetId, AppWidgetProviderInfo provider, String widgetKey) {
		// An id of 0 counts as no id.
		if(appWidgetId == 0 || provider == null)
			return null;
		AppWidgetHostView hostView = host.createView(context, appWidgetId, provider);
		if (hostView!=null) {
			if (widgetKey!=null) {
				saveWidgetId(appWidgetId, widgetKey);
			} else if (provider.provider!=null){
				saveWidgetId(appWidgetId, keyFor(provider.provider));
			}
		}
		startUpdates(appWidgetId);
		return hostView;
	}

	public AppWidgetHostView bindWidget(WidgetPreviewActivity project, AppWidgetProviderInfo info, String packageName, String widgetKey)  {
		if (info==null) {
			Log.i("WidgetHelper", "appWidgetProviderInfo == null");
			return null;
		}

		widgetKey = widgetKey == null? keyFor(info.provider) : widgetKey;

		// No key, or a stored value of 0 under key plus "WidgetID", means there is no earlier
		// binding to reuse.
		int appWidgetId = widgetKey==null? 0 : SettingsStore.getInstance(context).getInt(0, widgetKey + "WidgetID");

		Log.i("WidgetHelper", "bindAppWidgetId sp appWidgetProviderInfo = "+info+ " appWidgetId = " + appWidgetId);

        boolean allowed;
        if (appWidgetId == 0) {
            allowed = false;
        } else {
            allowed = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider);
        }

		if (allowed) {
			return createHostView(appWidgetId, info, widgetKey);
		}
		else {
			// Fallback to a fresh id from the host. It is saved to settings only once a view is
			// created, so a refused bind leaves the old stored id in place.
			appWidgetId = host.allocateAppWidgetId();

			Log.i("WidgetHelper", "bindAppWidgetId allocate appWidgetProviderInfo = "+info+ " appWidgetId = " + appWidgetId);

            if (appWidgetId != 0) {
                allowed = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider);
            } else {
                allowed = false;
            }

			if (allowed) {
				return createHostView(appWidgetId, info, widgetKey);
			}
			else {
				Log.i("WidgetHelper", "bindAppWidgetId activity = "+project + " appWidgetProviderInfo = " + info + " appWidgetId = " + appWidgetId);
				// Kept so that requestBind can build its bind intent from them.
				pendingInfo = info;
				pendingId = appWidgetId;
				if (project != null) {
					requestBind(project);
				}
				else {
					Context context = this.context;
					Context paramEmptyEdgeToEdgeActivity = context.getApplicationContext();
					int iActionType = EmptyActivity.actionType;
					Intent localIntent = new Intent(paramEmptyEdgeToEdgeActivity, EmptyActivity.class);
					localIntent.setFlags(268468224);
					// Without an activity, the request is passed through static fields on
					// EmptyActivity (action type 11, the package name as label), and the activity
					// is then started from this helper's context.
					EmptyActivity.actionType = 11;
					EmptyActivity.pendingLabel = packageName;
					EmptyActivity.pendingResultHandler = null;
					EmptyActivity.pendingIntent = null;
					EmptyActivity.clearPendingState();
					ActionUtils.startActivitySafely(context, localIntent);
				}
				Log.i("WidgetHelper", "bindAppWidgetIdIfAllowed fail");
				// Every refused bind returns null; the caller does not get a view from this call.
				return null;
			}
		}
	}

	public void saveWidgetId(int widgetId, String widgetKey) {
		if (widgetKey!=null) {
			SettingsStore.getInstance(context).put(widgetId,widgetKey + "WidgetID");
		}
	}

	/**
	 * Starts the host listening, broadcasts a message within this package, and then sends
	 * APPWIDGET_UPDATE for this one id, aimed at its provider when the manager knows it.
	 * Exceptions are printed and ignored.
	 */
	public void startUpdates(int appWidgetId) {
		Context ctx = this.context;
		try {
			this.host.startListening();
			final Intent startListeningIntent = new Intent();
			startListeningIntent.setAction("start_widget_listening_message");
			startListeningIntent.setPackage(ctx.getPackageName());
			ctx.sendBroadcast(startListeningIntent);

			final Intent updateIntent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
			updateIntent.putExtra("appWidgetIds", new int[] { appWidgetId });
			final AppWidgetProviderInfo updateInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetId);
			if (updateInfo != null) {
				updateIntent.setComponent(updateInfo.provider);
			}
			ctx.sendBroadcast(updateIntent);

		} catch (Exception e) { e.printStackTrace(); }
	}
}

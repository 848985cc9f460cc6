package app.prefs;

import android.content.Context;

import app.assist.ActionUtils;

/**
 * Short notices for settings switches, shown through the app's toast.
 */
public final class BlurSupport {

    private BlurSupport() {
    }

    public static void showToast(Context context, String text) {
        ActionUtils.showToast(context, text);
    }
}

package app.compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission request that works on every API level; the result comes back to the
 * activity's onRequestPermissionsResult with requestCode.
 */
public final class SearchOrderComparator {

    private SearchOrderComparator() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

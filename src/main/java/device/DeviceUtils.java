package device;

import android.content.Context;
import android.provider.Settings;

import app.prefs2.SettingsStore;

import java.security.SecureRandom;

/**
 * Device id and the user's share code. The share code is six characters, made once on this
 * device and kept in the settings store, so shares and invites show the same code.
 */
public final class DeviceUtils {
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static synchronized String getShareCode(Context context) {
        SettingsStore store = SettingsStore.getInstance(context);
        String code = store.getString("share_code", null);
        if (code == null || code.isEmpty()) {
            code = generateShareCode();
            store.put(code, "share_code");
        }
        return code;
    }

    public static String generateShareCode() {
        StringBuilder code = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            code.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return code.toString();
    }
}

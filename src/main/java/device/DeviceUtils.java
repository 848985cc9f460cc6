package device;

import android.content.Context;
import android.provider.Settings;

import com.talsarex.network.vip.LocalVipStore;

import java.security.SecureRandom;

/**
 * Device id and the user's share code. The share code is the signed-in account's code that
 * LocalVipStore keeps (none without an account), so shares and invites show the code redeeming finds.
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

    public static String getShareCode(Context context) {
        return new LocalVipStore(context).createLocalShareCode();
    }

    public static String generateShareCode() {
        StringBuilder code = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            code.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return code.toString();
    }
}

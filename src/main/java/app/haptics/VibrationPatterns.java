package app.haptics;

import android.os.VibrationEffect;

/**
 * Vibration effects used for haptic feedback on function taps.
 */
public final class VibrationPatterns {

    private VibrationPatterns() {
    }

    /** A short single pulse at the device's default strength. */
    public static VibrationEffect defaultVibration() {
        return VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}

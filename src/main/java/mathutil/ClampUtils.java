package mathutil;

/**
 * Small number helpers for animation code: clamping, frame-rate independent easing towards a
 * target, and turning an angle towards another the short way round.
 */
public final class ClampUtils {
    private ClampUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float clampFloat(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Moves current towards target by the share 1 - e^(-rate * dt), so the approach speed does not
     * depend on the frame rate. With rate 14 and dt 1/60 it covers about 21% of the gap.
     */
    public static float smooth(float current, float target, float rate, float dt) {
        return current + (target - current) * (1.0F - (float) Math.exp(-rate * dt));
    }

    /**
     * Turns current (degrees) towards target by the share t of the shortest difference, e.g. 350
     * towards 10 with t 0.5 gives 360, not 180.
     */
    public static float approachAngle(float current, float target, float t) {
        float diff = (target - current) % 360.0F;
        if (diff > 180.0F) {
            diff -= 360.0F;
        } else if (diff < -180.0F) {
            diff += 360.0F;
        }
        return current + diff * t;
    }
}

package motionutil;

/**
 * Spring and range formulas of the face simulation (BodySimulator).
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    /**
     * The velocity after a target moved from previous to target: the change times gain is added
     * to velocity, so a sudden thrust kicks the spring at once.
     */
    public static float spring(float target, float previous, float gain, float velocity) {
        return (target - previous) * gain + velocity;
    }

    /** (b - a * x) * c: c at x = 0, shrinking by the share a for each unit of x. */
    public static float remap(float x, float a, float b, float c) {
        return (b - a * x) * c;
    }
}

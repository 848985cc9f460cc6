/*
 * Stores a clamped target offset and impulse, and turns elapsed time into an orientation
 * quaternion. setTarget scales offset or impulse vectors that are too long down to fixed maximum
 * lengths. advanceTime multiplies the seconds since class load by maxLength to get an angle, makes
 * a rotation from it in scratchA, composes it with baseMatrix into outputA and normalizes the
 * result. The constructor uses the given matrix to pick the starting mode.
 */
package app.panda;

public final class MotionTracker {
    /**
     * Read once when the class is initialized, so every tracker measures time from the same
     * origin.
     */
    public static final long START_NANOS = System.nanoTime();
    private static final float MAX_FORCE_STRENGTH = 18000f;
    private static final float MAX_OFFSET_LENGTH = 4800f;
    public float inputX;
    public float inputY;
    public float velocityX;
    public float velocityY;
    public float forceX;
    public float forceY;
    public float restAngle;
    public float offsetX;
    public float offsetY;
    public float tension;
    public float friction;
    public boolean settled;
    public float weight;
    public float stiffness;
    public float maxSpeed;
    public final float[] baseMatrix = Icosphere.defaultOrientation();
    public final float[] outputA = new float[4];
    public final float[] scratchA = new float[4];
    public final float[] pointBuffer = new float[2];
    public int stepCount = 1;
    public float scale = 1f;
    public int frameCount = 1;
    public float gain = 1f;
    public final float[] matrix;
    public final float maxLength;
    public final boolean useGyro;
    public int mode;

    static {
        Math.toRadians(15.0);
    }

    public MotionTracker(float[] matrix, float maxLength, boolean useGyro) {
        this.matrix = matrix;
        // A negative maxLength becomes 0, so the angle in advanceTime never decreases as time
        // passes.
        this.maxLength = Math.max(0f, maxLength);
        this.useGyro = useGyro;
        if (useGyro) {
            advanceTime();
            // This copy runs after advanceTime, so outputA ends up holding the given matrix's
            // quaternion.
            Icosphere.copyQuaternion(matrix, outputA);
            mode = 1;
            return;
        }
        // A matrix within 0.65 of baseMatrix, as measured by angleBetweenDegrees, starts in mode 1
        // and any other starts in 5, e.g. 0.3 gives 1 and 2.0 gives 5.
        mode = Icosphere.angleBetweenDegrees(matrix, baseMatrix) <= 0.65f ? 1 : 5;
    }

    /**
     * A vector longer than its limit is scaled onto the limit with its direction kept: offset
     * (6000, 8000) has length 10000, so it is multiplied by 0.48 to give (2880, 3840). Shorter
     * vectors are stored unchanged.
     */
    public final void setTarget(float x, float y, float impulseX, float impulseY) {
        float length = (float) Math.hypot(x, y);
        if (length > MAX_OFFSET_LENGTH) {
            float scaleFactor = MAX_OFFSET_LENGTH / length;
            x *= scaleFactor;
            y *= scaleFactor;
        }
        float impulse = (float) Math.hypot(impulseX, impulseY);
        if (impulse > MAX_FORCE_STRENGTH) {
            float scaleFactor = MAX_FORCE_STRENGTH / impulse;
            impulseX *= scaleFactor;
            impulseY *= scaleFactor;
        }
        this.inputX = x;
        this.inputY = y;
        this.forceX = impulseX;
        this.forceY = impulseY;
    }

    /**
     * The angle grows linearly with time, e.g. maxLength 2 after 3 seconds passes 6 to
     * axisAngleToQuaternion.
     */
    public final void advanceTime() {
        float seconds = (System.nanoTime() - START_NANOS) / 1.0E9f;
        float revs = maxLength * seconds;
        float[] rot = scratchA;
        Icosphere.axisAngleToQuaternion(revs, 0.0f, 1.0f, rot);
        float[] result = outputA;
        Icosphere.multiplyQuaternions(result, baseMatrix, rot);
        Icosphere.normalizeQuaternion(result);
    }
}

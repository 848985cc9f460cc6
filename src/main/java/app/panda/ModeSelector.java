/*
 * Keeps a base mode and an optional timed override that wins until its end time, plus idle and
 * cycle bookkeeping. Static helpers map a 0–1 value to one of eight level codes and classify codes
 * as special or standard. An overrideMode of 0 means no override.
 */
package app.panda;

public final class ModeSelector {
    /**
     * Level code k sits at index k − 1.
     */
    public static final int[] LEVEL_CODES = new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
    public static final int[] SPECIAL_CODES = new int[] { 10, 11, 12, 13, 1 };

    public int mode;
    public int overrideMode;
    public long overrideStart;
    public long overrideEnd;
    public long holdUntil;
    public boolean userActive;
    public long idleSince;
    public long nextCycleAt;
    public int cycleIndex;

    public static int levelFromValue(float value) {
        // Values clamp to [0, 1] and scale by 8. For example, 0.3 → 2.4 → index 2 → code 3. A
        // value of 1 gives 8, which is capped to index 7, code 8. NaN casts to index 0, code 1.
        float clampedValue = value <= 0f ? 0f : Math.min(1f, value);
        int index = (int) (8f * clampedValue);
        if (index > 7) {
            index = 7;
        }
        return LEVEL_CODES[index];
    }

    /**
     * Code 1 is both the lowest level code and special; isStandardMode leaves it out.
     */
    public static boolean isSpecialMode(int code) {
        switch (code) {
            case 1:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
        }
        return false;
    }

    public static boolean isStandardMode(int code) {
        switch (code) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
        }
        return false;
    }

    /**
     * Clears only the idle and cycle fields; mode and any override remain.
     */
    public final void reset() {
        idleSince = 0L;
        nextCycleAt = 0L;
        cycleIndex = 0;
    }

    /**
     * The override stays in force while frameTime < overrideEnd, so the end is exclusive.
     * overrideStart is not compared here.
     */
    public final int resolveMode(long frameTime) {
        // An expired override is cleared before the mode is picked.
        if (overrideMode != 0 && frameTime >= overrideEnd) {
            overrideMode = 0;
            overrideStart = 0L;
            overrideEnd = 0L;
        }
        if (overrideMode != 0) {
            return overrideMode;
        }
        return mode;
    }
}

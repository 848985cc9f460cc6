package app.collections;

/**
 * Loading this class constructs a SkinSettingsHelper with 0 before EMPTY_LONGS is set.
 */
public abstract class EmptyLongArrays {
  /**
   * An empty Array for Longs.
   */
  public static final long[] EMPTY_LONGS;

  static {
    new SkinSettingsHelper(0);
    EMPTY_LONGS = new long[0];
  }
}

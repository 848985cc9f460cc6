package app.constants;

/**
 * Loading this class initializes ComparableDefaults. DEFAULT_INDEX is always 0.
 */
public abstract class ComparableConstants implements Comparable {
  static {
    DEFAULT_INDEX = 0;
    // Reading the field forces ComparableDefaults to be initialized.
    int defaultValue = ComparableDefaults.value;
  }

  /**
   * The default index.
   */
  public static final int DEFAULT_INDEX;
}

/*
 * Defines a zero NO_INDEX constant and constructs an AdapterObserver on class load.
 */
package app.collections;

public abstract class IndexConstants {
  public static final int NO_INDEX;

  static {
    NO_INDEX = 0;
    new AdapterObserver(0);
  }
}

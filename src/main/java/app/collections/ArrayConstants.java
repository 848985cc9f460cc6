/*
 * Defines a zero NOT_FOUND constant and constructs a BrowserPage during class initialization.
 */
package app.collections;

public abstract class ArrayConstants {
  public static final int NOT_FOUND;

  static {
    NOT_FOUND = 0;
    new BrowserPage(0);
  }
}

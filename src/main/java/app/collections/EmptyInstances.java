/*
 * Exposes one shared GlobalBlurTask, built with argument 0, at class load.
 */
package app.collections;

public abstract class EmptyInstances {
  public static final GlobalBlurTask EMPTY_INSTANCE = new GlobalBlurTask(0);
}

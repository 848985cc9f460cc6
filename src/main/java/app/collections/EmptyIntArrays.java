/*
 * Publishes a shared zero-length int array. Before assigning it, the initializer runs ArrayPool
 * index and size computations and sets one byte of a long array to all ones.
 */
package app.collections;

import arrays.ArrayHelper;

public abstract class EmptyIntArrays {
  /**
   * An empty Array for Ints.
   */
  public static final int[] EMPTY_INTS;

  static {
    final long[] array = ArrayPool.EMPTY_BLOCKS;
    final int idx = ArrayPool.indexFor(0);
    int size = 0;
    if (idx > 0) {
      size = Math.max(7, ArrayPool.idealSize(idx));
    }
    long[] temp = array;
    if (size != 0) {
      // Rounds size up to whole longs plus one: a size of 7 gives 22 & ~7 = 16, shifted right by 3
      // is 2 longs.
      final int cap = (size + 15 & 0xFFFFFFF8) >> 3;
      temp = new long[cap];
      ArrayHelper.fill(temp);
    }
    final int j = size >> 3;
    final int k = (size & 0x7) << 3;
    final long i = temp[j];
    final long n = 255L << k;
    temp[j] = (i & ~n) | n;
    final int[] array2 = new int[size];
    EMPTY_INTS = new int[0];
  }
}

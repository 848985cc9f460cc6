package app.arrays;

/** Binary search over the first size entries of a sorted key array. */
public final class ArraySearch {
    private ArraySearch() {
    }

    /** Index of key, or the bitwise complement of its insertion point when absent. */
    public static int binarySearch(long key, long[] keys, int size) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long value = keys[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}

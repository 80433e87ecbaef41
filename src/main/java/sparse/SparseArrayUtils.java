package sparse;

/**
 * Array helpers for IntSparseArray: shared empty arrays, grown sizes and a binary search over the
 * first size slots of a sorted key array.
 */
final class SparseArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private SparseArrayUtils() {
    }

    /**
     * Rounds an int array size up so that the array's bytes fill an allocation of 2^n - 12 bytes.
     */
    static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * Returns the index of value, or the bitwise complement of the index where it would be
     * inserted.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}

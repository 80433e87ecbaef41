/*
 * Sums per-position sizes from a map to get an offset from the start of a list.
 */
package com.bradevik.android.helpers;

import java.util.Map;

public class PositionUtils {

    /**
     * Adds the entries for keys 0 up to position-1. With sizes {0:10, 1:20, 2:5} and position 2,
     * it returns 30, while dpFromStartIncluding returns 35. Every key in that range must be
     * present, because unboxing a missing entry's null throws.
     */
    public static int dpFromStart(Map<Integer, Integer> sizeMap, int position) {
        int dp = 0;
        for (int i = 0; i < position; i++) {
            dp += sizeMap.get(i);
        }
        return dp;
    }

    public static int dpFromStartIncluding(Map<Integer, Integer> sizeMap, int position) {
        int dp = 0;
        for (int i = 0; i <= position; i++) {
            dp += sizeMap.get(i);
        }
        return dp;
    }
}

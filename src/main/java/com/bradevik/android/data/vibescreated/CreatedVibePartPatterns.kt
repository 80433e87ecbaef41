/*
 * A fixed catalogue of patterns, each a 20-step IntArray with values from 0 to 31 and a realmId
 * used for storage. The mappers turn stored ids back into entries through getByRealmId, and
 * CreatedVibePart.isEmpty tests its slots against PATTERN_ZERO.
 */
package com.bradevik.android.data.vibescreated

/**
 * The realmId values run from 0 to 11 in declaration order and must stay unique, because the
 * lookup returns the first match.
 */
enum class CreatedVibePartPatterns(val data: IntArray, val realmId: Int) {
    PATTERN_ZERO(intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0),
    FAST_PULSE(intArrayOf(0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31), 1),
    RAMP(intArrayOf(0, 2, 6, 10, 14, 18, 22, 26, 30, 31, 0, 2, 6, 10, 14, 18, 22, 26, 30, 31), 2),
    SMOOTH_RISE_OR_FALL(intArrayOf(0, 4, 7, 10, 13, 16, 19, 22, 26, 31, 31, 26, 22, 19, 16, 13, 10, 7, 4, 0), 3),
    HALF_SINE(intArrayOf(0, 10, 19, 26, 31, 31, 26, 19, 10, 0, 0, 10, 19, 26, 31, 31, 26, 19, 10, 0), 4),
    SHOT_PULSE(intArrayOf(0, 15, 0, 0, 22, 0, 22, 0, 0, 0, 31, 0, 31, 0, 31, 0, 0, 0, 0, 0), 5),
    SHOT_AND_RAMP(intArrayOf(0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 4, 7, 11, 15, 18, 21, 24, 28, 31), 6),
    PATTERN_ONE(intArrayOf(31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31), 7),
    SMOOTH_RISE(intArrayOf(0, 0, 0, 0, 0, 0, 4, 8, 12, 16, 23, 26, 29, 30, 31, 31, 31, 31, 31, 31), 8),
    SMOOTH_FALL(intArrayOf(31, 31, 31, 31, 31, 31, 31, 31, 24, 18, 12, 6, 0, 0, 0, 0, 0, 0, 0, 0), 9),
    FAST_FALL(intArrayOf(31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 10),
    FAST_INCREASING_PULSE(intArrayOf(27, 28, 29, 30, 31, 0, 0, 0, 0, 0, 27, 28, 29, 30, 31, 0, 0, 0, 0, 0), 11);

    companion object {
        /**
         * Scans the entries in order; an id that is not listed, such as 12, throws instead of
         * returning null.
         */
        fun getByRealmId(realmId: Int) = values().firstOrNull { it.realmId == realmId }
            ?: throw UnsupportedOperationException("CreatedVibePartPatterns wrong realmId")
    }
}

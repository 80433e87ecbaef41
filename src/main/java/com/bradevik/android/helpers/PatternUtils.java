/*
 * Converts between pattern ids 0 through 6 and the fixed 20-step arrays in Patterns. Any id
 * outside 0 to 5, negatives included, selects SHOT_AND_RAMP. patternId returns 6 for any array
 * that is not one of the first six.
 */
package com.bradevik.android.helpers;

public class PatternUtils {

    private PatternUtils() {
    }

    public static int[] pattern(int patternId) {
        return patternId == 0 ? Patterns.patternZero :
                patternId == 1 ? Patterns.FAST_PULSE :
                        patternId == 2 ? Patterns.RAMP :
                                patternId == 3 ? Patterns.SMOOTH_RISE_OR_FALL :
                                        patternId == 4 ? Patterns.HALF_SINE :
                                                patternId == 5 ? Patterns.SHOT_PULSE :
                                                        Patterns.SHOT_AND_RAMP;

    }

    /**
     * Returns one step of the chosen pattern, and value must be 0 to 19; for example, pattern(2,
     * 3) gives RAMP[3], which is 10.
     */
    public static int pattern(int patternId, int value) {
        return patternId == 0 ? Patterns.patternZero[value] :
                patternId == 1 ? Patterns.FAST_PULSE[value] :
                        patternId == 2 ? Patterns.RAMP[value] :
                                patternId == 3 ? Patterns.SMOOTH_RISE_OR_FALL[value] :
                                        patternId == 4 ? Patterns.HALF_SINE[value] :
                                                patternId == 5 ? Patterns.SHOT_PULSE[value] :
                                                        Patterns.SHOT_AND_RAMP[value];

    }

    /**
     * Inverse of pattern(int): passing the array that pattern(k) returns gives back k for ids 0 to
     * 6.
     */
    public static int patternId(int[] pattern) {
        return pattern.equals(Patterns.patternZero) ? 0:
                pattern.equals(Patterns.FAST_PULSE) ? 1 :
                        pattern.equals(Patterns.RAMP) ? 2 :
                                pattern.equals(Patterns.SMOOTH_RISE_OR_FALL) ? 3:
                                        pattern.equals(Patterns.HALF_SINE) ? 4 :
                                                pattern.equals(Patterns.SHOT_PULSE) ? 5 : 6;

    }


}

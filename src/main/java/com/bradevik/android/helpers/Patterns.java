/*
 * Seven fixed 20-step level sequences with values from 0 to 31, taken in declaration order by
 * PatternUtils ids 0 through 6.
 */
package com.bradevik.android.helpers;

public class Patterns {

    private Patterns(){

    }

    public static final int patternZero[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Alternates between 0 and the top level 31 on every step.
     */
    public static final int FAST_PULSE[] = {0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 31};
    /**
     * The same ten-step ramp from 0 up to 31, played twice.
     */
    public static final int RAMP[] = {0, 2, 6, 10, 14, 18, 22, 26, 30, 31, 0, 2, 6, 10, 14, 18, 22, 26, 30, 31};
    public static final int SMOOTH_RISE_OR_FALL[] = {0, 4, 7, 10, 13, 16, 19, 22, 26, 31,
            31, 26, 22, 19, 16, 13, 10, 7, 4, 0};

    public static final int HALF_SINE[] = {0, 10, 19, 26, 31, 31, 26, 19, 10, 0, 0, 10, 19, 26, 31, 31, 26, 19, 10, 0};
    /**
     * Bursts that climb from 15 to 22 to 31 and end in five zero steps.
     */
    public static final int SHOT_PULSE[] = {0, 15, 0, 0, 22, 0, 22, 0, 0, 0, 31, 0, 31, 0, 31, 0, 0, 0, 0, 0};
    public static final int SHOT_AND_RAMP[] = {0, 31, 0, 31, 0, 31, 0, 31, 0, 31, 0, 4, 7, 11, 15, 18, 21, 24, 28, 31};


}

/*
 * Turns a slot index and a pointer position into a time label from TimeFormatUtils, with 2000
 * units per slot.
 */
package com.bradevik.android.helpers;

public class TimeUtils {

    public static String time(int position, int widthPx, int xPos) {
        if (position == 0 && xPos == 0) {
            return getTime(0);
        }
        // Past half the width gives the slot's end, otherwise its middle: slot 2, width 100, x 60
        // gives 6000, x 30 gives 5000.
        if ((widthPx / 2) < xPos) {
            long returnValue = position * 2000L + 2000L;
            return getTime(returnValue);
        }

        long returnValue = position * 2000L + 1000L;
        return getTime(returnValue);
    }

    public static String getTime(long size) {
        return TimeFormatUtils.time(size);
    }
}

/*
 * Checks on a list of VibeSegment entries where number is a one-based position, so number 1 reads
 * index 0.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.models.VibeSegment;

import java.util.List;

public class EmptyVibeHelper {

    public static boolean isEmptySegmentNotFinish(List<VibeSegment> segment, int number){
        return segment.get(number - 1).getSize() < 5;
    }
    public static boolean isCurrentEmpty(List<VibeSegment> segment, int number){
        return segment.get(number - 1).isEmpty();
    }
    /**
     * Reads the segment before the current one, so number must be at least 2.
     */
    public static boolean isPreviousEmpty(List<VibeSegment> segment, int number){
        return segment.get(number - 2).isEmpty();
    }
}

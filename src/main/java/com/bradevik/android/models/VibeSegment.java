/*
 * Mutable, Serializable segment of viblet arrays with their intensities, a size count, a time and
 * flags for start, end, single and empty. The constructors chain down to the five-argument one, so
 * the shortest form gives size 1, time 0 and empty false. The start, end and single flags begin
 * false and change only through setters. Equality and hashing rest on the viblet list alone.
 */
package com.bradevik.android.models;

import java.io.Serializable;
import java.util.List;

public class VibeSegment implements Serializable {
    private List<int[]> viblets;
    private List<Integer> intensity;
    private int size;
    private boolean startVibe;
    private boolean endVibe;
    private boolean single;
    private long time;
    private boolean empty;

    public VibeSegment(List<int[]> viblets, List<Integer> intensity) {
        this(viblets, intensity, 1, 0);
    }

    public VibeSegment(List<int[]> viblets, List<Integer> intensity, int size, long time) {
        this(viblets, intensity, size, time, false);
    }

    public VibeSegment(List<int[]> viblets, List<Integer> intensity, int size, long time, boolean empty) {
        this.viblets = viblets;
        this.intensity = intensity;
        this.size = size;
        this.time = time;
        this.empty = empty;
    }

    public List<int[]> getViblets() {
        return viblets;
    }

    public List<Integer> getIntensity() {
        return intensity;
    }

    public int getSize() {
        return size;
    }

    /**
     * The count can only grow here. The only way to get a smaller size is to build a new segment.
     */
    public void increaseSize() {
        size++;
    }

    public boolean isStartVibe() {
        return startVibe;
    }

    public void setStartVibe(boolean startVibe) {
        this.startVibe = startVibe;
    }

    public boolean isEndVibe() {
        return endVibe;
    }

    public void setEndVibe(boolean endVibe) {
        this.endVibe = endVibe;
    }

    public long getTime() {
        return time;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VibeSegment that = (VibeSegment) o;

        // Only viblets is compared. List.equals compares the int[] elements by reference, because
        // arrays do not override equals, so lists holding separately allocated arrays with the
        // same values are unequal.
        return viblets != null ? viblets.equals(that.viblets) : that.viblets == null;

    }

    @Override
    public int hashCode() {
        return viblets != null ? viblets.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VibeSegment{" +
                "viblets=" + viblets +
                ", intensity=" + intensity +
                ", size=" + size +
                ", startVibe=" + startVibe +
                ", endVibe=" + endVibe +
                ", single=" + single +
                ", time=" + time +
                '}';
    }
}

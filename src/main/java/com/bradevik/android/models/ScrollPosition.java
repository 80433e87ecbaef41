/*
 * Immutable pair of a side flag and an integer position. It has no setters and compares by
 * identity.
 */
package com.bradevik.android.models;

public class ScrollPosition {
    boolean isLeft;
    int position;

    public ScrollPosition(boolean isLeft, int position) {
        this.isLeft = isLeft;
        this.position = position;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Holds a rotation value and a time, both set once by the constructor; no setters exist, so
 * instances do not change.
 */
package com.bradevik.android.models;

public class Circle {

    private int rotation;
    private long time;

    public Circle(int rotation, long time) {
        this.rotation = rotation;
        this.time = time;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTime() {
        return time;
    }
}

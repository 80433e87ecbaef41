/*
 * Immutable AutoValue rectangle given by four float bounds. create takes both x bounds first and
 * then both y bounds, not corner pairs.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class MotorRect {
    public abstract float startX();

    public abstract float endX();

    public abstract float startY();

    public abstract float endY();

    public MotorRect() {
    }

    public static MotorRect create(float startX, float endX, float startY, float endY) {
        return new AutoValue_MotorRect(startX, endX, startY, endY);
    }
}

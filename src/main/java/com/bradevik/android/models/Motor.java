/*
 * Immutable AutoValue record of a motor id, a pattern and an intensity. create is the factory, and
 * the generated subclass supplies equals, hashCode and toString.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class Motor {
    public abstract int motorId();

    public abstract int pattern();

    public abstract int intense();

    public Motor() {
    }

    public static Motor create(int motorId, int pattern, int intense) {
        return new AutoValue_Motor(motorId, pattern, intense);
    }
}

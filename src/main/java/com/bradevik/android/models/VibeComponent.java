/*
 * Immutable AutoValue step that pairs a list of Motor settings with a long time value. create is
 * its factory.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue public abstract class VibeComponent {
    public abstract List<Motor> motors();

    public abstract long time();

    public VibeComponent() {
    }

    public static VibeComponent create(List<Motor> motors, long time) {
        return new AutoValue_VibeComponent(motors, time);
    }
}

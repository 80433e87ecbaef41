/*
 * Immutable, Serializable AutoValue pairing an id with its list of VibeSegment values.
 * Serialization succeeds only if the list passed to create is itself serializable.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

import java.io.Serializable;
import java.util.List;

@AutoValue public abstract class VibeData implements Serializable {
    public abstract String id();

    public abstract List<VibeSegment> vibeSegments();

    public static VibeData create(String id, List<VibeSegment> segments) {
        return new AutoValue_VibeData(id, segments);
    }
}

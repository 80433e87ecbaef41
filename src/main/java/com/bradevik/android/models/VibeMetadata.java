/*
 * Immutable, Serializable AutoValue describing a vibe by id, name, version, creation time, tags
 * and status. It also derives a file name from the id.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

import java.io.Serializable;
import java.util.List;

@AutoValue public abstract class VibeMetadata implements Serializable {
    public abstract String id();

    public abstract String name();

    public abstract int version();

    public abstract long createDate();

    public abstract List<String> tags();

    public abstract int status();

    public VibeMetadata() {
    }

    // File name is the first eight characters of the id
    public String filename() {
        // An id shorter than eight characters throws StringIndexOutOfBoundsException. For example,
        // "abcdef1234" gives "abcdef12".
        return id().substring(0, 8);
    }

    public static VibeMetadata create(String id, String name, int version, long createDate,
        List<String> tags, int status) {
        return new AutoValue_VibeMetadata(id, name, version, createDate, tags, status);
    }
}

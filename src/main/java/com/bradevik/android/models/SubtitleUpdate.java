/*
 * Immutable AutoValue subtitle text with a shake flag. The no-argument create gives an empty text
 * with shake off, which is a blank update rather than null.
 */
package com.bradevik.android.models;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class SubtitleUpdate {
    public abstract String text();

    public abstract boolean shake();

    public SubtitleUpdate() {
    }

    public static SubtitleUpdate create(String text, boolean shake) {
        return new AutoValue_SubtitleUpdate(text, shake);
    }

    public static SubtitleUpdate create() {
        return new AutoValue_SubtitleUpdate("", false);
    }
}

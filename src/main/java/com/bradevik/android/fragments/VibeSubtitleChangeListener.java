/*
 * Declares one callback that passes a message and a visibility flag.
 */
package com.bradevik.android.fragments;

public interface VibeSubtitleChangeListener {
    void onVibesNumberChanged(String message, boolean visible);
}

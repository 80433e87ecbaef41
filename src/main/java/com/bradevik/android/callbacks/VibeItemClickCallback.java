/*
 * Listener for up, down and content clicks on a vibe, each with a status.
 */
package com.bradevik.android.callbacks;

public interface VibeItemClickCallback {
    void onUpVibeClick(int vibeId, boolean status);
    void onDownVibeClick(int vibeId, boolean status);
    void onContentVibeClick(int vibeId, boolean status);
}

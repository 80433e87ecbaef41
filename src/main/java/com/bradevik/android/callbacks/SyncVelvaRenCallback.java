/*
 * Extends sync results with per-vibe added, removed and progress notices.
 */
package com.bradevik.android.callbacks;

public interface SyncVelvaRenCallback extends SyncResultCallback {
    void onVibeAdded(String vibeId, boolean status);
    void onVibeRemoved(String vibeId);
    void onProgress(String vibeId, float progress, int current, int max);
}

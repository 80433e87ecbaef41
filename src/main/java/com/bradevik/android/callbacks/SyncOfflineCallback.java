/*
 * Lifecycle listener for offline sync: start, integer progress, then finish.
 */
package com.bradevik.android.callbacks;

public interface SyncOfflineCallback {
    void onStart();
    void onProgress(int progress);
    void onFinish();
}

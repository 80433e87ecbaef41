/*
 * Reports loaded vibe JSON as a directory path, or failure.
 */
package com.bradevik.android.callbacks;

public interface VibeJsonDataCallback {
    void onSuccess(String directory);
    void onFail();
}
